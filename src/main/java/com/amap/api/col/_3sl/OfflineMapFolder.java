package com.amap.api.col._3sl;

import android.content.Context;

import java.io.File;

/** The offline-map folder, with a trailing separator; "" when the app has no external files folder. */
public final class OfflineMapFolder {
    public static String path(Context context) {
        File dir = context.getExternalFilesDir("offlinemap");
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }
}
