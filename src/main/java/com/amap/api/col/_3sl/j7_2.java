package com.amap.api.col._3sl;

import com.selnelor.cameralib.device.bean.CommCapability;

import java.util.List;

/** The app's minified helpers: a builder of two parts, the settings list, a linear blend. */
public class j7_2 {

    public static StringBuilder d(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    /** Adds the finished setting to the list and starts the next one, with the given key. */
    public static CommCapability c(List<CommCapability> list, CommCapability previous, String key) {
        list.add(previous);
        CommCapability next = new CommCapability();
        next.setKey(key);
        return next;
    }

    /** (a - b) * fraction + c. */
    public static float b(float a, float b, float fraction, float c) {
        return (a - b) * fraction + c;
    }
}
