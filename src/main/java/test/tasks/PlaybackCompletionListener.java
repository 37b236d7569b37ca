/*
 * When the player reports that playback ended, this replays the pending URL if one is set.
 * Otherwise it logs the end to logException.txt and restarts the live player through
 * startIjkPlayer.
 */
package test.tasks;

import com.taldeza.dv.activitys.test.TestActivity;

import java.util.Objects;

import app.support.AppHelper;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlaybackCompletionListener implements IMediaPlayer.OnCompletionListener {
    public final TestActivity activity;

    public PlaybackCompletionListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(IMediaPlayer player) {
        TestActivity activity = this.activity;
        String url = activity.pendingPlayUrl;
        // A non-null pendingPlayUrl means a test item's video was requested, so that video loops
        // instead of the stream reconnecting.
        if (url != null) {
            TestActivity.startVideoPath(activity, url);
        } else {
            AppHelper.writeLogFile("PreviewActivity", "预览界面，播放器认为播放结束了 重连...", "logException.txt");
            Objects.requireNonNull(this.activity);
            TestActivity.startIjkPlayer(this.activity, true);
        }
    }
}
