package util;

/** Readies the album grid's file-row settings before a row is made; the grid has none to ready. */
public final class ItemViewSupport {
    public static void prepare(Object itemConfig) {
    }
}
