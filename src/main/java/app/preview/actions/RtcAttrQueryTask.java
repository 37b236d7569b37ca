/*
 * Asks the device for its attribute list, takes the "rtc" entry, shows it in testRtcTime on the UI
 * thread, and marks isGetRtcTime there.
 */
package app.preview.actions;

import android.text.TextUtils;

import com.taldeza.dv.activitys.preview.PreviewActivity;
import device.http.HttpUtil;
import text.StringBuilderUtil;

import java.util.HashMap;

public final class RtcAttrQueryTask implements Runnable {
    public final PreviewActivity activity;

    public RtcAttrQueryTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HashMap<String, String> attrMap = new HashMap<>();
        String rtcResult = null;
        // A return value of 0 from requestCount is taken as success; any other value leaves
        // rtcResult null.
        if (HttpUtil.requestCount("http://192.168.0.1/cgi-bin/hisnet/getdeviceattr.cgi?", attrMap) == 0) {
            rtcResult = attrMap.get("rtc");
            // A successful reply with a missing or empty rtc value shows "Not Supported".
            if (TextUtils.isEmpty(rtcResult)) {
                rtcResult = "Not Supported";
            }
        }
        StringBuilderUtil.log("rtcResult ", rtcResult, "PreviewActivity");

        String finalResult = rtcResult;
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // After a failed request, the text is set to null, which clears the view.
                activity.testRtcTime.setText(finalResult);
                activity.isGetRtcTime = true;
            }
        });
    }
}
