/*
 * Preference row that adds a themed background, an optional tips line and a red dot indicator to
 * the standard layout. Attributes read at construction set the background and tips; onBindView
 * caches the layout, tips and red dot views and applies them. showRedDot and hideRedDot record
 * redDotVisible, so a row bound later gets the same state, and they update the cached dot at once
 * if a row was already bound. onCreateView inflates R.layout.preference and, when a listener is
 * set, sends message 1000 to the handler of that AboutPreferenceListener's fragment.
 */
package com.selnelor.cameralib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.appsettings.AboutPreferenceListener;
import com.prirolix.base.ui.Cicle;

import logging.Logger2;

public class HiPreference extends Preference {

    /**
     * A listener assigned to this preference must be an AboutPreferenceListener, because
     * onCreateView casts it to one.
     */
    public interface Callback {

    }

    public int layoutBackground = -1;

    public String tips = null;
    public TextView tipsView;
    public LinearLayout layoutView;
    /**
     * Applied to the dot on each bind, so the state carries over to rebound rows.
     */
    public boolean redDotVisible = false;
    public Cicle redDotView = null;
    public String logTag = "HiPreference";
    public Callback listener;

    public HiPreference(Context context) {
        super(context);
    }

    public HiPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public HiPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    public HiPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HiPreference);
            // Falls back to selector_dialog_item_bg; null attrs leave the background at -1 and the
            // tips null.
            layoutBackground = array.getResourceId(0, R.drawable.selector_dialog_item_bg);
            tips = array.getString(1);
            array.recycle();
        }
    }

    public final void setLayoutBackground(int layoutBackground) {
        this.layoutBackground = layoutBackground;
        if (layoutView != null) {
            layoutView.setBackgroundResource(layoutBackground);
        }
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        Logger2.debug(logTag, "onBindView()");
        layoutView = view.findViewById(R.id.layout);
        tipsView = view.findViewById(R.id.tips);
        // A missing layout view and a -1 background both skip painting and are logged with the
        // same message.
        if (layoutView == null || layoutBackground == -1) {
            Logger2.error(logTag, "layout == null");
        } else {
            layoutView.setBackgroundResource(layoutBackground);
        }
        redDotView = view.findViewById(R.id.redDot);
        if (redDotView == null) {
            Logger2.error(logTag, "\u7ea2\u70b9 onCreateView redBotView == null");
        } else {
            redDotView.setVisibility(redDotVisible ? View.VISIBLE : View.GONE);
            Logger2.debug(logTag, "\u7ea2\u70b9 onCreateView redBotView != null");
        }
        final ImageView more = (ImageView) view.findViewById(R.id.setitem_more);

        // Unlike HiListPreference.setTips, tips are only applied here at bind time, so changing
        // the field later needs a rebind.
        if (this.tipsView != null && !TextUtils.isEmpty(this.tips)) {
            this.tipsView.setVisibility(View.VISIBLE);
            this.tipsView.setText(this.tips);
            Logger2.error(logTag, "tips " + this.tips);
        }
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // The superclass view is discarded in favour of R.layout.preference.
        super.onCreateView(parent);
        Logger2.debug(logTag, "onCreateView()");
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.preference, parent, false);

        // Fires each time a row view is created, not once per preference.
        if (this.listener != null) {
            ((AboutPreferenceListener) listener).fragment.handler.sendEmptyMessage(1000);
        }

        return view;
    }

    /**
     * Only the dot from the last bind is hidden; redDotVisible keeps later binds hidden too.
     */
    public final void hideRedDot() {
        this.redDotVisible = false;
        if (redDotView != null) {
            redDotView.setVisibility(View.GONE);
        } else {
            Logger2.debug(logTag, "\u7ea2\u70b9 hideRedBot redBotView == null");
        }
    }

    public final void showRedDot() {
        Logger2.debug(logTag, "showRedBot()");
        this.redDotVisible = true;
        if (redDotView != null) {
            Logger2.debug(logTag, "showRedBot()1");
            redDotView.setVisibility(View.VISIBLE);
        } else {
            Logger2.debug(logTag, "\u7ea2\u70b9 showRedBot redBotView == null");
        }
    }
}
