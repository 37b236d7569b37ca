/*
 * Gson type token that captures List<WifiInfo> for generic JSON deserialization.
 */
package com.selnelor.cameralib.utils;

import android.net.wifi.WifiInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LocalDeviceManager$1 extends TypeToken<List<WifiInfo>> {
    LocalDeviceManager$1() {
    }
}
