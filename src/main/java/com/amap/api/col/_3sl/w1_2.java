package com.amap.api.col._3sl;

import android.content.Context;

import com.selnelor.cameralib.device.bean.CommCapability;

import logging.Logger2;

/** The app's minified helpers: a log line ending in a number, appends, a setting's title. */
public class w1_2 {

    public static void h(String text, int value, String tag) {
        Logger2.info(tag, text + value);
    }

    public static void i(StringBuilder sb, Object a, String b, Object c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    /** Titles the setting with a string resource; changes of it are listened to when listen is set. */
    public static void g(Context context, int titleRes, CommCapability capability, boolean listen) {
        capability.setTitle(context.getString(titleRes));
        capability.setSetChangeListener(listen);
    }
}
