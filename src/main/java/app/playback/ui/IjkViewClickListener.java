/*
 * Click handler that passes the clicked view's id to the activity's static switchVideo with the
 * flag false, so the activity picks the action by id.
 */
package app.playback.ui;

import android.view.View;

import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;

public final class IjkViewClickListener implements View.OnClickListener {
    public final BackPlayIjkActivity activity;

    public IjkViewClickListener(BackPlayIjkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BackPlayIjkActivity.switchVideo(activity, v.getId(),false);
    }
}
