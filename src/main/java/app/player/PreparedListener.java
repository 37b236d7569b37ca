/*
 * Starts the owning SurfaceMediaPlayer's player and turns on looping once preparation completes,
 * so the source replays without end.
 */
package app.player;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final SurfaceMediaPlayer owner;

    public PreparedListener(SurfaceMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Intrinsics.checkParameterIsNotNull(this.owner, "this$0");
        var owner = this.owner;

        // The owner's mediaPlayer field is used rather than the mediaPlayer argument; if that
        // field is null the check throws NullPointerException before start.
        Intrinsics.checkNotNull(owner.mediaPlayer);
        owner.mediaPlayer.start();

        var player = this.owner.mediaPlayer;
        Intrinsics.checkNotNull(player);
        player.setLooping(true);
    }
}
