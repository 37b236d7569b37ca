package logging;

import android.util.Log;

/**
 * The app's logger (also imported as log.Logger2, app.log.Logger2, zb.Logger2 and others): every
 * message goes to Logcat while {@link #enabled} is on; the debug screen flips it.
 */
public class Logger2 {

    public static boolean enabled = true;

    static final String TAG = "devtrace";

    static void println(int priority, String tag, Object msg) {
        if (enabled) {
            Log.println(priority, String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void info(String tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void error(String tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void warn(String tag, Object msg) {
        println(Log.WARN, tag, msg);
    }

    public static void debug(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    /** Logs msg followed by the values of args. */
    public static void d(String msg, Object[] args) {
        debug(TAG, msg + " " + java.util.Arrays.toString(args));
    }

    public static void print(String msg) {
        info(TAG, msg);
    }

    public static void trace(String msg) {
        println(Log.VERBOSE, TAG, msg);
    }

    /** Appends the message to the named log file (which logs it too). */
    public static void debugToFile(String tag, String msg, String fileName) {
        app.support.AppHelper.writeLogFile(tag, msg, fileName);
    }
}
