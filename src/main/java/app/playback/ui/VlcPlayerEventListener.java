/*
 * Turns libVLC player events into updates on the playback activity. Buffering events drive the
 * buffering indicator and a pending resume seek. Time, length and position events keep the time
 * labels and the seek bar current. End of playback either restarts from the seek bar position or
 * marks the video finished. Files ending in ".ts" take their total time from mVideoTotalTime in
 * seconds. Other files take it from the player's length in milliseconds.
 */
package app.playback.ui;

import android.util.Log;
import android.view.View;

import com.taldeza.dv.activitys.backplay.BackPlayVlcActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import org.videolan.libvlc.MediaPlayer;

import app.map.MapManager;
import camera.CameraDevice;
import logging.Logger2;

public final class VlcPlayerEventListener implements MediaPlayer.EventListener {
    private static final String TAG = "BackPlayVlcActivity";

    public final BackPlayVlcActivity activity;

    public VlcPlayerEventListener(BackPlayVlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.MediaChanged:
                Log.d(TAG, "VLC MediaChanged");
                break;
            case MediaPlayer.Event.Opening:
                Log.d(TAG, "VLC Opening");
                activity.setBufferingVisible(true, -1);
                break;
            case MediaPlayer.Event.Buffering:
                Log.d(TAG, "VLC Buffering：" + event.getBuffering());
                // The buffering percentage is truncated to an int and stored in lastSeekIndex
                // before it is tested.
                activity.lastSeekIndex = (int) event.getBuffering();
                if (activity.lastSeekIndex >= 100) {
                    // A positive startPosition is a pending resume point. Once buffering reaches
                    // 100 the player seeks there through setPosition and then clears startPosition
                    // and isManualSeek, so the seek runs once.
                    if (activity.startPosition > 0) {
                        Log.d(TAG, "VLC Buffering：lastPos " + activity.startPosition);
                        activity.mMediaPlayer.setPosition(activity.startPosition);
                        activity.startPosition = 0;
                        activity.isManualSeek = false;
                    } else {
                        Log.d(TAG, "VLC Buffering：隐藏加载框 " + activity.startPosition);
                        activity.setBufferingVisible(false, 100);
                        // The buffering indicator is hidden, and updatePlayButton(1) runs only
                        // when there is no pending resume point.
                        activity.updatePlayButton(1);
                    }
                } else {
                    // While a resume seek is pending the indicator shows 0 rather than the live
                    // percentage.
                    if (activity.startPosition > 0) {
                        activity.setBufferingVisible(true, 0);
                    } else {
                        activity.setBufferingVisible(true, (int) event.getBuffering());
                    }
                }
                break;
            case MediaPlayer.Event.Playing:
                Log.d(TAG, "VLC Playing");
                Log.d(TAG, "mMediaPlayer.getTitle()：" + activity.mMediaPlayer.getTitle());
                Log.d(TAG, "mMediaPlayer.getLength()：" + activity.mMediaPlayer.getLength());
                String fileName = activity.fileItemList.get(activity.playItem).getFileName();
                // A length of 0 returns at once and leaves the total-time label as it was.
                if (activity.mMediaPlayer.getLength() == 0) {
                    return;
                }
                if (fileName.endsWith(".ts")) {
                    activity.mTotalTimeTV.setText(activity.formatTime((int) activity.mVideoTotalTime * 1000));
                } else {
                    activity.mTotalTimeTV.setText(activity.formatTime((int) activity.mMediaPlayer.getLength()));
                }
                break;
            case MediaPlayer.Event.Stopped:
                Log.d(TAG, "VLC Stopped");
                activity.setBufferingVisible(false, -1);
                break;
            case MediaPlayer.Event.TimeChanged:
                activity.isPlayEnd = false;
                String fileName2 = activity.fileItemList.get(activity.playItem).getFileName();
                if (fileName2.endsWith(".ts")) {
                    // For ".ts" files the shown time is shifted forward by one second; for
                    // example, a change to 4000 ms is shown as formatTime(5000).
                    activity.mCurrentTimeValue = activity.formatTime((int) event.getTimeChanged() + 1000);
                } else {
                    activity.mCurrentTimeValue = activity.formatTime((int) event.getTimeChanged());
                }
                activity.mCurrentTimeTV.setText(activity.mCurrentTimeValue);
                break;
            case MediaPlayer.Event.ESAdded:
                Log.d(TAG, "VLC ESAdded");
                break;
            case MediaPlayer.Event.ESDeleted:
                Log.d(TAG, "VLC ESDeleted");
                break;
            case MediaPlayer.Event.PositionChanged:
                // VLC reports position as a fraction, which is scaled to the bar's 0 to 100 range;
                // for example, 0.425 becomes 42.
                activity.progressSeekBar.setProgress((int) (event.getPositionChanged() * 100));
                break;
            case MediaPlayer.Event.SeekableChanged:
                Log.d(TAG, "VLC SeekableChanged");
                break;
            case MediaPlayer.Event.PausableChanged:
                Log.d(TAG, "VLC PausableChanged");
                break;
            case MediaPlayer.Event.EncounteredError:
                Log.d(TAG, "VLC EncounteredError");
                activity.setBufferingVisible(false, -1);
                break;
            case MediaPlayer.Event.EndReached:
                Log.d(TAG, "VLC 播放结束");
                activity.isPlayEnd = true;
                if (activity.connectingProgress != null) {
                    activity.connectingProgress.setVisibility(View.GONE);
                }
                CameraDevice device = StorageUtils.helper;
                Logger2.log(TAG, "固件版本号:" + device.deviceAttr.getVersionCode());
                // A restart needs all three: a manual seek, a device version code below 111, and a
                // true result from a_2.e for the device and "HimDvr".
                if (activity.isManualSeek && device.deviceAttr.getVersionCode() < 111
                        && androidx.fragment.app.a_2.e(device, "HimDvr")) {// 拖动导致的播放结束时从当前进度重新播放
                    Logger2.log(TAG, " 拖动导致的播放结束 " + activity.progressSeekBar.getProgress() / 100.0f);
                    activity.stopPlayback();
                    // Playback stops and then starts again from the seek bar fraction; for
                    // example, progress 63 restarts at 0.63.
                    activity.startPlayback(activity.progressSeekBar.getProgress() / 100.0f);
                } else {
                    // In the normal end case the current time is made equal to the total, the bar
                    // is filled, the map is paused and the play button is set to state 0.
                    activity.mCurrentTimeTV.setText(activity.mTotalTimeTV.getText());
                    activity.mCurrentTimeValue = activity.mTotalTimeTV.getText().toString();
                    activity.progressSeekBar.setProgress(100);
                    MapManager.getInstance().pause();
                    activity.updatePlayButton(0);
                }
                break;
            case MediaPlayer.Event.Vout:
                Log.d(TAG, "VLC Vout" + event.getVoutCount());
                break;
            case MediaPlayer.Event.LengthChanged:
                // Milliseconds become whole seconds by integer division; for example, 59999 gives
                // 59. A length under 1000 ms gives 0 and is ignored.
                long newDuration = event.getLengthChanged() / 1000;
                Log.d(TAG, "VLC LengthChanged " + newDuration * 1000);
                if (0 != newDuration) {
                    activity.mVideoTotalTime = newDuration;
                    String fileName3 = activity.fileItemList.get(activity.playItem).getFileName();
                    // Only ".ts" files update the label here; other files get their total in the
                    // Playing event.
                    if (fileName3.endsWith(".ts")) {
                        activity.mTotalTimeTV.setText(activity.formatTime((int) newDuration * 1000));
                    }
                }
                break;
            case MediaPlayer.Event.ESSelected:
                Log.d(TAG, "VLC ESSelected");
                break;
        }
    }
}
