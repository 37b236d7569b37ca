/*
 * Draws a filled, white-ringed circle as the dial. When a valid position is set, it then draws the
 * whole track, scaled so its farthest coordinate reaches 80% of the radius, and a red dot on the
 * point at currentPos. setValue replaces the track and moves the dot to the last point, while
 * setCurrentPos moves only the dot; both just request a redraw. All drawing goes through the
 * shared Painter.
 */
package com.prirolix.mapoper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.chewei.hicam.R;

import drawing.Painter;
import drawing.PainterHolder;
import geometry.PlotPoint;
import shapes.ArcShape;
import shapes.PolyLine;

/**
 * The track in metres around the first fix (y up), scaled to fit the dial, with a dot at the
 * current position.
 */
public class GpsView extends View {
    public PlotPoint[] posList;
    public int currentPos;

    public GpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(PlotPoint[] posList) {
        this.posList = posList;
        // An empty array leaves currentPos at -1, which onDraw skips.
        currentPos = posList.length - 1;
        postInvalidate();
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The painter is shared state, so its canvas is pointed at this frame's canvas before any
        // shape is drawn.
        Painter painter = PainterHolder.INSTANCE.painter;
        painter.canvas = canvas;
        PlotPoint center = new PlotPoint(getWidth() / 2f, getHeight() / 2f);
        float radius = Math.min(getWidth(), getHeight()) / 2f - getResources().getDimension(R.dimen.padding);
        ArcShape arc = new ArcShape(1);
        arc.center = center;
        arc.radius = radius;
        arc.sweepAngle = 360;
        arc.strokeWidth = getResources().getDimension(R.dimen.circle_width);
        arc.color = Color.WHITE;
        arc.fillColor = getResources().getColor(R.color.bg_grey);
        painter.draw(arc);
        // With no track, or a position outside it, only the empty dial shows; this check also
        // keeps line.points[currentPos] in bounds.
        if (posList == null || posList.length == 0 || currentPos < 0 || currentPos >= posList.length) {
            return;
        }
        // Starting at 1 keeps the divisor above zero when every point sits at the origin; e.g.
        // points reaching 50 m with radius 200 give a scale of 200*0.8/50 = 3.2 px per metre.
        float extent = 1;
        for (PlotPoint p : posList) {
            extent = Math.max(extent, Math.max(Math.abs(p.x), Math.abs(p.y)));
        }
        float scale = radius * 0.8f / extent;
        PolyLine line = new PolyLine();
        line.points = new PlotPoint[posList.length];
        for (int i = 0; i < posList.length; i++) {
            line.points[i] = new PlotPoint(center.x + posList[i].x * scale, posList[i].y * scale - center.y);
        }
        line.strokeWidth = 2;
        line.color = getResources().getColor(R.color.ddp_main_color);
        painter.draw(line);
        // The dial's arc object is reused for the dot, so its centre, radius and colours are
        // overwritten after the dial is drawn; the centre takes the line point with its y negated.
        arc.center = new PlotPoint(line.points[currentPos].x, -line.points[currentPos].y);
        arc.radius = 8;
        arc.color = Color.RED;
        arc.fillColor = Color.RED;
        painter.draw(arc);
    }
}
