package androidx.fragment.app;

import java.io.File;

import logging.Logger2;

/** The app's minified helpers: a log line ending in a number, and a file check. */
public class y0_2 {

    public static void j(StringBuilder sb, Object value, String tag) {
        Logger2.info(tag, sb.append(value).toString());
    }

    public static boolean k(String path) {
        return path != null && new File(path).exists();
    }
}
