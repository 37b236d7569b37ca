/*
 * Switches the VLC player's audio track to the one picked in a selection dialog.
 */
package app.activate;

import android.content.DialogInterface;

import org.videolan.libvlc.MediaPlayer;

public final class AudioTrackSelectListener implements DialogInterface.OnClickListener {
    public final MediaPlayer player;
    public final MediaPlayer.TrackDescription[] tracks;

    public AudioTrackSelectListener(MediaPlayer player, MediaPlayer.TrackDescription[] audioTracks) {
        this.player = player;
        this.tracks = audioTracks;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog's item index i must line up with the tracks array, and the track's id, not
        // the index, goes to the player.
        this.player.setAudioTrack(this.tracks[i].id);
    }
}
