package drawing;

/**
 * The one painter that the gauges share; each points it at its canvas before drawing.
 */
public final class PainterHolder {
    public static final PainterHolder INSTANCE = new PainterHolder();
    public final Painter painter = new Painter();
}
