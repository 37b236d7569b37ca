/*
 * Deletes the device named by activity.extraText from the saved device list. It then refreshes the
 * device list UI and drops the Wi-Fi connection if the phone is on that device's network.
 */
package com.taldeza.dv.activitys.devmanager;

import android.net.wifi.WifiInfo;
import android.view.View;

import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.PreferenceStore;

import app.support.AppHelper;

public final class DeleteDeviceClickListener implements View.OnClickListener {
    public final DeviceManagerActivity activity;

    public DeleteDeviceClickListener(DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AppHelper.writeLogFile("DeviceManagerActivity", "点击了删除设备按钮 " + activity.extraText, "logUrl.txt");
        LocalDevicePwdManager.getInstance().removeDevice(activity.getApplicationContext(), activity.extraText);
        PreferenceStore.setSlidesCache(activity.getApplicationContext(), "");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.menuWindow.dismiss();
                // The list is reloaded from LocalDevicePwdManager after the removal, and the same
                // list object is handed to the adapter before it is notified.
                activity.devices = LocalDevicePwdManager.getInstance().loadDevList(activity.getApplicationContext());
                activity.deviceAdapter.items = activity.devices;
                activity.deviceAdapter.notifyDataSetChanged();
                activity.refreshDeviceList();
                WifiInfo info = activity.wifiManager.getConnectionInfo();
                // getSSID returns the name in double quotes, so quotes are stripped from both
                // sides before comparing; for example "Cam01" and Cam01 both become Cam01 and
                // match.
                String currentSSID = info.getSSID().replace("\"", "");
                if (currentSSID.equals(activity.extraText.replace("\"", "")))
                    activity.disconnectWifi();
            }
        });
    }

}
