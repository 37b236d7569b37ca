// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils, a fork, not served): the outcome of forgetting a network.
package com.thanosfisherman.wifiutils.wifiRemove;

public interface RemoveSuccessListener {
    void success();

    void failed(RemoveErrorCode errorCode);
}
