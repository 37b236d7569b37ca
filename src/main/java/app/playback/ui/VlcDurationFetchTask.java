/*
 * Runnable that finds the duration of the current VLC item and reports it to the activity. An
 * empty play URL sets the total time to 0 and posts message 13. Otherwise it asks the device
 * protocol for the file's info. If the duration is still 0 and the retry count is below
 * SET_TOTAL_TIME_LIMIT, it posts message 14 after UPDATE_TIME and counts the attempt. If not, it
 * clears the RecordController callback, sets the total-time label on the UI thread and posts 13.
 */
package app.playback.ui;

import android.text.TextUtils;

import com.taldeza.dv.activitys.backplay.BackPlayVlcActivity;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.StorageUtils;

import camera.CameraDevice;
import record.RecordController;

public final class VlcDurationFetchTask implements Runnable {
    public final BackPlayVlcActivity activity;

    public VlcDurationFetchTask(BackPlayVlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String playUrl = activity.fileItemList.get(activity.playItem).getFileHttpPath();
        if (TextUtils.isEmpty(playUrl)) {
            activity.mVideoTotalTime = 0;
            activity.m_playHandler.sendEmptyMessage(13);
            return;
        }
        // A fresh FileItem is filled by getFileInfo, and only its duration is read back into
        // mVideoTotalTime.
        FileItem fileItem = new FileItem();
        CameraDevice device = StorageUtils.helper;
        device.getProtocol().getFileInfo(device.ip, playUrl, fileItem);
        activity.mVideoTotalTime = fileItem.getDuration();
        // Retries are bounded by the counter: with a limit of 5 and a count of 4, a zero duration
        // posts 14 and makes the count 5. The next zero falls to the else branch and shows a time
        // of 0.
        if (activity.mVideoTotalTime == 0 && activity.m_waitFinishedCal < activity.SET_TOTAL_TIME_LIMIT) {
            activity.m_playHandler.sendEmptyMessageDelayed(14, activity.UPDATE_TIME);
            activity.m_waitFinishedCal += 1;
        } else {
            RecordController.getInstance().setCallback(null);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast applies before the multiply, so whole seconds become int
                    // milliseconds; for example, 125 seconds gives formatTime(125000).
                    activity.mTotalTimeTV.setText(activity.formatTime((int) activity.mVideoTotalTime * 1000));
                    activity.m_playHandler.sendEmptyMessage(13);
                }
            });
        }
    }
}
