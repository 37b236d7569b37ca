package guide;

/**
 * The page adapter's layout helper; GuidePageAdapter sets the page margins itself.
 */
public final class GuidePageHelper {
}
