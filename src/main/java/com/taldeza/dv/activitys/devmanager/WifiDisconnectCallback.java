/*
 * Logs the outcome of a WifiUtils disconnect under the "wifiUtils" tag, with the error code on
 * failure; disconnectWifi passes a new instance each time.
 */
package com.taldeza.dv.activitys.devmanager;

import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;

import logging.Logger2;

public final class WifiDisconnectCallback implements DisconnectionSuccessListener {
    @Override
    public void failed(DisconnectionErrorCode errorCode) {
        Logger2.info("wifiUtils", "断开连接失败 " + errorCode);
    }

    @Override
    public void success() {
        Logger2.info("wifiUtils", "断开连接成功");
    }
}
