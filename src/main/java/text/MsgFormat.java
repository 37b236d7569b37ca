package text;

/**
 * Message texts made of a few parts (also imported from util, textutil and app.format).
 */
public class MsgFormat {

    public static StringBuilder builder(Object... parts) {
        return StringBuilderUtil.builder(parts);
    }

    public static StringBuilder builderOf(Object... parts) {
        return StringBuilderUtil.builder(parts);
    }

    public static StringBuilder buildMessage(Object... parts) {
        return StringBuilderUtil.builder(parts);
    }

    public static StringBuilder joinedBuilder(Object... parts) {
        return StringBuilderUtil.builder(parts);
    }

    public static StringBuilder concat(Object a, Object b, Object c, Object d, Object e) {
        return StringBuilderUtil.builder(a, b, c, d, e);
    }

    public static String concat(String a, Object b) {
        return a + b;
    }

    public static String toText(String a, Object b) {
        return a + b;
    }

    public static void logJoined(String a, Object b, String tag) {
        StringBuilderUtil.log(a, b, tag);
    }
}
