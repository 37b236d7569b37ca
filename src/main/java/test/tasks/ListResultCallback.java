/*
 * Receives test-list results and applies them to the activity. Result code 0 replaces the
 * adapter's items with the given list on the UI thread. Code 1 builds a play URL from the current
 * test item and starts video playback with it. Other codes are ignored.
 */
package test.tasks;

import com.taldeza.dv.activitys.test.TestActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import adapter.TestItemAdapter;
import app.request.BaseRequest;
import app.test.TestManager;
import callback.DataListener;
import text.StringBuilderUtil;

public final class ListResultCallback implements DataListener {
    public final TestActivity activity;

    public ListResultCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, final List<BaseRequest> items) {
        if (resultCode == 0) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TestItemAdapter adapter = ListResultCallback.this.activity.testAdapter;
                    List list = items;
                    Objects.requireNonNull(adapter);
                    // A null list leaves the adapter untouched. Otherwise the backing list is
                    // created on first use, then cleared and refilled so it holds exactly the new
                    // items.
                    if (list != null) {
                        if (adapter.items == null) {
                            adapter.items = new LinkedList<>();
                        }
                        adapter.items.clear();
                        adapter.items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (resultCode == 1) {
            // pendingPlayUrl stays set after playback starts, so PlaybackCompletionListener
            // replays it when the video ends, until another path clears it.
            this.activity.pendingPlayUrl = StringBuilderUtil.newBuilder("http://192.168.0.1/").append(TestManager.getInstance(null).currentItem.value).toString();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    androidx.appcompat.widget.m_2.g(StringBuilderUtil.newBuilder("播放视频 "), ListResultCallback.this.activity.pendingPlayUrl, "TestManager");
                    TestActivity target = ListResultCallback.this.activity;
                    TestActivity.startVideoPath(target, target.pendingPlayUrl);
                }
            });
        }
    }
}
