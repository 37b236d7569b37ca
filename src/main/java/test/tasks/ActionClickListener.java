/*
 * Click handler that forwards any tap to TestActivity.getRtcTime for its activity, whichever view
 * was tapped.
 */
package test.tasks;

import android.view.View;

import com.taldeza.dv.activitys.test.TestActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public ActionClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TestActivity.getRtcTime(this.activity);
    }
}
