/*
 * Implements PlayerControl with libVLC, drawing into a VLCVideoLayout. The constructor creates the
 * LibVLC instance and its player and registers VlcEventListener, so setSource can attach views and
 * start playing at once; initialize does nothing. Positions are percentages kept by the listener,
 * getDuration returns the raw length, and speed changes are only logged.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.activity.n_2;

import text.StringBuilderUtil;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public final class VlcPlayer implements PlayerControl {
    public Context context;
    public VLCVideoLayout videoLayout;
    public MediaPlayer mediaPlayer = null;
    public LibVLC libVlc = null;
    public int position = 0;

    /**
     * Releases the media player before the LibVLC instance that created it; both fields keep their
     * references afterwards.
     */
    @Override
    public final void release() {
        Log.d("VideoPlayerOfVlcPlayer", "releasePlayer()");
        MediaPlayer player = this.mediaPlayer;
        if (player == null) return;
        player.release();
        this.libVlc.release();
    }

    @Override
    public final void initialize() {

    }

    @Override
    public final void setSource(Context context, String uri) {
        // Views are attached on every setSource, before media is set, so video output has a
        // surface when play starts.
        this.mediaPlayer.attachViews(this.videoLayout, null, true, false);
        this.mediaPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);

        Media media;
        // Any string containing http anywhere is parsed as a URI; any other string goes to the
        // path constructor. For example, /sdcard/http_clip.mp4 takes the URI route.
        if (uri.contains("http")) {
            var parse = Uri.parse(uri);
            media = new Media(this.libVlc, parse);
        } else {
            media = new Media(this.libVlc, uri);
        }

        this.mediaPlayer.setMedia(media);
        // setMedia has already given the player its own hold on the media, so dropping this
        // reference does not stop playback.
        media.release();
        this.mediaPlayer.play();
    }

    @Override
    public final void enableFramePreview() {
        Log.d("VideoPlayerOfVlcPlayer", "enableFramePreviewMode()");
    }

    @Override
    public final void pause() {
        Log.d("VideoPlayerOfVlcPlayer", "pausePlayer()");
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Builds LibVLC with an empty option list and a player on it, and registers the listener that
     * feeds position, so both exist before any other method runs.
     */
    public VlcPlayer(VLCVideoLayout videoLayout, Context context) {
        this.videoLayout = videoLayout;
        this.context = context;
        ArrayList<String> arrayList = new ArrayList<>();
        this.libVlc = new LibVLC(this.context, arrayList);
        this.mediaPlayer = new MediaPlayer(this.libVlc);
        this.mediaPlayer.setEventListener(new VlcEventListener(this));
    }

    @Override
    public final void play() {
        Log.d("VideoPlayerOfVlcPlayer", "pausePlayer()");
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.play();
        }
    }

    @Override
    public final int getCurrentPosition() {
        // Returns the truncated percentage stored by VlcEventListener, not milliseconds; it stays
        // 0 until the first position event.
        return this.position;
    }

    @Override
    public final int getDuration() {
        if (this.mediaPlayer != null) {
            n_2.d(StringBuilderUtil.builder("getDuration() "),
                    (int) this.mediaPlayer.getLength(),
                    "VideoPlayerOfVlcPlayer");
            // The length is narrowed to int and returned; with no player the result is 0.
            return (int) this.mediaPlayer.getLength();
        } else {
            Log.d("VideoPlayerOfVlcPlayer", "getDuration()   0");
            return 0;
        }
    }

    @Override
    public final void setPlaySpeed2(float speed) {
        // Speed is only logged; the playback rate stays unchanged.
        Log.d("VideoPlayerOfVlcPlayer", "setPlaySpeed() " + speed);
    }

    @Override
    public final boolean isPlaying() {
        Log.d("VideoPlayerOfVlcPlayer", "isPlaying()");
        MediaPlayer player = this.mediaPlayer;
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public final void seekToPosition(long position) {
        Log.d("VideoPlayerOfVlcPlayer", "seekToPosition() " + position);
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            // setPosition takes a float fraction of the length; the argument is a percentage from
            // 0 to 100, matching getCurrentPosition.
            player.setPosition(position / 100f);
        }
    }

}
