/*
 * On click, sets testRtc to an in-progress message in black, then calls startDeviceQuery on the
 * activity.
 */
package app.preview.actions;

import android.graphics.Color;
import android.view.View;

import com.taldeza.dv.activitys.preview.PreviewActivity;

public final class RtcTestClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public RtcTestClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.testRtc.setText("正在测试rtc");
        this.activity.testRtc.setTextColor(Color.BLACK);
        this.activity.startDeviceQuery();
    }
}
