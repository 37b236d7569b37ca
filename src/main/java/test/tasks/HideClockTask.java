/*
 * UI-thread job that hides the tv_time clock with GONE, so the clock also stops taking any layout
 * space.
 */
package test.tasks;

import android.view.View;
import android.widget.TextClock;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.test.TestActivity;

public final class HideClockTask implements Runnable {
    public final TestActivity activity;

    public HideClockTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((TextClock) this.activity.findViewById(R.id.tv_time)).setVisibility(View.GONE);
    }
}
