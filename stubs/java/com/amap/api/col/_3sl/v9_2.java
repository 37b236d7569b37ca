package com.amap.api.col._3sl;

import android.content.Context;

import logging.Logger2;

/** Stand-in for the map SDK's statistics upload: the entries go to the log, not to a server. */
public class v9_2 {

    public static void b(u9_2 record, Context context) {
        Logger2.debug("StatisticsUtil", record.entries.toString());
    }
}
