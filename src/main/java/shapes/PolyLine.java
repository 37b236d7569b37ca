package shapes;

import geometry.PlotPoint;

/**
 * A line through points whose y grows upwards (stored negated); the painter flips it for the
 * canvas.
 */
public final class PolyLine {
    public PlotPoint[] points;
    public float strokeWidth;
    public int color;
}
