/*
 * Downloads the device log into the app log directory through the storage helper's protocol and
 * closes the wait dialog. It then opens DbgPreferActivity with type send_log on success, or shows
 * an operation-failed toast on failure.
 */
package com.taldeza.dv.activitys.aboutdevice;

import android.content.Intent;

import app.support.AppHelper;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.debug.DbgPreferActivity;
import com.selnelor.cameralib.utils.StorageUtils;

public final class SendLogTask implements Runnable {
    public final AboutDeviceActivity activity;

    @Override
    public final void run() {
        // The boolean from the download call alone picks the branch below.
        boolean success = StorageUtils.helper.getProtocol().downloadDeviceLog(AppHelper.getLogDir());
        // The wait dialog is closed whatever the result, before the success or failure branch runs.
        activity.runOnUiThread(activity::dismissDialog);
        if (success) {
            Intent intent = new Intent(activity, DbgPreferActivity.class);
            int code = DbgPreferActivity.DEFAULT_CODE;
            intent.putExtra("type", "send_log");
            activity.startActivity(intent);
        } else {
            // Toasts must run on the UI thread, so the failure message is posted there like the
            // dismiss above.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ToastHelper.showShort(activity.getApplicationContext(), activity.getString(R.string.operation_failed));
                }
            });
        }
    }

    public SendLogTask(AboutDeviceActivity activity) {
        this.activity = activity;
    }
}
