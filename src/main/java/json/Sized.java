/*
 * Contract for objects that report their size as an int.
 */
package json;

public interface Sized {
    int size();
}
