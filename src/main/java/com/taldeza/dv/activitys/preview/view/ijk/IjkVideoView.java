/*
 * Wraps one IjkMediaPlayer at a time and tracks two states: currentState is where the player is,
 * and targetState is what the caller last asked for. setVideoPath stores the path, and openVideo
 * drops any old player, builds a new one and prepares it asynchronously. A start or pause made
 * before preparation only records the target; the prepared callback then starts playback if the
 * target is playing. Completion and error set both states and are passed on to the listeners a
 * screen registered, which are read when each event arrives.
 */
package com.taldeza.dv.activitys.preview.view.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TableLayout;

import com.selnelor.cameralib.utils.PreferenceStore;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player view of the live and file screens: opens the path in an IjkMediaPlayer, decoding in
 * hardware (MediaCodec) or software as the saved decode model says (0 hard, 1 soft), and starts it
 * once prepared if start was asked for.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_COMPLETED = 5;
    public boolean canPause = true, canSeekBack = true, canSeekForward = true;
    public IjkMediaPlayer mediaPlayer;
    public String path;
    public int currentState = STATE_IDLE, targetState = STATE_IDLE;
    public int mVideoWidth, mVideoHeight;
    public TableLayout hudView;
    public IMediaPlayer.OnPreparedListener onPreparedListener;
    public IMediaPlayer.OnCompletionListener onCompletionListener;
    public IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    public void openVideo() {
        // Releasing with false keeps targetState, so a start() asked for earlier still applies
        // once the new player is prepared.
        release(false);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec",
                PreferenceStore.getDecodeModel(getContext()).intValue() == 0 ? 1 : 0);
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                currentState = STATE_PREPARED;
                // Width and height are cached here, so getmVideoWidth and getmVideoHeight answer
                // without touching the player and still hold the last values after release.
                mVideoWidth = mediaPlayer.getVideoWidth();
                mVideoHeight = mediaPlayer.getVideoHeight();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                // Example: setVideoPath followed at once by start() finds the view still
                // PREPARING, so start only sets the target; this check then starts the prepared
                // player.
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Setting the target to COMPLETED as well means a reopen does not start by itself;
                // the caller must call start() again, as LiveActivity's run() does.
                currentState = targetState = STATE_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                currentState = targetState = STATE_ERROR;
                // With no registered listener the error is reported as not handled.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
        currentState = STATE_PREPARING;
    }

    public boolean isInPlaybackState() {
        // Every control method checks this first, so calls on a released, failed or still
        // preparing player are skipped or answered with defaults.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // The target is recorded even when the player is not ready yet, which is what lets
        // onPrepared start it later.
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Pausing a player that is not playing leaves currentState alone but still moves the
        // target to PAUSED, so a pending prepare will not start playback on its own.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public boolean isPreviewing() {
        return isPlaying();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // The player is stopped first, then release(true) frees it and sets both states to
            // IDLE.
            mediaPlayer.stop();
        }
        release(true);
    }

    /**
     * release(false) is the path for reopening (openVideo, resetPlayer), and release(true) is the
     * path for ending playback (stopPlayback, reset, stopBackgroundPlay).
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
        if (clearTargetState) {
            targetState = STATE_IDLE;
        }
    }

    /**
     * Drops the player before a restart, keeping what was asked for (playing or not).
     */
    public void resetPlayer() {
        release(false);
    }

    public void reset() {
        release(true);
    }

    public void stopBackgroundPlay() {
        release(true);
    }

    public void setHudView(TableLayout hudView) {
        this.hudView = hudView;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    public int getmVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getDuration() {
        // Returns -1 outside a playback state; the player's long value is cast to int.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBack;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
