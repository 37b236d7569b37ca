package com.prirolix.mapoper.view;

import android.content.Context;
import android.util.AttributeSet;

import com.prirolix.mapoper.Bean.DevGpsBean;

/**
 * The speedometer dial showing the G-sensor value of the fix at the current position.
 */
public class AccelerationView extends SpeedometerView {
    public AccelerationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxValue = 2;
        unit = "g";
    }

    @Override
    public float valueOf(DevGpsBean bean) {
        return Math.abs((float) bean.getGsensorY());
    }
}
