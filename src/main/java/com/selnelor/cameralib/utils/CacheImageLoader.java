package com.selnelor.cameralib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** The album's disk cache of decoded thumbnails (JPEG files named by their key). */
public final class CacheImageLoader {
    public static String cacheDirPath = new File(StorageUtils.storageDir, "cache/thumbnail").getAbsolutePath();

    public static Bitmap decodeCachedBitmap(String key) {
        File file = new File(cacheDirPath, key);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
