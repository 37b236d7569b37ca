/*
 * Mutable pair of public string fields, name and value, both initially non-null.
 */
package app.device;

public final class StringPair {
    public String name = "";
    public String value = "";
}
