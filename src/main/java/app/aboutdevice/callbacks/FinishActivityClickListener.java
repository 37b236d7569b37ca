/*
 * View click handler that closes the about-device activity by calling finish on it, whichever view
 * was clicked.
 */
package app.aboutdevice.callbacks;

import android.view.View;

import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final AboutDeviceActivity activity;

    public FinishActivityClickListener(AboutDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
