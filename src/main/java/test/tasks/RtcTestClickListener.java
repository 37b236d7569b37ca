/*
 * Starts an RTC test on tap by showing a testing message in rtcTestText and then calling
 * TestActivity.startRtcCheck.
 */
package test.tasks;

import android.view.View;

import com.taldeza.dv.activitys.test.TestActivity;

public final class RtcTestClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public RtcTestClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.rtcTestText.setText("正在测试rtc");
        // -16777216 is opaque black (0xFF000000), which resets any earlier green or red.
        this.activity.rtcTestText.setTextColor(-16777216);
        TestActivity.startRtcCheck(this.activity);
    }
}
