/*
 * Runs the RTC test against a JSON reply. A status of 0 with value 1 means pass and value 0 means
 * fail; any other value is shown as its number. A non-zero status is marked unsupported, together
 * with the raw reply. The UI thread then writes the verdict to testRtc in green or red and shows
 * it in a long toast.
 */
package app.preview.actions;

import android.graphics.Color;

import com.amap.api.col._3sl.ToastHelper;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import device.http.HttpResult;
import device.http.HttpUtil;
import logging.Logger2;
import text.StringBuilderUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 定义一个任务，用于检查RTC相关信息并更新UI显示
public final class RtcJsonCheckTask implements Runnable {
    public final PreviewActivity activity;

    // 构造函数，传入PreviewActivity的实例，方便后续操作相关的UI元素和上下文
    public RtcJsonCheckTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 发送HTTP请求获取RTC相关信息字符串
        String uri = "http://192.168.201.1/?cmd=555";
        HttpResult response = HttpUtil.request(uri);

        String display;
        if (response.statusCode == 200) {
            String result = response.body;
            // display starts as the raw body, so a parse error or a missing status or value key
            // leaves the raw body on screen.
            display = result;
            Logger2.d("PreviewActivity", " 成功 " + result);

            try {

                JSONObject jsonObj = new JSONObject(result);
                int status = jsonObj.getInt("status"); // 解析status标识
                if (status == 0) {
                    int value = jsonObj.getInt("value"); //解析value标识
                    // For example, value 2 shows "2" and falls through to the red not-passed
                    // branch.
                    display = "" + value;
                    if (value == 1) {
                        display = "pass";
                    } else if (value == 0) {
                        display = "fail";
                    }
                } else {
                    // This marker prefix is the text the UI branch checks for to show the
                    // unsupported message.
                    display = "不支持 " + result;
                }

            } catch (JSONException e) { //捕获 JSON 解析异常
                e.printStackTrace();
            }
        } else {
            Logger2.d("PreviewActivity", " 成功 null");
            Logger2.d("PreviewActivity", " 失败");
            display = "请求错误";
        }

        String finalDisplay = display;
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // 根据显示结果来设置界面上对应的文字和颜色
                if (finalDisplay.contains("pass")) {
                    activity.testRtc.setText("RTC 测试通过");
                    activity.testRtc.setTextColor(Color.GREEN);
                } else if (finalDisplay.contains("不支持")) {
                    activity.testRtc.setText("RTC 不支持");
                    activity.testRtc.setTextColor(Color.RED);
                } else {
                    activity.testRtc.setText(StringBuilderUtil.of("RTC 未通过 ").append(finalDisplay).toString());
                    activity.testRtc.setTextColor(Color.RED);
                }
                ToastHelper.showLong(activity.getApplicationContext(), finalDisplay);
            }
        });
    }
}
