package com.amap.api.col._3sl;

import logging.Logger2;

/** The map SDK's error reporter: logs where an error happened. */
public class i4_2 {

    public static void h(Throwable e, String className, String method) {
        Logger2.error(className, method + " " + e);
    }
}
