/*
 * Orders Wi-Fi scan results for DeviceScanActivity's list. When AutoTestConfig.filterEnabled is
 * set, results not filtered by LocalDeviceFilterManager come before filtered ones, and ties fall
 * to signal strength.
 */
package com.taldeza.dv.activitys.devmanager;

import android.net.wifi.ScanResult;

import com.selnelor.cameralib.utils.LocalDeviceFilterManager;

import config.AutoTestConfig;

import java.util.Comparator;

public final class ScanResultComparator implements Comparator {
    public final DeviceScanActivity.DeviceListAdapter scanContext;

    public ScanResultComparator(DeviceScanActivity.DeviceListAdapter ctx) {
        this.scanContext = ctx;
    }

    @Override
    public int compare(Object o1, Object o2) {
        ScanResult scanResult0 = (ScanResult) o1;
        ScanResult scanResult1 = (ScanResult) o2;

        if (AutoTestConfig.filterEnabled) {
            // 是否过滤与此设备ssid相关的设备
            boolean s0 = !LocalDeviceFilterManager.getInstance().isFiltered(scanResult0.SSID, scanContext.activity.getApplicationContext());
            boolean s1 = !LocalDeviceFilterManager.getInstance().isFiltered(scanResult1.SSID, scanContext.activity.getApplicationContext());
            if (s0 != s1) {
                // Yields 1 when only o2 is unfiltered, which moves o1 after it, and -1 when only
                // o1 is unfiltered.
                return (s1 ? 1 : 0) - (s0 ? 1 : 0);
            }
        }

        // rssi 信号优先级高
        return scanResult1.level - scanResult0.level;
    }

}
