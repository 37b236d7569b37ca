/*
 * Mutable holder for one int index, which starts at -1.
 */
package app.device;

public final class IndexHolder {
    public int index = -1;
}
