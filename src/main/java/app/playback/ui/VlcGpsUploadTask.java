/*
 * Runnable that downloads the GPS file for the item at playItem from its HTTP path to its local
 * path, passing null and 3000. It then posts message 18 to m_playHandler.
 */
package app.playback.ui;

import com.taldeza.dv.activitys.backplay.BackPlayVlcActivity;
import com.selnelor.cameralib.utils.FileUtils;

public final class VlcGpsUploadTask implements Runnable {
    public final BackPlayVlcActivity activity;

    public VlcGpsUploadTask(BackPlayVlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileUtils.downloadFile(
                activity.fileItemList.get(activity.playItem).getVideoGpsHttpPath(),
                activity.fileItemList.get(activity.playItem).getVideoGpsLocalPath(), null,3000);
        activity.m_playHandler.sendEmptyMessage(18);
    }
}
