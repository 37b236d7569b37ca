/*
 * Contract for any type that can supply a JsonElement.
 */
package json;

public interface ElementProvider<T> {
    JsonElement getElement();
}
