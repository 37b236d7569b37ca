/*
 * Saves each toggle of DeviceScanActivity's three switches to PreferenceStore under its own key.
 * It refreshes the scan list adapter after the RSSI and Wi-Fi name switches.
 */
package com.taldeza.dv.activitys.devmanager;

import android.annotation.SuppressLint;
import android.widget.CompoundButton;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;

public final class WifiSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DeviceScanActivity scanActivity;

    public WifiSwitchCheckListener(DeviceScanActivity self) {
        scanActivity = self;
    }

    /**
     * Resource ids are compared with if/else rather than a switch, which is what this lint
     * suppression covers.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceScanActivity target;

        if (buttonView.getId() == R.id.switchRssi) {
            //信号强度开关改变
            PreferenceStore.putValue(scanActivity.getApplicationContext(), "is_rssi_auto_connect", isChecked);
            target = scanActivity;

        } else {
            if (buttonView.getId() == R.id.switchAutoExit) {
                //测试成功，是否自动退出本页面
                PreferenceStore.putValue(scanActivity.getApplicationContext(), "is_test_pass_auto_exit", isChecked);
                // The auto-exit switch returns before the adapter refresh, so toggling it leaves
                // the list untouched.
                return;

            } else if (buttonView.getId() == R.id.switchWifiName) {
                PreferenceStore.putValue(scanActivity.getApplicationContext(), "is_wifiname_auto_connect", isChecked);
                target = scanActivity;

            } else {
                // Any other view id is ignored.
                return;
            }
        }

        target.adapter.notifyDataSetChanged();
    }

}
