package androidx.appcompat.widget;

import logging.Logger2;

/** The app's minified text helpers: joins and log lines. */
public class m_2 {

    public static String e(String a, String b) {
        return a + b;
    }

    public static String f(StringBuilder sb, Object a, Object b) {
        return sb.append(a).append(b).toString();
    }

    /** Logs sb followed by s under tag. */
    public static void g(StringBuilder sb, Object s, String tag) {
        Logger2.info(tag, sb.append(s).toString());
    }

    public static String d(int capacity, String text, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }
}
