package widgets;

/**
 * A laid-out view: its anchors, size and position. dimensionBehaviors holds the horizontal and
 * vertical sizing (2 wrap content, 4 match parent).
 */
public class Widget {

    public int[] dimensionBehaviors = new int[2];

    public WidgetAnchor leftAnchor = new WidgetAnchor();

    public WidgetAnchor rightAnchor = new WidgetAnchor();

    public WidgetAnchor topAnchor = new WidgetAnchor();

    public WidgetAnchor bottomAnchor = new WidgetAnchor();

    public WidgetAnchor baselineAnchor = new WidgetAnchor();

    public int horizontalResolution = -1;

    public int verticalResolution = -1;

    public int x;

    public int y;

    public int width;

    public int height;

    public int minWidth;

    public int minHeight;

    public int baselineDistance;

    public int visibility;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
