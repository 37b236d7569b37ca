/*
 * Treats a completion report from the media player as a dropped stream. It logs a reconnect to
 * three sinks, including logException.txt, and restarts playback through
 * PreviewActivity.startIjkPlayer with the true flag.
 */
package app.preview.actions;

import com.taldeza.dv.activitys.preview.PreviewActivity;
import app.support.AppHelper;
import logging.Logger2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
    public final PreviewActivity activity;

    public PlayerCompletionListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(IMediaPlayer mp) {
        AppHelper.logPreview("PreviewActivity", "重连...");

        AppHelper.writeLogFile("PreviewActivity", "预览界面，播放器认为播放结束了", "logException.txt");

        Logger2.error("PreviewActivity", "重连...");

        PreviewActivity.startIjkPlayer(this.activity, true);
    }
}
