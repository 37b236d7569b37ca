/*
 * Click handler that flips the stored dashboard preference and shows or hides the activity's
 * gpsView to match. When gpsView is null nothing happens, and the stored preference is left
 * unchanged.
 */
package app.playback.ui;

import android.view.View;

import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;
import com.selnelor.cameralib.utils.PreferenceStore;

import logging.Logger2;

public final class IjkDashboardToggleListener implements View.OnClickListener {
    public final BackPlayIjkActivity activity;

    public IjkDashboardToggleListener(BackPlayIjkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.gpsView != null) {
            Logger2.log("BackPlayIjkActivity", "gpsview1 dashboardView!=null");
            // The new state is the inverse of the saved one, and it is saved before the view
            // changes; for example, a saved true becomes false, is stored, and the view is set to
            // GONE.
            boolean dashboardEnabled = !PreferenceStore.isShowDashboard(activity.getApplicationContext());
            PreferenceStore.setShowDashboard(activity.getApplicationContext(), dashboardEnabled);
            if (dashboardEnabled) {
                activity.gpsView.setVisibility(View.VISIBLE);
            } else {
                activity.gpsView.setVisibility(View.GONE);
            }
        }
    }
}
