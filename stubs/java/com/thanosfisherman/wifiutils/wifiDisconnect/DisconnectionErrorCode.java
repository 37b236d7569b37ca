// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils, a fork, not served): why a disconnect failed.
package com.thanosfisherman.wifiutils.wifiDisconnect;

public enum DisconnectionErrorCode {
    COULD_NOT_GET_WIFI_MANAGER, COULD_NOT_GET_CONNECTIVITY_MANAGER, COULD_NOT_DISCONNECT
}
