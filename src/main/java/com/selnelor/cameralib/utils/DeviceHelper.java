package com.selnelor.cameralib.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The scan screen's store of joined cameras in the default preferences: "all_dv_device_ssid_list"
 * ("ssid;" entries), each password under its SSID, and the last joined SSID.
 */
public final class DeviceHelper {
    public final Context context;

    public DeviceHelper(Context context, boolean unused) {
        this.context = context;
    }

    public String getLastConnectedSsid() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("wifi_last_Connected_SSID", "");
    }
}
