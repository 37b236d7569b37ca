/*
 * Stops recording and then opens the speech-activation screen. On the UI thread it returns early
 * while connecting, and otherwise shows a waiting view. A worker thread then reads the work status
 * and skips everything during an emergency recording. Otherwise it waits after a recent click,
 * sends the stop query, and starts ActivateSpeechActivity when the query returns index 0.
 */
package app.preview.actions;

import android.content.Intent;
import android.view.View;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.debug.ActivateSpeechActivity;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.selnelor.cameralib.utils.StorageUtils;
import app.device.IndexHolder;
import app.device.StringPair;
import app.support.AppHelper;
import logging.Logger2;

public final class StopRecordActivateClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public StopRecordActivateClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isConnecting(true)) {
            return;
        }
        // A tap counts as busy only when the progress bar is visible and the waiting text is also
        // shown; such a repeated tap is ignored.
        if (!(activity.progressBar.getVisibility() == View.VISIBLE)
                || !(activity.textEmrRecording.getText().toString().equals(activity.getString(R.string.waiting)))) {
            String format = "PreviewActivity";

            Logger2.d(format, "固件升级 Click 显示加载");
            activity.showBufferingView(activity.getString(R.string.waiting), 0L);
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    StringPair workStatus = new StringPair();
                    StorageUtils.helper.readWorkStatus(workStatus);
                    String emrFlagString = workStatus.value;
                    // A "true" work status forces workState to the emergency-recording value,
                    // which blocks the stop below.
                    if ("true".equals(emrFlagString)) {
                        StorageUtils.helper.workState = "STATEMNG_EMR_BEGIN";
                    }
                    String workState = StorageUtils.helper.workState;

                    if (!"STATEMNG_EMR_BEGIN".equals(workState)) {
                        // If the last click was under 1000 ms ago, the thread sleeps a full
                        // second, not the remainder; for example, a click 300 ms ago still waits
                        // 1000 ms.
                        if (System.currentTimeMillis() - activity.lastClickTime < 1000L) {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        IndexHolder r = StorageUtils.helper.queryRecords("stop");
                        AppHelper.writeLogFile("PreviewActivity", "停止录像", "logAutoRecord.txt");
                        // Any non-zero index leaves the user on the preview, and the waiting view
                        // is not hidden here.
                        if (r.index == 0) {
                            AppHelper.writeLogFile("PreviewActivity", "停止录像成功，进入语音激活页面", "logAutoRecord.txt");

                            Intent intent = new Intent(activity, ActivateSpeechActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                }
            }).start();
        }
    }
}
