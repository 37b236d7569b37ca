/*
 * Starts TF card formatting from a button tap. It stops the player and clears the pending play
 * URL, refuses while a test item is still running, and otherwise shows a progress dialog and runs
 * SdFormatTask on a new thread. Each outcome goes through one callback, which posts a
 * FormatResultToast to the UI thread.
 */
package test.tasks;

import android.view.View;

import com.taldeza.dv.activitys.test.TestActivity;

import java.util.Iterator;

import app.request.BaseRequest;
import app.test.SdFormatTask;
import app.test.TestManager;
import callback.RequestCallback;
import dialog.ProgressDialogFragment;

public final class FormatCardClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public FormatCardClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TestActivity activity = this.activity;
        int mode = TestActivity.PLACEHOLDER_INDEX;
        // Playback is stopped and the pending URL cleared before any check, so even a refused
        // format leaves the preview stopped.
        activity.stopIjkPlayer();
        this.activity.pendingPlayUrl = null;
        TestManager manager = TestManager.getInstance(null);
        RequestCallback callback = new RequestCallback() {
            @Override
            public final void onResponse(boolean success, int code, String message) {
                FormatCardClickListener.this.activity.runOnUiThread(new FormatResultToast(code, success, message));
            }
        };
        // an item in state 1 is a test still in progress
        Iterator<BaseRequest> iterator = manager.testItems.iterator();
        boolean hasRunningItem = false;
        while (iterator.hasNext()) {
            if (iterator.next().size == 1) {
                hasRunningItem = true;
                break;
            }
        }
        if (hasRunningItem) {
            // Code 3 marks the refusal, and FormatResultToast picks its message from that code;
            // the callback runs here on the calling thread.
            callback.onResponse(false, 3, "请先完成当前测试项");
        } else {
            manager.dialog = ProgressDialogFragment.newInstance("格式化TF卡", "正在格式化TF卡...", null, null);
            manager.dialog.show(TestManager.activity.getFragmentManager(), null);
            new Thread(new SdFormatTask(manager, callback)).start();
        }
    }
}
