/*
 * Drives the activation button. It closes the screen when the button reads as back and reports
 * activated in state 2. Otherwise it disables the button and runs the first missing step.
 */
package app.activate;

import android.view.View;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.debug.ActivateSpeechActivity;

public final class SpeechButtonClickListener implements View.OnClickListener {
    public final ActivateSpeechActivity activity;

    public SpeechButtonClickListener(ActivateSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.activateButton.getText().toString().equals(activity.getString(R.string.back))) {
            activity.finish();
        } else if (activity.activateState == 2) {
            activity.setStateText(activity.getString(R.string.activated));
        } else {
            activity.setButtonEnabled(false);
            // Continue with whichever activation step is still missing
            if (activity.activateState != 1) {
                activity.checkActivation();
            } else if (activity.activateUrl == null) {
                activity.fetchActivateUrl();
            } else if (activity.activateId == null) {
                ActivateSpeechActivity.requestActivateId(activity, false);
            } else if (!activity.activated) {
                activity.setActivateId();
            }
        }
    }
}
