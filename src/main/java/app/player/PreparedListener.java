package app.player;

import android.media.MediaPlayer;

import checks.AnimationHelper;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final SurfaceMediaPlayer owner;

    public PreparedListener(SurfaceMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        AnimationHelper.checkParameter(this.owner, "this$0");
        var owner = this.owner;

        AnimationHelper.checkNotNull(owner.mediaPlayer);
        owner.mediaPlayer.start();

        var player = this.owner.mediaPlayer;
        AnimationHelper.checkNotNull(player);
        player.setLooping(true);
    }
}
