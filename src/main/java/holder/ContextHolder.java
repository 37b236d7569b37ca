package holder;

/**
 * The build's flavour: getMode() and getProductId() are 1-based (IntArrayUtils.decrement takes
 * one off). This build is mode 1 (the HiSilicon state names) and product 1 (the ActionCam folder).
 */
public final class ContextHolder {
    public static int getMode() {
        return 1;
    }

    public static int getProductId() {
        return 1;
    }
}
