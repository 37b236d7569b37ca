package com.selnelor.cameralib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * SSID and file-name helpers. A camera's Wi-Fi name starts with one of the heads in
 * StorageUtils.helper.wifiHeadList (from the "wifi_head_list" preference, default "XW").
 */
public final class StringUtils {

    /** Whether the SSID, quoted or not, is one of our cameras. */
    public static boolean isFilteredDevice(String ssid) {
        String name = unquote(ssid);
        String[] heads = StorageUtils.helper.wifiHeadList;
        if (TextUtils.isEmpty(name) || heads == null) {
            return false;
        }
        for (String head : heads) {
            if (!TextUtils.isEmpty(head) && name.startsWith(head.trim())) {
                return true;
            }
        }
        return false;
    }

    /** "\"CAM\"" gives "CAM"; null gives "". */
    public static String unquote(String ssid) {
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    /** The part after the last '/', e.g. "http://a/b/C.MP4" gives "C.MP4". */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static boolean isAndroidQOrAbove() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** Saved media is registered with MediaStore from Android Q on. */
    public static boolean shouldInsertToMediaStore() {
        return isAndroidQOrAbove();
    }

    /** A .ts recording is transcoded to mp4 before it is shared or edited. */
    public static boolean needsTranscode(Context context, String path) {
        return path != null && path.toLowerCase().endsWith(".ts");
    }

    /** Each char as two hex digits, e.g. "AB" gives "4142". */
    public static String toHexString(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(String.format("%02x", (int) c));
        }
        return sb.toString();
    }
}
