/*
 * Clears any running animation on videoIcon, then hides that icon and the tvRec label.
 */
package app.preview.actions;

import android.view.View;

import com.taldeza.dv.activitys.preview.PreviewActivity;

// 定义一个任务，用于隐藏录制界面提示
public final class HideOverlayTask implements Runnable {
    public final PreviewActivity activity;
    public HideOverlayTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.videoIcon.clearAnimation();
        // INVISIBLE rather than GONE keeps their layout space, so the views around them do not
        // shift.
        activity.videoIcon.setVisibility(View.INVISIBLE);
        activity.tvRec.setVisibility(View.INVISIBLE);
    }
}
