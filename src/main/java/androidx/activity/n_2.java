package androidx.activity;

import logging.Logger2;

/** The app's minified helpers: a builder of three parts, and a log line ending in a number. */
public class n_2 {

    public static StringBuilder c(String a, Object b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static void d(StringBuilder sb, Object value, String tag) {
        Logger2.info(tag, sb.append(value).toString());
    }
}
