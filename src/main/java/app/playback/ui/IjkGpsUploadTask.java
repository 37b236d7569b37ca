/*
 * Runnable that downloads the GPS file for the item at playingIndex from its HTTP path to its
 * local path, passing null and 3000 to downloadFile. It then posts message 18 to the activity's
 * handler.
 */
package app.playback.ui;

import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;
import com.selnelor.cameralib.utils.FileUtils;

public final class IjkGpsUploadTask implements Runnable {
    public final BackPlayIjkActivity activity;

    public IjkGpsUploadTask(BackPlayIjkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileUtils.downloadFile(
                activity.fileItems.get(activity.playingIndex).getVideoGpsHttpPath(),
                activity.fileItems.get(activity.playingIndex).getVideoGpsLocalPath(), null,3000);
        // Message 18 is sent only after downloadFile returns, so the handler sees it after the
        // download call has finished.
        activity.handler.sendEmptyMessage(18);

    }
}
