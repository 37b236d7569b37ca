package widgets;

/** A widget that holds others. */
public class WidgetContainer extends Widget {
}
