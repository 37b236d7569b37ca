/*
 * Handles the firmware-upgrade button. After guarding against repeated taps, it shows a waiting
 * loader and checks the camera's work status on a new thread. Unless the state is
 * STATEMNG_EMR_BEGIN, it sends a stop-recording query, and on success it opens the speech
 * activation screen.
 */
package test.tasks;

import android.content.Intent;
import android.view.View;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.debug.ActivateSpeechActivity;
import com.taldeza.dv.activitys.test.TestActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import app.device.IndexHolder;
import app.device.StringPair;
import app.support.AppHelper;
import camera.CameraDevice;
import logging.Logger2;

public final class UpgradeClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public UpgradeClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TestActivity activity = this.activity;
        int mode = TestActivity.PLACEHOLDER_INDEX;
        // When isLoadingBlocked(true) returns true, the tap is dropped before anything is shown.
        if (activity.isLoadingBlocked(true)) {
            return;
        }
        // A visible progress bar that already shows the waiting text means an earlier tap is still
        // being handled, so this tap is ignored.
        if (this.activity.progressBar.getVisibility() == View.VISIBLE && this.activity.emrRecordingText.getText().toString().equals(this.activity.getString(R.string.waiting))) {
            return;
        }
        Logger2.debug("PreviewActivity", "固件升级 Click 显示加载");
        TestActivity target = this.activity;
        target.showLoading(target.getString(R.string.waiting), 0L);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringPair pair = new StringPair();
                CameraDevice device = StorageUtils.helper;
                device.readWorkStatus(pair);
                // A "true" work-status value forces the STATEMNG_EMR_BEGIN state, which skips the
                // stop-and-open steps below.
                if ("true".equals(pair.value)) {
                    device.workState = "STATEMNG_EMR_BEGIN";
                }
                if (!"STATEMNG_EMR_BEGIN".equals(device.workState)) {
                    // If lastClickTime is less than 1000 ms ago, the thread waits one second
                    // before sending the stop query.
                    if (System.currentTimeMillis() - UpgradeClickListener.this.activity.lastClickTime < 1000) {
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    IndexHolder result = StorageUtils.helper.queryRecords("stop");
                    AppHelper.writeLogFile("PreviewActivity", "停止录像", "logAutoRecord.txt");
                    // Only index 0 counts as a successful stop; any other result logs the attempt
                    // and opens nothing.
                    if (result.index == 0) {
                        AppHelper.writeLogFile("PreviewActivity", "停止录像成功，进入语音激活页面", "logAutoRecord.txt");
                        Intent intent = new Intent(UpgradeClickListener.this.activity, ActivateSpeechActivity.class);
                        UpgradeClickListener.this.activity.startActivity(intent);
                    }
                }
            }
        }).start();
    }
}
