package config;

/**
 * The factory auto-test switches, off unless the debug settings turn them on: test mode for the
 * scan and preview screens, and whether already tested cameras are filtered out of the scan list.
 */
public final class AutoTestConfig {
    public static boolean enabled = false;
    public static boolean filterEnabled = false;
    public static boolean isAutoTestToggle = false;
}
