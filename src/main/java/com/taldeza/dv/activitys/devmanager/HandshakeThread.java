/*
 * Performs one handshake attempt with the device for DeviceManagerActivity on a background thread,
 * using getDirFileCount as the probe; a result of 0 means success. The attempt count lives in
 * activity.unusedCounter, and activity.handshaking is cleared once the handshake ends either way.
 */
package com.taldeza.dv.activitys.devmanager;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.StorageUtils;

import app.support.AppHelper;

public final class HandshakeThread extends Thread {
    public final DeviceManagerActivity activity;

    public HandshakeThread(DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppHelper.logConnect("DeviceManagerActivity", "握手 handShakeCount " + activity.unusedCounter);
        int result = StorageUtils.helper.getProtocol().getDirFileCount();
        // The counter is raised after each probe. The fourth failure therefore takes it to 4 and
        // ends retrying, while failures one to three post message 5050 after 1000 ms.
        activity.unusedCounter++;
        if (result == 0) //握手成功
        {
            AppHelper.logConnect("DeviceManagerActivity", "握手成功");
            activity.handshaking = false;
            activity.unusedCounter = 0;
            // Removing queued 5009 messages first means this send adds only one pending 5009.
            activity.handler.removeMessages(5009);
            activity.handler.sendEmptyMessage(5009);
            AppHelper.logConnect("DeviceManagerActivity", "47456 注册 通信成功");
        } else { //握手失败
            AppHelper.logConnect("DeviceManagerActivity", "握手失败");
            if (activity.unusedCounter > 3) {
                activity.handshaking = false;
                activity.unusedCounter = 0;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure path acts only if the connecting dialog is still showing: it
                        // closes the dialog, shows connect_failed and drops the Wi-Fi connection.
                        if (activity.connectingDialog != null && activity.connectingDialog.isShowing()) {
                            activity.dismissConnectingDialog();
                            ToastHelper.showShort(activity.getApplicationContext(), activity.getString(R.string.connect_failed));
                            activity.disconnectWifi();
                        }
                    }
                });
            } else {
                activity.handler.sendEmptyMessageDelayed(5050, 1000);
            }
        }
    }

}
