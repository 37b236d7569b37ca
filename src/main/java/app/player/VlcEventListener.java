/*
 * Logs libVLC media player events under the tag VideoPlayerOfVlcPlayer and keeps one piece of
 * state. On position changes it stores the position in the VlcPlayer as a whole percentage, which
 * VlcPlayer.getCurrentPosition returns and ProgressSyncer compares against. Event types outside
 * the handled set return without logging.
 */
package app.player;

import android.util.Log;

import java.util.Objects;

import org.videolan.libvlc.MediaPlayer;

public final class VlcEventListener implements MediaPlayer.EventListener {
    public final VlcPlayer player;

    public VlcEventListener(VlcPlayer player) {
        this.player = player;
    }

    @Override
    public final void onEvent(MediaPlayer.Event event) {

        // Each handled case builds one message and ends at the single Log.d below; the playing
        // case writes two extra lines first.
        String logMessage;
        switch (event.type) {
            case 256:
                // Each case except the position case checks the player for null first, so a
                // listener built with a null player throws NullPointerException before logging.
                Objects.requireNonNull(this.player);
                logMessage = "VLC MediaChanged";
                break;
            case 258:
                Objects.requireNonNull(this.player);
                logMessage = "VLC Opening";
                break;
            case 259:
                Objects.requireNonNull(this.player);
                logMessage = "VLC Buffering：" + event.getBuffering();
                break;
            case 260:
                Objects.requireNonNull(this.player);
                Log.d("VideoPlayerOfVlcPlayer", "VLC Playing");
                Objects.requireNonNull(this.player);
                // Title and length are read through player.mediaPlayer, so this case throws if
                // that field is null.
                Log.d("VideoPlayerOfVlcPlayer", "mMediaPlayer.getTitle()：" + this.player.mediaPlayer.getTitle());
                Objects.requireNonNull(this.player);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("mMediaPlayer.getLength()：").append(this.player.mediaPlayer.getLength());
                logMessage = stringBuilder.toString();
                break;
            case 262:
                Objects.requireNonNull(this.player);
                logMessage = "VLC Stopped";
                break;
            case 265:
                Objects.requireNonNull(this.player);
                logMessage = "VLC 播放结束";
                break;
            case 266:
                Objects.requireNonNull(this.player);
                logMessage = "VLC EncounteredError";
                break;
            case 267:
                Objects.requireNonNull(this.player);
                logMessage = "VLC TimeChanged：" + event.getTimeChanged();
                break;
            case 268:
                // The position arrives as a fraction of the length; times 100 and cast to int it
                // becomes a truncated percentage, so 0.4567 is stored as 45. This is the only case
                // that changes state.
                this.player.position = (int) (event.getPositionChanged() * 100);
                Objects.requireNonNull(this.player);
                logMessage = "VLC PositionChanged：" + this.player.position;
                break;
            case 269:
                Objects.requireNonNull(this.player);
                logMessage = "VLC SeekableChanged";
                break;
            case 270:
                Objects.requireNonNull(this.player);
                logMessage = "VLC PausableChanged";
                break;
            case 273:
                Objects.requireNonNull(this.player);
                // Integer division drops the millisecond remainder, so a length of 12345 is logged
                // as 12000.
                logMessage = "VLC LengthChanged " + (event.getLengthChanged() / 1000 * 1000);
                break;
            case 274:
                Objects.requireNonNull(this.player);
                logMessage = "VLC Vout" + event.getVoutCount();
                break;
            case 276:
                Objects.requireNonNull(this.player);
                logMessage = "VLC ESAdded";
                break;
            case 277:
                Objects.requireNonNull(this.player);
                logMessage = "VLC ESDeleted";
                break;
            case 278:
                Objects.requireNonNull(this.player);
                logMessage = "VLC ESSelected";
                break;
            default:
                // Unlisted event types log nothing.
                return;
        }

        Log.d("VideoPlayerOfVlcPlayer", logMessage);
    }
}
