/*
 * Refreshes the SD storage display. When auto-test mode is on and the test info text exists, it
 * also reports the SD card check there: green success unless the card state is 2, which shows a
 * red not-detected message.
 */
package test.tasks;

import android.graphics.Color;
import android.widget.TextView;

import com.taldeza.dv.activitys.test.TestActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import config.AutoTestConfig;

public final class SdCardCheckTask implements Runnable {
    public final TestActivity activity;

    public SdCardCheckTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TestActivity activity = this.activity;
        int mode = TestActivity.PLACEHOLDER_INDEX;
        activity.updateSdStorage();
        if (AutoTestConfig.enabled && this.activity.testInfoText != null) {
            TextView textView;
            String text;
            int color;
            // Only state 2 counts as missing; every other state reports success.
            if (StorageUtils.helper.sdStatus.getSdState() != 2) {
                textView = this.activity.testInfoText;
                text = "SD卡 检测成功";
                color = Color.GREEN;
            } else {
                textView = this.activity.testInfoText;
                text = "SD卡 未检测到SD卡";
                color = Color.RED;
            }
            textView.setText(text);
            this.activity.testInfoText.setTextColor(color);
        }
    }
}
