package geometry;

/**
 * A point of a gauge drawing.
 */
public final class PlotPoint {
    public float x;
    public float y;

    public PlotPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A new point at the given coordinates; this one is left unchanged.
     */
    public PlotPoint pointAt(float x, float y) {
        return new PlotPoint(x, y);
    }

    @Override
    public String toString() {
        return x + "," + y;
    }
}
