/*
 * Refreshes the SD storage display. In auto-test mode it also writes an SD detection verdict into
 * testText3, based on the SD state reported by StorageUtils.helper.
 */
package app.preview.actions;

import android.graphics.Color;
import android.widget.TextView;

import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import config.AutoTestConfig;

public final class SdCardCheckUpdater implements Runnable {
    public final PreviewActivity activity;

    public SdCardCheckUpdater(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PreviewActivity activity = this.activity;
        activity.showSdStorage();
        if (!AutoTestConfig.enabled) {
            return;
        }

        TextView v = this.activity.testText3;
        // When testText3 is absent, only the storage display is refreshed.
        if (v == null) {
            return;
        }
        // Only state 2 counts as no card. Every other state, including unknown ones, is shown in
        // green as detected.
        if (StorageUtils.helper.sdStatus.getSdState() != 2) {
            PreviewActivity activity2 = this.activity;
            activity2.testText3.setText("SD卡 检测成功");
            activity2.testText3.setTextColor(Color.GREEN);
        } else {
            PreviewActivity activity3 = this.activity;
            activity3.testText3.setText("SD卡 未检测到SD卡");
            activity3.testText3.setTextColor(Color.RED);
        }
    }
}
