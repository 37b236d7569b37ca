package json;

/**
 * Gson's JsonElement under this package; the values held here are immutable, so a copy is the value.
 */
public abstract class JsonElement extends com.google.gson.JsonElement {
    @Override
    public JsonElement deepCopy() {
        return this;
    }
}
