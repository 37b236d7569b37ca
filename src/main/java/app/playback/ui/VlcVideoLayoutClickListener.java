/*
 * Click handler for the video area that, outside orientation mode 1, toggles the landscape control
 * and title layouts together.
 */
package app.playback.ui;

import android.view.View;

import com.taldeza.dv.activitys.backplay.BackPlayVlcActivity;

import logging.Logger2;

public final class VlcVideoLayoutClickListener implements View.OnClickListener {
    public final BackPlayVlcActivity activity;

    public VlcVideoLayoutClickListener(BackPlayVlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger2.log("BackPlayVlcActivity", "mVideoLayout setOnClickListener");
        if (activity.m_orientationMode != 1) {
            if (activity.landControlLayout.getVisibility() == View.VISIBLE) {
                activity.landControlLayout.setVisibility(View.GONE);
                activity.landTitleLayout.setVisibility(View.GONE);
            } else {
                // Before the layouts are shown, pending message 11 is removed and then posted
                // again after 10000 ms, so only one delayed 11 is queued. Hiding the layouts by a
                // tap leaves any queued 11 in place.
                activity.m_playHandler.removeMessages(11);
                activity.landControlLayout.setVisibility(View.VISIBLE);
                activity.landTitleLayout.setVisibility(View.VISIBLE);
                activity.m_playHandler.sendEmptyMessageDelayed(11, 10000);
            }
        }
    }
}
