/*
 * Draws horizontal grid lines labelled with the axis values, then one bar per dataList entry in
 * equal slots, each bar's height proportional to its value against the last axis value. The whole
 * layout derives from the view height: text size is one twelfth of it, the left margin is two text
 * sizes and the bottom margin one and a half.
 */
package com.prirolix.mapoper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.chewei.hicam.R;
import com.prirolix.mapoper.Bean.SatelliteSignalBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Bars of the satellites' signal strength ("left" of each dataList entry) against the axis
 * values, with each satellite's number (labels) under its bar.
 */
public class HistogramChart extends View {
    public int[] axisValues = {0, 5, 10, 15, 20, 25};
    public int maxValue;
    public int axisStep = 5;
    public ArrayList<HashMap> dataList = new ArrayList<>();
    public ArrayList<SatelliteSignalBean> satelliteList = new ArrayList<>();
    public String[] labels = new String[0];
    public LinearLayout wholeTextLayout;
    public LinearLayout textLayout;
    public boolean refresh;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HistogramChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float text = getHeight() / 12f;
        float left = text * 2, bottom = getHeight() - text * 1.5f, top = text;
        float top_value = axisValues[axisValues.length - 1];
        paint.setTextSize(text);
        paint.setColor(Color.WHITE);
        for (int value : axisValues) {
            // Worked example: a height of 240 gives text 20, top 20 and bottom 210, so the value
            // 10 of a top value of 25 draws at 210 - 190*10/25 = 134.
            float y = bottom - (bottom - top) * value / top_value;
            canvas.drawText(String.valueOf(value), 0, y, paint);
            canvas.drawLine(left, y, getWidth(), y, paint);
        }
        if (dataList.isEmpty()) {
            return;
        }
        // Each bar fills the middle half of its slot; with a width of 400 and four entries each
        // slot is 90 px wide, and a bar spans from 22.5 to 67.5 px into it.
        float slot = (getWidth() - left) / dataList.size();
        for (int i = 0; i < dataList.size(); i++) {
            // Each entry has to hold an Integer under "left", or the cast fails.
            int rssi = (Integer) dataList.get(i).get("left");
            float x = left + slot * i;
            paint.setColor(getResources().getColor(R.color.ddp_main_color));
            // Values above the top axis value are capped, so the bar stops at the top line.
            canvas.drawRect(x + slot / 4, bottom - (bottom - top) * Math.min(rssi, top_value) / top_value, x + slot * 3 / 4, bottom, paint);
            paint.setColor(Color.WHITE);
            // Labels are optional per bar, and entries past the end of the labels array get none.
            if (i < labels.length) {
                canvas.drawText(labels[i], x + slot / 4, getHeight() - text / 4, paint);
            }
        }
    }
}
