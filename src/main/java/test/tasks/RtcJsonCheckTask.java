/*
 * Runs the RTC check for cameras that answer in JSON. It requests cmd 555, maps the reply to pass,
 * fail, unsupported or raw text, and shows the result in rtcTestText and in a long toast on the UI
 * thread.
 */
package test.tasks;

import android.graphics.Color;

import com.amap.api.col._3sl.ToastHelper;
import com.taldeza.dv.activitys.test.TestActivity;

import org.json.JSONException;
import org.json.JSONObject;

import device.http.HttpResult;
import device.http.HttpUtil;
import logging.Logger2;
import text.StringBuilderUtil;

public final class RtcJsonCheckTask implements Runnable {
    public final TestActivity activity;

    public RtcJsonCheckTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HttpResult result = HttpUtil.request("http://192.168.201.1/?cmd=555");
        String resultText;
        if (result.statusCode == 200) {
            String body = result.body;
            Logger2.debug("PreviewActivity", " 成功 " + body);
            try {
                JSONObject json = new JSONObject(body);
                // A status of 0 means the value field is usable: value 1 gives pass, 0 gives fail,
                // and any other number, for example 2, is shown as "2". A non-zero status marks
                // the reply as unsupported and attaches the body.
                if (json.getInt("status") == 0) {
                    int value = json.getInt("value");
                    if (value == 1) {
                        resultText = "pass";
                    } else if (value == 0) {
                        resultText = "fail";
                    } else {
                        resultText = "" + value;
                    }
                } else {
                    resultText = "不支持 " + body;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resultText = body;
            }
        } else {
            // On a failed request both debug lines are written, and the shown text becomes the
            // request-error label.
            Logger2.debug("PreviewActivity", " 成功 null");
            Logger2.debug("PreviewActivity", " 失败");
            resultText = "请求错误";
        }
        final String shownText = resultText;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (shownText.contains("pass")) {
                    RtcJsonCheckTask.this.activity.rtcTestText.setText("RTC 测试通过");
                    RtcJsonCheckTask.this.activity.rtcTestText.setTextColor(Color.GREEN);
                } else if (shownText.contains("不支持")) {
                    RtcJsonCheckTask.this.activity.rtcTestText.setText("RTC 不支持");
                    RtcJsonCheckTask.this.activity.rtcTestText.setTextColor(Color.RED);
                } else {
                    RtcJsonCheckTask.this.activity.rtcTestText.setText(StringBuilderUtil.newBuilder("RTC 未通过 ").append(shownText).toString());
                    RtcJsonCheckTask.this.activity.rtcTestText.setTextColor(Color.RED);
                }
                ToastHelper.showLong(RtcJsonCheckTask.this.activity.getApplicationContext(), shownText);
            }
        });
    }
}
