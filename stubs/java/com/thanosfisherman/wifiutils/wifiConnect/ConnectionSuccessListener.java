// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils, a fork, not served): the outcome of a join.
package com.thanosfisherman.wifiutils.wifiConnect;

public interface ConnectionSuccessListener {
    void success();

    void failed(ConnectionErrorCode errorCode);
}
