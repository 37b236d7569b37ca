/*
 * Another Gson type token for List<WifiInfo>, keeping the element type available at runtime.
 */
package com.selnelor.cameralib.utils;

import android.net.wifi.WifiInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LocalDeviceManager$2 extends TypeToken<List<WifiInfo>> {
    LocalDeviceManager$2() {
    }
}
