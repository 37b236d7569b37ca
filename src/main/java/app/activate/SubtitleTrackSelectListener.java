/*
 * Switches the VLC player's subtitle track to the one picked in a selection dialog.
 */
package app.activate;

import android.content.DialogInterface;

import org.videolan.libvlc.MediaPlayer;

public final class SubtitleTrackSelectListener implements DialogInterface.OnClickListener {
    public final MediaPlayer player;
    public final MediaPlayer.TrackDescription[] tracks;

    public SubtitleTrackSelectListener(MediaPlayer player, MediaPlayer.TrackDescription[] subtitleTracks) {
        this.player = player;
        this.tracks = subtitleTracks;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Index i picks from the tracks array, so dialog items must be in the same order. The
        // track's id is what setSpuTrack receives.
        this.player.setSpuTrack(this.tracks[i].id);
    }
}
