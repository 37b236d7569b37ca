/*
 * Spacer preference row that inflates R.layout.preference_space and can override its background
 * and size from XML attributes. loadAttributes stores a background id and layout dimensions, and
 * onBindView applies whichever of them were set to the row's layout view.
 */
package com.selnelor.cameralib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chewei.hicam.R;

import logging.Logger2;

public class HiPreferenceSpace extends Preference {
    /**
     * -1 means the layout keeps its own background; unlike the sibling preferences there is no
     * default drawable.
     */
    public int layoutBackground = -1;
    // -66 marks a dimension that was not set
    public float width = -66f;
    public float height = -66f;

    public HiPreferenceSpace(Context context) {
        super(context);
    }

    public HiPreferenceSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loadAttributes(context, attrs);
    }

    public HiPreferenceSpace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.loadAttributes(context, attrs);
    }

    public HiPreferenceSpace(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HiPreferenceSpace);
            this.layoutBackground = array.getResourceId(0, -1);
            // Index 2 is the width and index 1 the height. When the attributes come from XML, a
            // missing dimension becomes -1 rather than -66, so onBindView writes -1 (MATCH_PARENT)
            // into the params. Only the context-only constructor or null attrs keep -66.
            this.width = array.getLayoutDimension(2, -1);
            this.height = array.getLayoutDimension(1, -1);
            array.recycle();
        }
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        Logger2.debug("HiPreferenceSpace", " onBindView ()");
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.layout);
        // Without the layout view nothing is applied, including the background.
        if(layout == null) {
            Logger2.error("HiPreferenceSpace", "layout = null ");
            return;
        }

        if(this.layoutBackground != -1) {
            layout.setBackgroundResource(this.layoutBackground);
        }

        // The existing params are edited in place, and a -66 sentinel keeps the inflated size.
        // Example: a 48-pixel height from XML gives layoutParams.height 48, while a missing width
        // writes -1.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if(this.width != -66f) {
            layoutParams.width = ((int)this.width);
        }

        if(this.height != -66f) {
            layoutParams.height = ((int)this.height);
            Logger2.debug("HiPreferenceSpace", " height " + this.height);
        }

        ImageView more = ((ImageView)view.findViewById(R.id.setitem_more));
        // Setting the params again makes the view lay out with the edited size.
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        Logger2.debug("HiPreferenceSpace", "onCreateView()");
        return LayoutInflater.from(this.getContext()).inflate(R.layout.preference_space, parent, false);
    }
}
