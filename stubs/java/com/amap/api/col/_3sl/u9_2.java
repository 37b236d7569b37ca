package com.amap.api.col._3sl;

import android.content.Context;

/**
 * Stand-in for the map SDK's usage-statistics record (the SDK's statistics server is not rebuilt):
 * it collects the JSON entries that v9_2 hands on.
 */
public class u9_2 {

    public final StringBuilder entries = new StringBuilder();

    public u9_2(Context context, String product, String version, String type) {
    }

    public void a(String json) {
        entries.append(json).append('\n');
    }
}
