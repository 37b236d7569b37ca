/*
 * Worker job that asks the camera to run its RTC check over HTTP and reports the outcome in
 * rtcTestText and in a long toast on the UI thread. A 200 reply becomes "pass" or "fail" when the
 * body contains either word, and is otherwise kept whole. Other status codes give a request-error
 * text.
 */
package test.tasks;

import android.graphics.Color;

import com.amap.api.col._3sl.ToastHelper;
import com.taldeza.dv.activitys.test.TestActivity;

import device.http.HttpResult;
import device.http.HttpUtil;
import logging.Logger2;
import text.StringBuilderUtil;

public final class RtcCheckTask implements Runnable {
    public final TestActivity activity;

    public RtcCheckTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HttpResult result = HttpUtil.request("http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=RtcCheck");
        final String resultText;
        if (result.statusCode == 200) {
            Logger2.debug("PreviewActivity", " 成功");
            String body = result.body;
            // "pass" is tested first, so a body containing both words counts as a pass.
            if (body.contains("pass")) {
                resultText = "pass";
            } else if (body.contains("fail")) {
                resultText = "fail";
            } else {
                resultText = body;
            }
        } else {
            Logger2.debug("PreviewActivity", " 失败");
            resultText = "请求错误";
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Only a pass shows green. A fail, a raw body or the error text are all shown in
                // red after the not-passed prefix.
                if (resultText.contains("pass")) {
                    RtcCheckTask.this.activity.rtcTestText.setText("RTC 测试通过");
                    RtcCheckTask.this.activity.rtcTestText.setTextColor(Color.GREEN);
                } else {
                    RtcCheckTask.this.activity.rtcTestText.setText(StringBuilderUtil.newBuilder("RTC 未通过 ").append(resultText).toString());
                    RtcCheckTask.this.activity.rtcTestText.setTextColor(Color.RED);
                }
                ToastHelper.showLong(RtcCheckTask.this.activity.getApplicationContext(), resultText);
            }
        });
    }
}
