package com.amap.api.col._3sl;

import logging.Logger2;

/** The map SDK's error reporter: logs where an error happened. */
public class ErrorReporter {

    public static void report(Throwable e, String className, String method) {
        Logger2.error(className, method + " " + e);
    }
}
