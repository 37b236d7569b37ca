package com.amap.api.col._3sl;

import android.util.Base64;

/** Base64 text to bytes. */
public final class m0_2 {
    public static byte[] d(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
