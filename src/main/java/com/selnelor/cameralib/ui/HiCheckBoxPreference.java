/*
 * Check box preference that reads a background drawable id when built from XML and paints it onto
 * the row's layout view each time the row is bound. Every constructor hands its attributes to
 * loadAttributes, and onBindView later applies the stored id.
 */
package com.selnelor.cameralib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chewei.hicam.R;

/**
 * Check box preference whose row background comes from the attribute at index 0 of R.styleable.HiCheckBoxPreference.
 */
public class HiCheckBoxPreference extends CheckBoxPreference {
    /**
     * Stays -1 when the attributes are null; onBindView still passes it to setBackgroundResource
     * in that case.
     */
    public int layoutBackground = -1;

    public HiCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loadAttributes(context, attrs);
    }

    public HiCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.loadAttributes(context, attrs);
    }

    public HiCheckBoxPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HiCheckBoxPreference);
            // Falls back to selector_dialog_item_bg when the XML omits the attribute.
            this.layoutBackground = array.getResourceId(0, R.drawable.selector_dialog_item_bg);
            array.recycle();
        }
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        // The row is found by R.id.layout; rows without that view keep their default background.
        LinearLayout layout = ((LinearLayout)view.findViewById(R.id.layout));
        if(layout != null) {
            layout.setBackgroundResource(this.layoutBackground);
        }
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }
}
