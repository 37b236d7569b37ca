/*
 * Background job that re-reads the camera connection state into the activity's emrFlag and, for
 * the "AUDIO" action, shows an open-audio or close-audio prompt on the UI thread.
 */
package test.tasks;

import camera.CameraDevice;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.test.TestActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import java.util.Objects;

import stream.StreamSetting;

public final class AudioToggleTask implements Runnable {
    public final TestActivity activity;
    public final String action;

    public AudioToggleTask(TestActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        TestActivity activity = this.activity;
        CameraDevice device = StorageUtils.helper;
        // emrFlag is written on this worker thread, and the posted prompt reads it later on the UI
        // thread, so the prompt shows the value current at that moment.
        activity.emrFlag = device.checkConnection();
        StreamSetting streamSetting = device.streamSetting;
        boolean audioOn = this.activity.emrFlag;
        Objects.requireNonNull(streamSetting);
        // Any other action string only refreshes emrFlag and shows nothing.
        if (action.equals("AUDIO")) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TestActivity activity = AudioToggleTask.this.activity;
                    activity.showPrompt(activity.emrFlag ? R.string.open_audio : R.string.close_audio);
                }
            });
        }
    }
}
