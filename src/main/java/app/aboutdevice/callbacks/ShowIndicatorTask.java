/*
 * Runnable that reads a state value with d1.r0 on the thread that runs it, then posts the result
 * to the UI thread, where it may reveal the activity's speechActivateView.
 */
package app.aboutdevice.callbacks;

import com.amap.api.col._3sl.d1;
import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;
import com.selnelor.cameralib.utils.StorageUtils;

public final class ShowIndicatorTask implements Runnable {
    public final AboutDeviceActivity activity;

    public ShowIndicatorTask(AboutDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final int state = d1.r0(
                StorageUtils.helper.ip);
        // Android views may only be changed on the main thread, so the visibility change is posted
        // there.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Shown only when the device reports state 1
                if (state == 1) {
                    // Visibility 0 is View.VISIBLE; nothing here hides the view again.
                    activity.speechActivateView.setVisibility(0);
                }
            }
        });
    }
}
