/*
 * Binds a BackPlayIjkActivity to MediaControllerView's show/hide listener interface, keeping the
 * activity in a public final field for the listener's use.
 */
package app.playback.ui;

import app.mediacontrol.MediaControllerView;

import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;

public final class IjkActivityHolder implements MediaControllerView.OnShowHideListener {
    public final BackPlayIjkActivity activity;

    public IjkActivityHolder(BackPlayIjkActivity activity) {
        this.activity = activity;
    }
}
