/*
 * Handles the back button on the preview screen. It logs every press and calls exitActivity unless
 * the device is not whitelisted and the orientation field equals 2.
 */
package app.preview.actions;

import android.view.View;

import com.taldeza.dv.activitys.preview.PreviewActivity;
import app.support.AppHelper;
import app.device.DeviceUtils;

// 定义一个实现View.OnClickListener接口的类，用于处理按钮点击事件
public final class BackButtonClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    // 构造函数，传入PreviewActivity的引用，方便操作UI相关逻辑
    public BackButtonClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This log line is written on each press, even when the exit is then skipped.
        AppHelper.logTest("PreviewActivity", "预览页面按了左上角返回");
        // 白名单设备或当前方向不为 2 时才退出Activity
        if (DeviceUtils.isWhitelistedDevice()
                || this.activity.screenOrientation != 2) {
            this.activity.exitActivity();
        }
    }
}
