/*
 * Worker job that reads the device attribute page and shows its "rtc" entry in the RTC time text
 * on the UI thread, then sets needRtcTime.
 */
package test.tasks;

import android.text.TextUtils;

import com.taldeza.dv.activitys.test.TestActivity;

import java.util.HashMap;

import device.http.HttpUtil;
import text.StringBuilderUtil;

public final class RtcAttrTask implements Runnable {
    public final TestActivity activity;

    public RtcAttrTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HashMap<String, String> map = new HashMap<>();
        String rtcValue;
        // A return of 0 counts as success, and a missing or empty rtc entry then shows "Not
        // Supported". Any other return passes null to setText, which leaves the text empty.
        if (HttpUtil.requestCount("http://192.168.0.1/cgi-bin/hisnet/getdeviceattr.cgi?", map) == 0) {
            rtcValue = map.get("rtc");
            if (TextUtils.isEmpty(rtcValue)) {
                rtcValue = "Not Supported";
            }
        } else {
            rtcValue = null;
        }
        StringBuilderUtil.log("rtcResult ", rtcValue, "PreviewActivity");
        final String resultValue = rtcValue;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                RtcAttrTask.this.activity.rtcTimeText.setText(resultValue);
                // Unlike BeepStatusTask, needRtcTime is set here, only after the text has been
                // updated on the UI thread.
                RtcAttrTask.this.activity.needRtcTime = true;
            }
        });
    }
}
