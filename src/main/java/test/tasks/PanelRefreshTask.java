/*
 * Runnable that asks the test activity to refresh its SD storage display, doing nothing else and
 * keeping no state of its own.
 */
package test.tasks;

import com.taldeza.dv.activitys.test.TestActivity;

public final class PanelRefreshTask implements Runnable {
    public final TestActivity activity;

    public PanelRefreshTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TestActivity activity = this.activity;
        int mode = TestActivity.PLACEHOLDER_INDEX;
        activity.updateSdStorage();
    }
}
