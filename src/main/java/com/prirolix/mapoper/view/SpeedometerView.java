/*
 * Holds a list of GPS fixes and an index into it, and draws one dial for the value at that index
 * through the static drawDial, which DashboardView4 also calls directly. Subclasses change what is
 * shown by overriding valueOf and setting maxValue and unit, as AccelerationView does with the
 * g-sensor reading.
 */
package com.prirolix.mapoper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.chewei.hicam.R;
import com.prirolix.mapoper.Bean.DevGpsBean;

import java.util.List;

import drawing.Painter;
import drawing.PainterHolder;
import geometry.PlotPoint;
import shapes.ArcShape;
import shapes.TextLabel;

/**
 * A dial showing the speed of the fix at the current position; the arc fills up to maxValue.
 */
public class SpeedometerView extends View {
    public List<DevGpsBean> values;
    public int currentPos;
    public float maxValue = 200;
    public String unit = "km/h";

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float valueOf(DevGpsBean bean) {
        return (float) bean.getSpeed();
    }

    public void setValue(List<DevGpsBean> values) {
        this.values = values;
        // An empty list gives -1, which onDraw shows as 0.
        currentPos = values.size() - 1;
        postInvalidate();
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A null list or an index out of range shows 0 instead of throwing.
        float value = values == null || currentPos < 0 || currentPos >= values.size() ? 0 : valueOf(values.get(currentPos));
        // The text keeps one decimal: 87.46 becomes round(874.6)/10 = 87.5.
        drawDial(canvas, this, value, maxValue, String.valueOf(Math.round(value * 10) / 10f), unit);
    }

    /**
     * The grey 270° track, the filled part for value / max, the value and its unit in the middle.
     */
    public static void drawDial(Canvas canvas, View view, float value, float max, String text, String unit) {
        Painter painter = PainterHolder.INSTANCE.painter;
        painter.canvas = canvas;
        float size = Math.min(view.getWidth(), view.getHeight());
        ArcShape arc = new ArcShape(1);
        arc.center = new PlotPoint(view.getWidth() / 2f, view.getHeight() / 2f);
        arc.radius = size / 2 - view.getResources().getDimension(R.dimen.padding);
        arc.strokeWidth = view.getResources().getDimension(R.dimen.circle_width) * 4;
        arc.startAngle = 135;
        arc.sweepAngle = 270;
        arc.color = view.getResources().getColor(R.color.bg_grey);
        painter.draw(arc);
        // The ratio is clamped to 0..1, so 100 of 200 sweeps 135° and any value past max fills the
        // whole track; the grey track is drawn first, so the coloured part covers it.
        arc.sweepAngle = 270 * Math.max(0, Math.min(1, value / max));
        arc.color = view.getResources().getColor(R.color.ddp_main_color);
        painter.draw(arc);
        TextLabel label = new TextLabel();
        label.text = text;
        // Text sizes follow the smaller side of the view: at 300 px the value is 60 px, and the
        // unit is 30 px, placed 75 px below the centre.
        label.size = size / 5;
        label.color = Color.WHITE;
        label.setPosition(arc.center.x, arc.center.y + label.size / 3);
        painter.drawText(label);
        label.text = unit;
        label.size = size / 10;
        label.setPosition(arc.center.x, arc.center.y + size / 4);
        painter.drawText(label);
    }
}
