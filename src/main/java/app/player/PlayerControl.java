/*
 * Declares the playback calls that SurfaceMediaPlayer and VlcPlayer implement and ProgressSyncer
 * drives, from setup and source loading to seeking and speed.
 */
package app.player;

import android.content.Context;

public interface PlayerControl {
    void release();
    void initialize();
    void setSource(Context context, String sourceUri);
    void enableFramePreview();
    void pause();
    void play();
    int getCurrentPosition();
    int getDuration();
    void setPlaySpeed2(float speed);
    boolean isPlaying();
    void seekToPosition(long position);
}
