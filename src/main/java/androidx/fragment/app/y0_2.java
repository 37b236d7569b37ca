package androidx.fragment.app;

import java.io.File;
import java.util.List;

import logging.Logger2;
import permission.PermissionCallback;

/** The app's minified helpers: a log line ending in a number, and a file check. */
public class y0_2 {

    public static void j(StringBuilder sb, Object value, String tag) {
        Logger2.info(tag, sb.append(value).toString());
    }

    public static boolean k(String path) {
        return path != null && new File(path).exists();
    }

    /** Hands the granted permissions to the callback. */
    public static void a(List results, boolean all, PermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(results, all);
        }
    }

    /** Hands the denied permissions to the callback. */
    public static void b(List results, boolean never, PermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(results, never);
        }
    }
}
