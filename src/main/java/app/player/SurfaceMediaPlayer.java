/*
 * Implements PlayerControl on Android's MediaPlayer, showing frames in a SurfaceView. initialize
 * must run first: it creates the player and registers a surface callback that attaches the display
 * and keeps the holder once the surface changes. setSource then loads and prepares the source
 * synchronously and installs PreparedListener. pause, play, the position and duration queries,
 * isPlaying and seekToPosition do nothing or return 0 or false when no player exists, while
 * setPlaySpeed2 throws on a null player.
 */
package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import kotlin.jvm.internal.Intrinsics;

public final class SurfaceMediaPlayer implements PlayerControl {
    public final SurfaceView surfaceView;
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;

    public SurfaceMediaPlayer(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * stop then reset returns the player to its idle state so a new data source can be set; the
     * player itself is kept, not released.
     */
    @Override
    public final void release() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.stop();
        }
        player = this.mediaPlayer;
        if (player != null) {
            player.reset();
        }
    }

    @Override
    public final void setSource(Context context, String sourceUri) {
        try {
            // context is only checked for null here; the path or URI string goes straight to
            // setDataSource.
            Intrinsics.checkParameterIsNotNull(context, "context");

            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.setDataSource(sourceUri);
            }

            player = this.mediaPlayer;
            if (player != null) {
                // prepare blocks until the source is ready, so setSource does not return before
                // preparation finishes.
                player.prepare();
            }

            player = this.mediaPlayer;
            if (player != null) {
                player.setOnPreparedListener(new PreparedListener(this));
            }
        } catch (Throwable throwable) {
            // Checked exceptions from setDataSource or prepare, such as IOException, pass out
            // unchanged even though this method declares none.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void initialize() {
        this.mediaPlayer = new MediaPlayer();
        SurfaceHolder surfaceHolder = this.surfaceView.getHolder();
        // Reuses a holder kept by an earlier surfaceChanged callback; on the first call it is
        // still null, and the display is attached only when the callback fires.
        if (this.surfaceHolder != null) {
            MediaPlayer player = this.mediaPlayer;
            Intrinsics.checkNotNull(player);
            player.setDisplay(this.surfaceHolder);
        }

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Intrinsics.checkParameterIsNotNull(holder, "p0");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Intrinsics.checkParameterIsNotNull(holder, "p0");
                // Attaches the holder captured from getHolder at registration, not the callback
                // argument, and stores it so a later initialize can attach it at once.
                MediaPlayer player = SurfaceMediaPlayer.this.mediaPlayer;
                Intrinsics.checkNotNull(player);
                player.setDisplay(surfaceHolder);
                SurfaceMediaPlayer.this.surfaceHolder = surfaceHolder;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Intrinsics.checkParameterIsNotNull(holder, "p0");
            }
        });
    }

    /**
     * This player has no frame preview mode, so the call has no effect.
     */
    @Override
    public final void enableFramePreview() {
    }

    @Override
    public final void pause() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public final void play() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.start();
        }
    }

    @Override
    public final int getCurrentPosition() {
        MediaPlayer player = this.mediaPlayer;
        // Position in milliseconds as reported by MediaPlayer, or 0 before initialize.
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public final int getDuration() {
        MediaPlayer player = this.mediaPlayer;
        return player != null ? player.getDuration() : 0;
    }

    /**
     * setPlaybackParams with a nonzero speed can start a paused player, so the earlier state is
     * restored afterwards: a playing player is started again, any other is paused. Needs
     * initialize, since a null player throws.
     */
    @Override
    public final void setPlaySpeed2(float speed) {
        var player = this.mediaPlayer;
        Intrinsics.checkNotNull(player);
        if (player.isPlaying()) {
            player = this.mediaPlayer;
            Intrinsics.checkNotNull(player);
            var mediaPlayer = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer);
            player.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));

            player = this.mediaPlayer;
            Intrinsics.checkNotNull(player);
            player.start();
        } else {
            player = this.mediaPlayer;
            Intrinsics.checkNotNull(player);
            var mediaPlayer = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer);
            player.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));

            player = this.mediaPlayer;
            Intrinsics.checkNotNull(player);
            player.pause();
        }
    }

    @Override
    public final boolean isPlaying() {
        MediaPlayer player = this.mediaPlayer;
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public final void seekToPosition(long position) {
        // From API 26 the long position is sought to the closest frame, even one between key
        // frames; older releases take an int with the default seek mode, and the cast keeps only
        // the low 32 bits of the value.
        if (Build.VERSION.SDK_INT >= 26) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
            }
        } else {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo((int) position);
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
