package text;

import logging.Logger2;

/**
 * String building helpers (also imported from util, strings, common, app.text, textutil, strutil,
 * app.strings and a2, and as MsgFormat): builders that start with a text, and log lines made of two parts.
 */
public class StringBuilderUtil {

    /** A builder holding the given parts one after another. */
    public static StringBuilder builder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder c(String text) {
        return new StringBuilder(text);
    }

    public static String concat(Object... parts) {
        return builder(parts).toString();
    }

    /** Logs a followed by b under tag. */
    public static void log(String a, Object b, String tag) {
        Logger2.info(tag, a + b);
    }
}
