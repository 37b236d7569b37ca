/*
 * Handles a tap on DeviceManagerActivity's app settings button. It logs the tap, clears the
 * settings red-dot flag, posts message 5015 to the activity handler and opens AppPreferActivity.
 */
package com.taldeza.dv.activitys.devmanager;

import android.content.Intent;
import android.view.View;

import com.taldeza.dv.activitys.appsettings.AppPreferActivity;

import com.selnelor.cameralib.utils.PreferenceStore;
import app.support.AppHelper;

public final class AppSettingsClickListener implements View.OnClickListener {
    public final DeviceManagerActivity activity;

    public AppSettingsClickListener(DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppHelper.writeLogFile("DeviceManagerActivity", "点击了APP设置按钮", "logUrl.txt");
        PreferenceStore.setSettingRedDot(activity.getApplicationContext(), false);
        activity.handler.sendEmptyMessage(5015);
        Intent app_pre = new Intent(activity, AppPreferActivity.class);
        // Started for a result with request code 0, so the result comes back to
        // DeviceManagerActivity.
        activity.startActivityForResult(app_pre, 0);
    }
}
