/*
 * Binds a BackPlayIjkActivity to the PlayListener interface, keeping the activity in a public
 * final field.
 */
package app.playback.ui;

import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;

import player.PlayListener;

public final class IjkActivityCallback implements PlayListener {
    public final BackPlayIjkActivity activity;

    public IjkActivityCallback(BackPlayIjkActivity activity) {
        this.activity = activity;
    }
}
