/*
 * Hides the tv_time clock. When AutoTestConfig.enabled is true, it also shows the testRtc text and
 * the rtcTimeLayout container used by the RTC test.
 */
package app.preview.actions;

import android.view.View;
import android.widget.TextClock;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.preview.PreviewActivity;

import config.AutoTestConfig;

public final class HideClockShowControlsTask implements Runnable {
    public final PreviewActivity activity;

    public HideClockShowControlsTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((TextClock) activity.findViewById(R.id.tv_time)).setVisibility(View.GONE);
        // With auto test off, only the clock is hidden, and the test controls keep whatever
        // visibility they had.
        if (!AutoTestConfig.enabled) {
            return;
        }

        PreviewActivity activity = this.activity;
        activity.testRtc.setVisibility(View.VISIBLE);
        PreviewActivity activity2 = this.activity;
        activity2.rtcTimeLayout.setVisibility(View.VISIBLE);
    }
}
