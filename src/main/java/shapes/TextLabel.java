package shapes;

/**
 * Text drawn centred on its position, in canvas coordinates.
 */
public final class TextLabel {
    public String text;
    public float size;
    public int color;
    public int fillColor;
    public float x;
    public float y;

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
