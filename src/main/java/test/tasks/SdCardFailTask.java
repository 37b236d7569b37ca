/*
 * Writes an SD card check-failed message in red (-65536, that is 0xFFFF0000) into testInfoText,
 * and does nothing when that view is null.
 */
package test.tasks;

import android.widget.TextView;

import com.taldeza.dv.activitys.test.TestActivity;

public final class SdCardFailTask implements Runnable {
    public final TestActivity activity;

    public SdCardFailTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TextView textView = this.activity.testInfoText;
        if (textView != null) {
            textView.setText("SD卡 检测失败");
            this.activity.testInfoText.setTextColor(-65536);
        }
    }
}
