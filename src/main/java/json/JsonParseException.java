package json;

/**
 * Parse failure type that only forwards each constructor to Gson's JsonParseException.
 */
public final class JsonParseException extends com.google.gson.JsonParseException {
    public JsonParseException(String str) {
        super(str);
    }

    public JsonParseException(String str, Throwable th) {
        super(str, th);
    }

    public JsonParseException(Throwable th) {
        super(th);
    }
}
