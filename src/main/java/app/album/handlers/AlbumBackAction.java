package app.album.handlers;

import android.view.View;

import com.taldeza.dv.activitys.album.AlbumActvity;

import app.refresh.ActionCallback;

public final class AlbumBackAction implements ActionCallback {
    public final AlbumActvity activity;

    public AlbumBackAction(AlbumActvity albumActvity){
        this.activity = albumActvity;
    }

    @Override
    public void onLoadMore() {
        // As with refresh, a visible progress bar ends the gesture instead of starting another
        // load.
        if (activity.progressBar.getVisibility() == View.VISIBLE) {
            activity.refreshLayout.finishLoadMore();
        } else {
            // Set even when no directory adapter exists and message 3 is never sent.
            activity.fileAdapter.isLoadingMore = true;
            if (activity.directoryAdapter != null) {
                activity.directoryAdapter.sendSelectMessage(3);
            }
        }

    }
}
