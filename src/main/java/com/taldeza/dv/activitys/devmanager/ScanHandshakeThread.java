/*
 * Performs one handshake attempt for DeviceScanActivity on a background thread using
 * getDirFileCount. scanActivity.counter counts the attempts, and scanActivity.handshaking is
 * cleared once the handshake ends. It tells three outcomes apart: 0 succeeds and posts message 10,
 * -1 is retried, and any other value ends at once with the encryption_failed message.
 */
package com.taldeza.dv.activitys.devmanager;

import androidx.fragment.app.y0_2;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.StorageUtils;

import logging.Logger2;

public final class ScanHandshakeThread extends Thread {
    public final DeviceScanActivity scanActivity;

    public ScanHandshakeThread(DeviceScanActivity self) {
        this.scanActivity = self;
    }

    @Override
    public void run() {
        y0_2.j(new StringBuilder("握手 handShakeCount "), scanActivity.counter, "DeviceScanActivity");
        int result = StorageUtils.helper.getProtocol().getDirFileCount();
        // The counter is incremented after the probe, so the fourth -1 result brings it to 4 and
        // stops retrying. Earlier -1 results post message 5050 after 1000 ms.
        scanActivity.counter++;
        if (result == 0) {
            //握手成功
            Logger2.debug("DeviceScanActivity", "握手成功");
            scanActivity.handshaking = false;
            scanActivity.counter = 0;

            scanActivity.handler.removeMessages(10);
            scanActivity.handler.sendEmptyMessage(10);
            Logger2.debug("DeviceScanActivity", "47456 注册 通信成功");

        } else if (result == -1) {
            //握手失败
            Logger2.error("DeviceScanActivity", "握手失败");
            if (scanActivity.counter > 3) {
                scanActivity.handshaking = false;
                scanActivity.counter = 0;
                scanActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure toast appears only if the connecting dialog is still
                        // showing. Unlike DeviceManagerActivity's handshake, this path leaves the
                        // Wi-Fi connected.
                        if (scanActivity.connectingDialog != null && scanActivity.connectingDialog.isShowing()) {
                            scanActivity.dismissConnectingDialog();
                            ToastHelper.showShort(scanActivity.getApplicationContext(), scanActivity.getString(R.string.connect_failed));
                        }
                    }
                });
            } else {
                scanActivity.handler.sendEmptyMessageDelayed(5050, 1000);
            }
        } else {
            // Other non-zero results skip retrying and leave counter and handshaking unchanged.
            scanActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (scanActivity.connectingDialog != null && scanActivity.connectingDialog.isShowing()) {
                        scanActivity.dismissConnectingDialog();
                        ToastHelper.showShort(scanActivity.getApplicationContext(), scanActivity.getString(R.string.encryption_failed));
                    }
                }
            });
        }


    }

}
