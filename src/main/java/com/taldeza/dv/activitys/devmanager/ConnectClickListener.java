/*
 * Runs the checks that gate a device connection from DeviceManagerActivity, in a fixed order:
 * Wi-Fi permissions, then the GPS location provider, then whether a factory restore is under way.
 * A failing check shows a toast or dialog and returns, so connectToDevice is reached only when all
 * three pass.
 */
package com.taldeza.dv.activitys.devmanager;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;

import dialog.LocationTipsDialogFragment;

import permission.PermissionChecker;
import app.support.AppHelper;

public final class ConnectClickListener implements View.OnClickListener {
    public final DeviceManagerActivity activity;

    public ConnectClickListener(DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppHelper.writeLogFile("DeviceManagerActivity", "点击了连接按钮", "logUrl.txt");
        String[] wifiPermissionsToCheck;

        // 判断Android系统版本 Android13 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            wifiPermissionsToCheck = DeviceManagerActivity.wifiPermissionsWithNearby;
        } else {
            wifiPermissionsToCheck = DeviceManagerActivity.wifiPermissions;
        }

        if (!PermissionChecker.hasPermissions(activity.getApplicationContext(), wifiPermissionsToCheck)) {
            ToastHelper.showLong(activity.getApplicationContext(), activity.getString(R.string.missing_permission));
            AppHelper.writeLogFile("DeviceManagerActivity", "没有权限，返回", "logConnect.txt");
            return;
        }


        // With GPS off, a LocationTipsDialogFragment carrying the target SSID is shown instead of
        // connecting. The dialog is kept in activity.warningDialog and given the activity handler
        // so it can post back to it.
        LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationTipsDialogFragment tip = new LocationTipsDialogFragment();
            Bundle args = new Bundle();
            args.putString("SSID", activity.connectingSsid);
            tip.setArguments(args);
            activity.warningDialog = tip;
            activity.warningDialog.handler = activity.handler;
            activity.warningDialog.show(activity.getFragmentManager(), null);

            return;
        }

        AppHelper.writeLogFile("DeviceManagerActivity", "有权限", "logUrl.txt");

        // A restore in progress blocks connecting even when permissions and location are in place.
        if (activity.isRestoringDevice()) {
            ToastHelper.showShort(activity.getApplicationContext(), activity.getString(R.string.tips_restoreing));
            AppHelper.writeLogFile("DeviceManagerActivity", "正在恢复工厂设置，返回", "logUrl.txt");
            return;
        }

        // 连接设备
        activity.connectToDevice();
    }
}
