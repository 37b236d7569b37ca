/*
 * Turns the outcome of the firmware download started by StartDownloadClickListener into changes on
 * the activity's progress dialog. Every dialog change is posted with runOnUiThread, so it runs on
 * the main thread whichever thread calls back. On success, the callback stores the local path,
 * marks the activity as needing an upgrade and continues into startUpgradeFlow. On failure, it
 * shows the message in a toast and dismisses the dialog.
 */
package app.aboutdevice.callbacks;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;

import app.filelist.FileCallback;
import logging.Logger2;
import app.support.AppHelper;

public final class UpgradeCallbackImpl implements FileCallback {
    public final AboutDeviceActivity activity;

    public UpgradeCallbackImpl(final AboutDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String path) {
        // Both fields are set before the UI step is posted, so they already hold their values when
        // startUpgradeFlow runs.
        activity.localUpgradePath = path;
        activity.needUpgrade = true;
        AppHelper.writeLogFile("AboutDeviceActivity", "下载成功 " + path, "logDevUpgrade.txt");
        Logger2.log("AboutDeviceActivity", " complete " + path);

        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // For the two device types named here the dialog stays open, retitled for upload
                // and reset to 0; any other type has it dismissed before the upgrade flow starts.
                if (!activity.deviceType.equals("HiDvr") && !activity.deviceType.equals("gokeDvr")) {
                    activity.progressDialog.dismiss();
                } else {
                    activity.progressDialog.setTitle(activity.getString(R.string.upload_title));
                    activity.progressDialog.setProgress(0);
                }

                activity.startUpgradeFlow();
            }
        });
    }

    @Override
    public void onProgress(final float total, final float progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Logger2.log("AboutDeviceActivity", " progress " + progress);
                // The float is truncated, so 42.9 shows as 42.
                activity.progressDialog.setProgress((int) progress);
            }
        });
    }

    @Override
    public void onResult(int i, final String message) {
        AppHelper.writeLogFile("AboutDeviceActivity", "下载失败 " + message, "logDevUpgrade.txt");
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of throwing.
                ToastHelper.showShort(activity.getApplicationContext(), "" + message);
                activity.progressDialog.dismiss();
            }
        });
    }
}
