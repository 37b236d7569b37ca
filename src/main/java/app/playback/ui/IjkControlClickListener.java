/*
 * Click handler that passes the clicked view's id to the activity's static switchVideo with the
 * flag false, leaving the choice of action by id to the activity.
 */
package app.playback.ui;

import android.view.View;

import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;

public final class IjkControlClickListener implements View.OnClickListener {
    public final BackPlayIjkActivity activity;

    public IjkControlClickListener(BackPlayIjkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BackPlayIjkActivity.switchVideo(activity, v.getId(),false);
    }
}
