/*
 * Plays the camera stream full screen and keeps it going: onResume calls run(), which opens the
 * RTSP address of the first preview toggle entry. Each completion or error schedules run() again
 * through the handler 3000 ms later. onPause cancels any pending restart before it stops playback,
 * so the stream is not reopened while the screen is hidden.
 */
package com.taldeza.dv.activitys.debug;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.utils.StorageUtils;
import com.taldeza.dv.activitys.preview.view.ijk.IjkVideoView;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The live view of pre-model 3 cameras: the camera's first stream, full screen, restarted 3 s after
 * it ends or fails.
 */
public class LiveActivity extends Activity implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, Runnable {
    public IjkVideoView videoView;
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new IjkVideoView(this, null);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        setContentView(videoView);
    }

    @Override
    public void onResume() {
        super.onResume();
        run();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(this);
        videoView.stopPlayback();
    }

    @Override
    public void run() {
        List list = StorageUtils.helper.getProtocol().getPreviewToggleList();
        // With no preview entry there is nothing to play, so the screen closes instead of
        // retrying.
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        videoView.setVideoPath(((PreviewToggleInfo) list.get(0)).getRtsp());
        videoView.start();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        handler.postDelayed(this, 3000L);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        handler.postDelayed(this, 3000L);
        // Returning true reports the error as handled to IjkVideoView, whose own error listener
        // passes this result back to the player.
        return true;
    }
}
