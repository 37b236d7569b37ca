/*
 * Runs the RTC test on a background thread. It requests the RtcCheck property over HTTP and
 * reduces the reply to "pass", "fail", the raw body or an error marker. On the UI thread it writes
 * the verdict into testRtc in green or red and repeats it in a long toast.
 */
package app.preview.actions;

import android.graphics.Color;

import com.amap.api.col._3sl.ToastHelper;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import device.http.HttpResult;
import device.http.HttpUtil;
import logging.Logger2;
import text.StringBuilderUtil;

// 定义一个实现Runnable接口的类，用于在子线程中执行与RTC检查相关的任务
public final class RtcCheckTask implements Runnable {
    public final PreviewActivity activity;

    // 构造函数，传入PreviewActivity的引用，以便在后续操作中访问UI相关控件等
    public RtcCheckTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override // 重写Runnable接口的run方法，定义具体的任务执行逻辑
    public final void run() {
        // 发送请求获取RTC检查结果
        HttpResult response = HttpUtil.request("http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=RtcCheck");

        String display;
        if (response.statusCode == 200) {
            Logger2.d("PreviewActivity", " 成功");
            display = response.body;
            // "pass" wins when the body contains both words, and a body containing neither is
            // shown unchanged.
            if (!display.contains("pass")) {
                display = display.contains("fail") ? "fail" : response.body;
            } else {
                display = "pass";
            }
        } else {
            Logger2.d("PreviewActivity", " 失败");
            // The status code is not kept, so every HTTP failure shows the same text.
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
                } else {
                    activity.testRtc.setText(StringBuilderUtil.of("RTC 未通过 ").append(finalDisplay).toString());
                    activity.testRtc.setTextColor(Color.RED);
                }
                ToastHelper.showLong(activity.getApplicationContext(), finalDisplay);
            }
        });
    }
}
