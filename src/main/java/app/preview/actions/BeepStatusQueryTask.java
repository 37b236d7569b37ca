/*
 * A background task that fetches the device's Beep property over HTTP and cuts the reply down to a
 * short display string. It shows that string in testRtcTime on the UI thread. The text turns green
 * only when it differs from the previous non-null lastRtcValue, and lastRtcValue is then replaced.
 */
package app.preview.actions;

import android.graphics.Color;

import androidx.appcompat.widget.m_2;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.selnelor.cameralib.utils.StorageUtils;
import device.http.HttpResult;
import device.http.HttpUtil;
import logging.Logger2;
import text.StringBuilderUtil;

// 定义一个任务，旨在查询蜂鸣器状态
public final class BeepStatusQueryTask implements Runnable {
    public final PreviewActivity activity;

    // 构造函数，传入PreviewActivity的引用，以便在后续操作中访问如Activity的上下文等相关信息
    public BeepStatusQueryTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 发送请求获取Beep属性信息
        HttpResult response = HttpUtil.request("http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=Beep");

        String display;
        if (response.statusCode == 200) {
            m_2.g(StringBuilderUtil.of("rtc成功 "), response.body, "PreviewActivity");
            display = response.body;
            if (display.contains("Beep=")) {
                // The slice starts right after the 5-character "Beep=" key. For example, with the
                // key at index 0 the start is 5 and the end is 13, or 25 when the version package
                // name starts with "him".
                int captionStart = display.indexOf("Beep=") + 5;
                int captionEnd = StorageUtils.helper.deviceAttr.getVersionPackageName().startsWith("him")
                        ? captionStart + 20 : captionStart + 8;
                // If the end would reach the last character or beyond, the whole body is shown
                // instead of a slice.
                if (captionStart > 0 && captionEnd < display.length() - 1) {
                    display = display.substring(captionStart, captionEnd);
                }
            }
        } else {
            // On any non-200 status the shown text carries the code; for example, 404 gives the
            // error prefix followed by 404.
            display = StringBuilderUtil.of("请求错误 ").append(response.statusCode).toString();
            Logger2.d("PreviewActivity", " 失败");
        }

        String finalDisplay = display;
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // 设置文本内容
                activity.testRtcTime.setText(finalDisplay);

                // 根据值是否与上一次不同设置文字颜色
                String lastValue = activity.lastRtcValue;
                if (lastValue != null && !lastValue.equals(finalDisplay)) {
                    activity.testRtcTime.setTextColor(Color.GREEN);
                } else {
                    // 值没有变化或没有上一次的值时显示红色
                    activity.testRtcTime.setTextColor(Color.RED);
                }
                activity.lastRtcValue = finalDisplay; // 更新上一次的值
            }
        });

        // The flag is set right after the UI runnable is posted, not inside it.
        activity.isGetRtcTime = true;
    }
}
