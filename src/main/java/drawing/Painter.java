/*
 * Draws arcs, polylines and text onto canvas with one shared Paint. canvas must be set first. Each
 * method sets the style, width, colour and alignment it needs, because the Paint keeps whatever
 * the previous call left.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import shapes.ArcShape;
import shapes.PolyLine;
import shapes.TextLabel;

/**
 * Draws the gauge shapes on the canvas it is pointed at.
 */
public final class Painter {
    public Canvas canvas;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void draw(ArcShape arc) {
        // Bounding square of the circle: center (100, 100) with radius 50 gives (50, 50, 150,
        // 150).
        RectF oval = new RectF(arc.center.x - arc.radius, arc.center.y - arc.radius, arc.center.x + arc.radius, arc.center.y + arc.radius);
        if (arc.fillColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(arc.fillColor);
            // A nonzero fillColor first draws a filled wedge (useCenter true); the outline is then
            // stroked over it without the center lines.
            canvas.drawArc(oval, (float) arc.startAngle, (float) arc.sweepAngle, true, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arc.strokeWidth);
        paint.setColor(arc.color);
        canvas.drawArc(oval, (float) arc.startAngle, (float) arc.sweepAngle, false, paint);
    }

    public void draw(PolyLine line) {
        if (line.points == null || line.points.length == 0) {
            return;
        }
        Path path = new Path();
        // Y is negated: a point (10, 20) is drawn at (10, -20), turning y-up values into the
        // canvas's y-down axis.
        path.moveTo(line.points[0].x, -line.points[0].y);
        for (int i = 1; i < line.points.length; i++) {
            path.lineTo(line.points[i].x, -line.points[i].y);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line.strokeWidth);
        paint.setColor(line.color);
        canvas.drawPath(path, paint);
    }

    public void drawText(TextLabel label) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(label.size);
        // A fillColor of 0 falls back to color.
        paint.setColor(label.fillColor != 0 ? label.fillColor : label.color);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label.text, label.x, label.y, paint);
    }
}
