/*
 * List preference that shows its choices in a ListDialog and mirrors the chosen value in its
 * summary. setValue resolves the value to selectedIndex and a summary text; onClick builds the
 * dialog with that index preselected and routes a tap through callChangeListener. onBindView
 * caches the row's layout, tips and arrow views so that setLayoutBackground and setTips can update
 * them later. Before the first bind those fields are null, and the setters only store their value.
 */
package com.selnelor.cameralib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chewei.hicam.R;

import java.util.Arrays;

import app.dialog2.ListDialog;

import logging.Logger2;

public class HiListPreference extends ListPreference {
    /**
     * Position of the current value in getEntryValues, kept by setValue; 0 when the value is not
     * found.
     */
    public int selectedIndex = 0;
    /**
     * When false, onClick returns at once and no dialog opens.
     */
    public boolean clickable = true;
    /**
     * -1 means onBindView applies no background.
     */
    public int layoutBackground = -1;
    public String tips = null;
    /**
     * When true, the summary is blanked, the dialog opens with nothing preselected, and tapping
     * the current item still dispatches a change.
     */
    public boolean hideSummary = false;
    public LinearLayout layoutView;
    public ImageView moreView;
    public TextView tipsView;

    public HiListPreference(Context context) {
        super(context);
    }

    public HiListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HiListPreference);
            // Defaults to selector_dialog_item_bg when the attribute is absent; index 1 supplies
            // the tips text, which is null if absent.
            this.layoutBackground = array.getResourceId(0, R.drawable.selector_dialog_item_bg);
            this.tips = array.getString(1);
            array.recycle();
        }
    }

    /**
     * Returns whether the registered change listener accepted the value.
     */
    public static boolean dispatchChange(HiListPreference preference, Object value) {
        return preference.callChangeListener(value);
    }

    public final void setLayoutBackground(int layoutBackground) {
        this.layoutBackground = layoutBackground;
        if(this.layoutView != null) {
            this.layoutView.setBackgroundResource(layoutBackground);
        }
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        // The cached views are replaced on every bind, so the setters act on the most recently
        // bound row.
        this.layoutView = (LinearLayout)view.findViewById(R.id.layout);
        this.tipsView = (TextView)view.findViewById(R.id.tips);
        if(this.layoutView != null && this.layoutBackground != -1) {
            Logger2.debug("HiListPreference", "setitem_111 9");
            this.layoutView.setBackgroundResource(this.layoutBackground);
        }
        else {
            Logger2.debug("HiListPreference", "setitem_111 8");
        }

        this.moreView = (ImageView)view.findViewById(R.id.setitem_more);
        if(this.moreView != null) {
            // The "more" arrow is only shown while there is no summary text
            int visibility = View.VISIBLE;
            CharSequence summary = this.getSummary();
            if(summary != null && !summary.equals("")) {
                visibility = View.GONE;
            }

            this.moreView.setVisibility(visibility);
        }

        // Reapplies the stored tips to the newly found tips view.
        this.setTips(this.tips);
    }

    @Override
    public final void onClick() {
        if(!this.clickable) {
            return;
        }

        ListDialog.ListDialogBuilder builder = new ListDialog.ListDialogBuilder(this.getContext());
        builder.title = this.getTitle().toString();
        builder.negativeListener = new DismissListener();
        builder.negativeText = (String) builder.context.getText(R.string.cancel);
        // Preselection is skipped when the summary is hidden, so the dialog marks no current
        // choice.
        if(!this.hideSummary) {
            builder.selectedIndex = this.selectedIndex;
        }

        CharSequence[] entries = this.getEntries();
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Tapping the item that is already selected does nothing. Example: if the value
                // sits at index 2, tapping row 2 returns here, while tapping row 0 dispatches
                // getEntryValues()[0].
                if(!HiListPreference.this.hideSummary && position == HiListPreference.this.selectedIndex) {
                    return;
                }

                // Only the change listener is notified here; nothing in this path calls setValue.
                HiListPreference.dispatchChange(HiListPreference.this, HiListPreference.this.getEntryValues()[position]);
            }
        };
        builder.items = entries;
        builder.itemListener = itemClickListener;
        builder.build().show();
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // The superclass view is discarded; the row is inflated from R.layout.preference, which
        // onBindView then searches for the layout, tips and setitem_more views.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.preference, parent, false);
        if(view != null) {
            TextView summaryView = (TextView)view.findViewById(android.R.id.summary);
        }

        return view;
    }

    public final void setTips(String tips) {
        this.tips = tips;
        // Null or empty tips are stored but leave the view untouched; 0 is View.VISIBLE.
        if(this.tipsView != null && !TextUtils.isEmpty(this.tips)) {
            this.tipsView.setVisibility(0);
            this.tipsView.setText(this.tips);
            Logger2.error("HiListPreference", "tips " + this.tips);
        }
    }

    @Override
    public final void setValue(String value) {
        // The superclass stores the value first; the rest only derives selectedIndex and the
        // summary, and logs when that fails.
        super.setValue(value);
        StringBuilder message = null;
        if(value == null) {
            message = new StringBuilder();
            message.append("\u8bbe\u7f6e\u503c\u4e3a\u7a7a ");
            message.append(this.getKey());
        }
        else {
            CharSequence[] entryValues = this.getEntryValues();
            CharSequence[] entries = this.getEntries();
            // The lookup needs both arrays to be non-empty; otherwise a message naming the key is
            // logged and the summary is left unchanged.
            if(entryValues != null && entryValues.length >= 1) {
                if(entries == null || entries.length < 1) {
                    message = new StringBuilder();
                    message.append("entries == null ");
                    message.append(this.getKey());
                }
                else {
                    // Reset before the search, so an unknown value selects entry 0. Example: with
                    // entryValues {a, b, c}, the value "b" gives index 1 and "z" gives 0.
                    this.selectedIndex = 0;
                    int count = entryValues.length;
                    int index;
                    for(index = 0; index < count; ++index) {
                        if(value.equals(entryValues[index])) {
                            this.selectedIndex = index;
                            break;
                        }
                    }

                    // The index is already updated at this point; only the summary is blanked.
                    if(this.hideSummary) {
                        Logger2.error("HiListPreference", "HideSummary");
                        this.setSummary("");
                        return;
                    }

                    // Guards against arrays of unequal length. With three values but two entries,
                    // a match at index 2 falls through to logging both arrays.
                    if(this.selectedIndex < entries.length) {
                        this.setSummary(entries[this.selectedIndex]);
                        Logger2.debug("HiListPreference", "Value = " + value + ", Summary = " + entries[this.selectedIndex]);
                        return;
                    }

                    message = new StringBuilder();
                    message.append(" entryValues ");
                    message.append(Arrays.toString(entryValues));
                    message.append(" \n entries ");
                    message.append(Arrays.toString(entries));
                }
            }
            else {
                message = new StringBuilder();
                message.append("entryValues == null ");
                message.append(this.getKey());
            }
        }

        // Reached only on a failure path, because every success path returns earlier.
        Logger2.error("HiListPreference", message.toString());
    }
}
