// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils, a fork, not served): why forgetting a network failed.
package com.thanosfisherman.wifiutils.wifiRemove;

public enum RemoveErrorCode {
    COULD_NOT_GET_WIFI_MANAGER, COULD_NOT_REMOVE
}
