/*
 * Click handler that releases the map when the activity decides it is needed and then starts
 * playback, in that order.
 */
package app.playback.ui;

import android.view.View;

import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;

public final class IjkPlayerClickListener implements View.OnClickListener {
    public final BackPlayIjkActivity activity;

    public IjkPlayerClickListener(BackPlayIjkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.releaseMapIfNeeded();
        activity.startPlayback();
    }
}
