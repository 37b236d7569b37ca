package com.amap.api.col._3sl;

import android.util.Log;

/** Logs a caught error with the class and method it happened in. */
public final class g8_2 {
    public static void h(Throwable error, String className, String method) {
        Log.e(className, method, error);
    }
}
