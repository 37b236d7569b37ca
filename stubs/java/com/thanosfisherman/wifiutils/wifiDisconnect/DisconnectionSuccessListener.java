// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils, a fork, not served): the outcome of a disconnect.
package com.thanosfisherman.wifiutils.wifiDisconnect;

public interface DisconnectionSuccessListener {
    void success();

    void failed(DisconnectionErrorCode errorCode);
}
