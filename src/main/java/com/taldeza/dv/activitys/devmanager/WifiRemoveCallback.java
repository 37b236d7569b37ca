/*
 * Logs whether WifiUtils removed the saved network, with the error code on failure; disconnectWifi
 * creates one for each removal request.
 */
package com.taldeza.dv.activitys.devmanager;

import com.thanosfisherman.wifiutils.wifiRemove.RemoveErrorCode;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;

import logging.Logger2;

public final class WifiRemoveCallback implements RemoveSuccessListener {
    @Override
    public void failed(RemoveErrorCode errorCode) {
        Logger2.info("wifiUtils", "删除WIFI信息失败 " + errorCode);
    }

    @Override
    public void success() {
        Logger2.info("wifiUtils", "删除WIFI信息成功");
    }
}
