/*
 * Worker job that fetches the camera's Beep property over HTTP, trims the reply to the text after
 * "Beep=", and shows it in the activity's RTC time text on the UI thread. The text turns green
 * when it differs from the last shown value, and red when it is the first reading or unchanged.
 * lastRtcValue then keeps it for the next comparison.
 */
package test.tasks;

import android.graphics.Color;

import com.taldeza.dv.activitys.test.TestActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import device.http.HttpResult;
import device.http.HttpUtil;
import logging.Logger2;
import text.StringBuilderUtil;

public final class BeepStatusTask implements Runnable {
    public final TestActivity activity;

    public BeepStatusTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HttpResult result = HttpUtil.request("http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=Beep");
        String resultText;
        if (result.statusCode == 200) {
            androidx.appcompat.widget.m_2.g(StringBuilderUtil.newBuilder("rtc成功 "), result.body, "PreviewActivity");
            resultText = result.body;
            if (resultText.contains("Beep=")) {
                // Adding 5 skips "Beep=" itself. For example, a match at index 10 gives start 15
                // and end 23, or end 35 when the package name starts with "him".
                int startIndex = resultText.indexOf("Beep=") + 5;
                int endIndex;
                if (!StorageUtils.helper.deviceAttr.getVersionPackageName().startsWith("him")) {
                    endIndex = startIndex + 8;
                } else {
                    endIndex = startIndex + 20;
                }
                // The slice is used only if it ends before the body's last character; otherwise
                // the whole body is shown.
                if (startIndex > 0 && endIndex < resultText.length() - 1) {
                    resultText = resultText.substring(startIndex, endIndex);
                } else {
                    resultText = result.body;
                }
            }
        } else {
            // Non-200 replies show an error label followed by the status code.
            resultText = StringBuilderUtil.newBuilder("请求错误 ").append(result.statusCode).toString();
            Logger2.debug("PreviewActivity", " 失败");
        }
        final String shownText = resultText;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BeepStatusTask.this.activity.rtcTimeText.setText(shownText);
                String previous = BeepStatusTask.this.activity.lastRtcValue;
                if (previous == null || previous.equals(shownText)) {
                    BeepStatusTask.this.activity.rtcTimeText.setTextColor(Color.RED);
                } else {
                    BeepStatusTask.this.activity.rtcTimeText.setTextColor(Color.GREEN);
                }
                BeepStatusTask.this.activity.lastRtcValue = shownText;
            }
        });
        // This flag is set on the worker thread right after posting, so it can be true before the
        // UI update has run.
        this.activity.needRtcTime = true;
    }
}
