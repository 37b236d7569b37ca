/*
 * Click listener that closes the activation screen by finishing the activity it was built with.
 */
package app.activate;

import android.view.View;

import com.taldeza.dv.activitys.debug.ActivateSpeechActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final ActivateSpeechActivity activity;

    public FinishClickListener(ActivateSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
