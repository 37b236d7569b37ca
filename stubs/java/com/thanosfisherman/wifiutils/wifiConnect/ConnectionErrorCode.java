// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils, a fork, not served): why a join failed.
package com.thanosfisherman.wifiutils.wifiConnect;

public enum ConnectionErrorCode {
    COULD_NOT_SCAN, USER_CANCELLED, TIMEOUT_OCCURRED, COULD_NOT_CONNECT, COULD_NOT_ENABLE_WIFI,
    AUTHENTICATION_ERROR_OCCURRED, DID_NOT_FIND_NETWORK_BY_SCANNING
}
