/*
 * Receives the outcome of a Wi-Fi connection attempt started for DeviceManagerActivity and decides
 * what the user sees next. Success clears activity.connecting and calls applyDeviceAddress.
 * Failure is sorted by ConnectionErrorCode into a recovered timeout, a scan retry, a not-found
 * notice, a timeout dialog, a password toast or a generic settings dialog. The two early exits in
 * failed leave activity.connecting set; every other failure path clears it and dismisses the
 * connecting dialog.
 */
package com.taldeza.dv.activitys.devmanager;

import android.text.TextUtils;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

import logging.Logger2;
import app.support.AppHelper;

public final class WifiConnectListener implements ConnectionSuccessListener {
    public final DeviceManagerActivity activity;

    public WifiConnectListener(DeviceManagerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void success() {
        AppHelper.logConnect("DeviceManagerActivity", "连接成功 success()");
        activity.connecting = false;
        // The dialog is closed here only when the static wifiConnected flag is already set;
        // applyDeviceAddress runs in both cases.
        if (DeviceManagerActivity.wifiConnected) {
            activity.dismissConnectingDialog();
        }
        activity.applyDeviceAddress();
    }

    @Override
    public void failed(ConnectionErrorCode connectionErrorCode) {
        // 超时但当前已连上目标 WiFi 时，按连接成功处理
        if (connectionErrorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {
            // Quotes are stripped from connectingSsid before the check. firstCheckPending is set
            // in both branches, and the connecting dialog stays open only when
            // isCurrentWifiConnected also holds.
            String ssid = activity.connectingSsid.replace("\"", "");
            if (activity.isConnectedTo(ssid)) {
                activity.firstCheckPending = true;
                if (activity.isCurrentWifiConnected()) {
                    AppHelper.logConnect("DeviceManagerActivity", "连接成功，是我们的设备");
                } else {
                    activity.dismissConnectingDialog();
                }
                return;
            } else {
                AppHelper.logConnect("DeviceManagerActivity", "超时");
            }
        }
        if (connectionErrorCode == ConnectionErrorCode.COULD_NOT_SCAN) {
            // A scan failure posts message 5040 after 1000 ms and returns with connecting still
            // set.
            activity.handler.sendEmptyMessageDelayed(5040, 1000);
            return;
        }

        activity.connecting = false;
        activity.dismissConnectingDialog();
        String defaultPwd = activity.getString(R.string.defult_pwd);
        if (connectionErrorCode == ConnectionErrorCode.DID_NOT_FIND_NETWORK_BY_SCANNING) {
            String devPkg = PreferenceStore.getLocalDevPackage(activity.getApplicationContext());
            Logger2.debug("DeviceManagerActivity", "devPkg " + devPkg);

            // A package that starts with hime. or contains dual gets a one-button settings dialog,
            // with null as the third argument. Any other or empty package gets a not_found_nearby
            // toast.
            if (!TextUtils.isEmpty(devPkg) && (devPkg.startsWith("hime.") || devPkg.contains("dual"))) {
                activity.confirmDialog = null;
                activity.showGoSystemSettingDialog(activity.getString(R.string.mst_8629q_wifi_tips), activity.getString(R.string.ok), null);
            } else {
                String tips = activity.getString(R.string.not_found_nearby);
                ToastHelper.showShort(activity.getApplicationContext(), tips);
            }

            return;
        }

        if (connectionErrorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {
            activity.confirmDialog = null;
            activity.showGoSystemSettingDialog(String.format(activity.getString(R.string.wifi_go_system_set_tips), activity.getString(R.string.connect_timeout), activity.connectingSsid, defaultPwd), activity.getString(R.string.cancel), activity.getString(R.string.i_know));
            return;
        }

        String reason = activity.getString(R.string.connect_failed);
        if (connectionErrorCode == ConnectionErrorCode.AUTHENTICATION_ERROR_OCCURRED) {
            AppHelper.logConnect("DeviceManagerActivity", "连接失败，密码错误! WIFI:" + activity.connectingSsid);
            reason = activity.getString(R.string.password_error_tips);
            ToastHelper.showShort(activity.getApplicationContext(), reason);
            return;
        } else {
            // Other codes append the enum name after a space, so the dialog shows the
            // connect_failed text followed by the code's name.
            reason += " " + connectionErrorCode;
        }
        activity.showGoSystemSettingDialog(String.format(activity.getString(R.string.wifi_go_system_set_tips), reason, activity.connectingSsid, defaultPwd), activity.getString(R.string.cancel), activity.getString(R.string.i_know));
    }

}
