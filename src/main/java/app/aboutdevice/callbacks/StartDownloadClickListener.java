/*
 * Click handler that starts a device firmware upgrade. If the activity already has the upgrade
 * file, it goes straight to startUpgradeFlow. Otherwise it downloads the package named by
 * upgradePktName into the uploader's directory while the progress dialog is shown. The results go
 * to an UpgradeCallbackImpl, which calls startUpgradeFlow when the download succeeds.
 */
package app.aboutdevice.callbacks;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.m_2;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;
import com.selnelor.cameralib.utils.StringUtils;

import app.filelist.FileUtils;
import logging.Logger2;
import app.support.AppHelper;
import app.upgrade3.FirmwareUploader;

public final class StartDownloadClickListener implements View.OnClickListener {
    public final AboutDeviceActivity activity;

    public StartDownloadClickListener(AboutDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An existing file skips the download entirely.
        if (activity.checkUpgradeFileExists()) {
            activity.startUpgradeFlow();
        } else {
            AppHelper.writeLogFile("AboutDeviceActivity", "准备下载固件 " + this.activity.localUpgradePath, "logDevUpgrade.txt");

            Logger2.log("AboutDeviceActivity", "download()");
            // With no package name there is nothing to fetch, so the case is only logged and no
            // dialog appears.
            if (TextUtils.isEmpty(this.activity.upgradePktName)) {
                AppHelper.writeLogFile("AboutDeviceActivity", "downloadPath 为空 ", "logDevUpgrade.txt");
                m_2.g(new StringBuilder().append("download() "), this.activity.upgradePktName, "AboutDeviceActivity");
            } else {
                // The dialog is shown before the download starts so that UpgradeCallbackImpl can
                // update and close it.
                this.activity.progressDialog.setTitle(this.activity.getString(R.string.download_title));
                this.activity.progressDialog.show();

                String upgradePktName = FirmwareUploader.getUploadDir(this.activity);

                String upgradePktName2 = StringUtils.getFileName(this.activity.upgradePktName);

                FileUtils.downloadFile(
                        this.activity.upgradePktName,
                        upgradePktName,
                        upgradePktName2,
                        new UpgradeCallbackImpl(this.activity));
            }
        }
    }
}
