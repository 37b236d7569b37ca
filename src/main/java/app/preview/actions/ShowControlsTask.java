/*
 * Makes the testRtc text and the rtcTimeLayout container visible with no auto-test check, and
 * leaves the clock as it is.
 */
package app.preview.actions;

import android.view.View;

import com.taldeza.dv.activitys.preview.PreviewActivity;

// 定义一个任务类，用于显示RTC测试结果相关的控件
public final class ShowControlsTask implements Runnable {
    public final PreviewActivity activity;

    public ShowControlsTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.testRtc.setVisibility(View.VISIBLE); // 显示RTC测试结果文本控件
        this.activity.rtcTimeLayout.setVisibility(View.VISIBLE); // 显示RTC测试结果布局容器
    }
}
