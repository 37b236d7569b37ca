/*
 * Click handler that shows a please-wait tips dialog, then runs SendLogTask on a new thread so
 * that task's work stays off the UI thread.
 */
package app.aboutdevice.callbacks;

import android.view.View;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;
import com.taldeza.dv.activitys.aboutdevice.SendLogTask;

public final class StartWaitingTaskClickListener implements View.OnClickListener {
    public final AboutDeviceActivity activity;

    public StartWaitingTaskClickListener(AboutDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog goes up before the thread starts, so the wait notice is visible while the
        // task runs.
        this.activity.showSimpleDialog(
                this.activity.getString(R.string.dialog_tips),
                this.activity.getString(R.string.please_wait),
                -1);
        new Thread(new SendLogTask(this.activity)).start();
    }
}
