package app.player;

import android.os.Handler;

import app.task.CameraSyncTask;

public final class ProgressSyncer {
    public final PlayerControl player;
    public long seekTarget;
    public Handler handler;
    public long duration;

    public ProgressSyncer(PlayerControl player) {
        this.player = player;
        handler = new Handler();
    }

    /**
     * Keeps playback between seekTarget and duration, seeking to seekTarget and resuming when it
     * strays, then posts CameraSyncTask 16 ms later.
     */
    public final void syncPosition() {
        // Re-reads the duration while unknown (0) or shorter than the target.
        if (duration == 0L || duration < seekTarget) {
            duration = player.getDuration();
        }

        // Jump back to seekTarget when playback is past the duration or before the target
        if (player.getCurrentPosition() > duration) {
            player.seekToPosition(seekTarget);
            player.play();
        } else if (player.getCurrentPosition() < seekTarget) {
            player.seekToPosition(seekTarget);
            player.play();
        }

        handler.postDelayed(new CameraSyncTask(this, 3), 16);
    }
}
