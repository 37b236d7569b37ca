/*
 * A runnable that refreshes PreviewActivity.emrFlag from StorageUtils.helper.checkConnection() on
 * whatever thread runs it. Only when mode is exactly "AUDIO" does it then post a prompt to the UI
 * thread, showing either the open-audio or the close-audio string.
 */
package app.preview.actions;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import stream.StreamSetting;

public final class AudioToggleTask implements Runnable {
    public final PreviewActivity activity;
    public final String mode;

    public AudioToggleTask(PreviewActivity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        PreviewActivity activity = this.activity;
        activity.emrFlag = StorageUtils.helper.checkConnection();

        boolean emrFlag = this.activity.emrFlag;
        StreamSetting streamSetting = StorageUtils.helper.streamSetting;
        // The comparison is case-sensitive, and a null mode would throw here.
        if (this.mode.equals("AUDIO")) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    PreviewActivity activity = AudioToggleTask.this.activity;
                    // The inner runnable reads emrFlag again when it runs, so a later write to
                    // that field changes which prompt appears.
                    activity.showTextPrompt(activity.emrFlag ? R.string.open_audio : R.string.close_audio);
                }
            });
        }
    }
}
