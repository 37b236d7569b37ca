/*
 * A runnable whose only step is calling showSdStorage, so that callers can post the storage
 * refresh to a handler or to the UI thread.
 */
package app.preview.actions;

import com.taldeza.dv.activitys.preview.PreviewActivity;

// 定义一个任务，用于刷新存储信息
public final class PreviewRefreshTask implements Runnable {
    public final PreviewActivity activity;
    public PreviewRefreshTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showSdStorage();
    }
}
