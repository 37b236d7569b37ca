/*
 * Keeps the app's settings as typed entries in the private SharedPreferences file "config". Every
 * getter goes through getValue, which looks the key up in the full entry map and returns the
 * caller's default when nothing is stored. Every setter goes through putValue, which picks the
 * editor call by the value's runtime type and saves with apply(). A getter and a setter only share
 * a setting when their key strings match exactly. The getter's return type is inferred from its
 * default, so it must match the type the setter stored.
 */
package com.selnelor.cameralib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store over one SharedPreferences file (also called CameraSettings and
 * prefs.AppPrefs, the red-dot flags).
 */
public class PreferenceStore {

    /**
     * Every accessor uses this one file name, and MODE_PRIVATE keeps the file readable only by
     * this app's user ID.
     */
    public static final String FILE_NAME = "config";

    /**
     * The file is fetched on every call rather than cached; Android returns the same
     * SharedPreferences object for one file name within a process, so all accessors see the same
     * in-memory values.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value of key, or defaultValue when none is stored. */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String key, T defaultValue) {
        // getAll() hands back each entry as the object it was saved as, so one lookup serves every
        // type instead of a typed getter per type.
        Object value = prefs(context).getAll().get(key);
        // The cast is unchecked, so T must be the stored type: a key saved through putValue with 5
        // holds an Integer and must be read with an Integer default such as 0.
        return value == null ? defaultValue : (T) value;
    }

    /** Stores a String, Integer, Long, Float or Boolean as it is, anything else as its text. */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Types are matched in this order and anything unmatched falls to the String branch, so a
        // Double 1.5 is stored as the text "1.5" and must be read back with a String default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value becomes putString(key, null), which SharedPreferences treats as
            // removing the key, so the next getValue returns its default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // getValue right after this call already sees the new value.
        editor.apply();
    }

    // The saved device and its firmware.

    public static String getLocalDevSsid(Context context) {
        return getValue(context, "local_dev_ssid", "");
    }

    public static String getLocalDevPackage(Context context) {
        return getValue(context, "local_dev_package", "");
    }

    public static String getLocalDevVersion(Context context) {
        return getValue(context, "local_dev_version", "");
    }

    public static Integer getFirmwareVersionCode(Context context) {
        // Falls back to 0 when no code is stored, which getLocalDevVersionCode turns into the text
        // "0".
        return getValue(context, "local_dev_version_code", 0);
    }

    public static String getLocalDevVersionCode(Context context) {
        // String.valueOf of the boxed code: a stored 105 gives "105".
        return String.valueOf(getFirmwareVersionCode(context));
    }

    public static Boolean isEmmcCamera(Context context) {
        return getValue(context, "is_emmc_camera", false);
    }

    public static void setDeviceType(Context context, int type) {
        putValue(context, "device_type", type);
    }

    public static void setSensorMode(Context context, int mode) {
        putValue(context, "sensor_mode", mode);
    }

    public static Boolean isGpsModel(Context context) {
        return getValue(context, "is_gps_model", false);
    }

    public static void setGpsModel(Context context, boolean gps) {
        putValue(context, "is_gps_model", gps);
    }

    public static Boolean hasSetGpsModel(Context context) {
        return getValue(context, "has_Set_gps_model", false);
    }

    // Times (seconds) at which a firmware upgrade or a restore was started on the device.

    public static Integer getDevUpgradeStartTime(Context context) {
        return getValue(context, "dev_upgrade_start_time_1", 0);
    }

    public static Integer getDevRestoreStartTime(Context context) {
        return getValue(context, "dev_restore_start_time", 0);
    }

    /** "versionCode&shown" of the firmware whose upgrade dialog was offered. */
    public static String getDevUpgradeDialogInfo(Context context) {
        return getValue(context, "dev_upgrade_dialog_info", "");
    }

    public static void setDevUpgradeDialogInfo(Context context, String info) {
        putValue(context, "dev_upgrade_dialog_info", info);
    }

    /** "model&versionCode&ssid&path&desc" of the firmware downloaded for the device. */
    public static String getAutoDownloadDevInfo(Context context) {
        return getValue(context, "auto_download_dev_info", "");
    }

    public static void setAutoDownloadDevInfo(Context context, String info) {
        putValue(context, "auto_download_dev_info", info);
    }

    public static String getSlidesCache(Context context) {
        return getValue(context, "slides_cache", "");
    }

    public static void setSlidesCache(Context context, String cache) {
        putValue(context, "slides_cache", cache);
    }

    // Connecting.

    /** 1: the user joins the camera's Wi-Fi in the system settings. */
    public static Integer getWifiConnectType(Context context) {
        return getValue(context, "wifi_connect_type", 0);
    }

    /** 1: connect through a network request; 2 (the default): the plain preview; 3: open the live screen. */
    public static Integer getPreModel(Context context) {
        return getValue(context, "pre_model", 2);
    }

    public static Integer getRssiValue(Context context) {
        return getValue(context, "rssi_value", 60);
    }

    public static Boolean isRssiEnabled(Context context) {
        return getValue(context, "is_rssi_auto_connect", false);
    }

    public static Boolean isTestModel(Context context) {
        return getValue(context, "is_test_model", false);
    }

    public static void setTestModel(Context context, boolean test) {
        putValue(context, "is_test_model", test);
    }

    // Preview and playback.

    public static Integer getPreviewModel(Context context) {
        return getValue(context, "preview_model", 0);
    }

    /** 0 hardware, 1 software decoding. */
    public static Integer getDecodeModel(Context context) {
        return getValue(context, "decode_model", 0);
    }

    public static void setDecodeModel(Context context, int model) {
        putValue(context, "decode_model", model);
    }

    /**
     * The default comes from the caller and is returned as is while "play_back_model" holds
     * nothing.
     */
    public static Integer getPlayBackModel(Context context, int defaultModel) {
        return getValue(context, "play_back_model", defaultModel);
    }

    public static void setPlayBackModel(Context context, int model) {
        putValue(context, "play_back_model", model);
    }

    /**
     * Stored under "play_back_model_http", a key separate from getPlayBackModel's, so the two
     * choices are kept apart.
     */
    public static Integer getHttpPlayer(Context context, int defaultPlayer) {
        return getValue(context, "play_back_model_http", defaultPlayer);
    }

    public static void putHttpPlayer(Context context, int player) {
        putValue(context, "play_back_model_http", player);
    }

    public static Integer getLiveCache(Context context) {
        return getValue(context, "live_cache", 0);
    }

    public static Integer getFileCache(Context context) {
        return getValue(context, "file_cache", 0);
    }

    public static Integer getNetworkCache(Context context) {
        return getValue(context, "network_cache", 0);
    }

    public static Integer getMapSelect(Context context) {
        return getValue(context, "map_select", 0);
    }

    public static Integer getSetItemTranslation(Context context) {
        return getValue(context, "set_item_translation", 0);
    }

    public static Boolean isShowGpsView(Context context) {
        // Defaults to true, so the GPS view and the dashboard show until turned off, while the
        // HUD, network speed and RSSI below default to false.
        return getValue(context, "is_show_gps_view", true);
    }

    public static void setShowGpsView(Context context, boolean show) {
        putValue(context, "is_show_gps_view", show);
    }

    public static Boolean isShowDashboard(Context context) {
        return getValue(context, "is_show_dashboard", true);
    }

    public static void setShowDashboard(Context context, boolean show) {
        putValue(context, "is_show_dashboard", show);
    }

    public static Boolean isShowHud(Context context) {
        return getValue(context, "is_show_hud", false);
    }

    public static Boolean isShowNetworkSpeed(Context context) {
        return getValue(context, "show_network_speed", false);
    }

    public static Boolean isShowRssi(Context context) {
        return getValue(context, "is_show_rssi", false);
    }

    // Red dots: the app's entries (new app version) and the device's (new firmware).

    public static void setSettingRedDot(Context context, boolean show) {
        putValue(context, "redbot_dev_activity_setting", show);
    }

    public static void setAboutRedDot(Context context, boolean show) {
        putValue(context, "redbot_about_client", show);
    }

    public static void setUpgradeRedDot(Context context, boolean show) {
        putValue(context, "redbot_app_check_upgrade", show);
    }

    /** Remembers the firmware whose red dots were shown. */
    public static void put(Context context, String devVersion) {
        // Unlike the boolean red-dot flags, this stores the firmware version text under
        // "redbot_dev_version".
        putValue(context, "redbot_dev_version", devVersion);
    }

    public static void putIsShown(Context context, boolean show) {
        putValue(context, "redbot_preview_activity_setting", show);
    }

    public static void putIsDisplayed(Context context, boolean show) {
        putValue(context, "redbot_about_dev", show);
    }

    public static void putIsHidden(Context context, boolean show) {
        putValue(context, "redbot_dev_check_upgrade", show);
    }

}
