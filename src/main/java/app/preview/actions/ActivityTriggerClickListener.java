/*
 * Forwards a click on whatever view it is attached to into the static PreviewActivity.getRtcTime
 * call for the activity given at construction; the clicked view itself is not used.
 */
package app.preview.actions;

import android.view.View;

import com.taldeza.dv.activitys.preview.PreviewActivity;

// 定义一个点击事件的监听器，实现View.OnClickListener接口
public final class ActivityTriggerClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    // 构造函数，传入PreviewActivity的引用，方便操作UI相关逻辑
    public ActivityTriggerClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PreviewActivity.getRtcTime(this.activity);
    }
}
