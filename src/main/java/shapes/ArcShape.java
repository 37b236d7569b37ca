package shapes;

import geometry.PlotPoint;

/**
 * An arc (or a full circle with sweep 360) around center, in canvas coordinates. A fillColor other
 * than 0 fills it; color strokes its edge.
 */
public final class ArcShape {
    public final int style;
    public float radius;
    public double startAngle;
    public double sweepAngle;
    public float strokeWidth;
    public int color;
    public int fillColor;
    public PlotPoint center;

    public ArcShape(int style) {
        this.style = style;
    }
}
