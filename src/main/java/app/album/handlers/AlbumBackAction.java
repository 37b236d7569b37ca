/*
 * Handles the pull-up load-more gesture of the album list, working only through the owning
 * activity's public fields.
 */
package app.album.handlers;

import android.view.View;

import com.taldeza.dv.activitys.album.AlbumActvity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public final class AlbumBackAction implements OnLoadMoreListener {
    public final AlbumActvity activity;

    public AlbumBackAction(AlbumActvity albumActvity){
        this.activity = albumActvity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A visible progress bar means a load is already running, so the gesture is closed at once
        // and no second request is started.
        if (activity.progressBar.getVisibility() == View.VISIBLE) {
            activity.refreshLayout.finishLoadMore();
        } else {
            // The flag is set even when albumColumnAdapter is null, in which case no load message
            // is sent and nothing here finishes the load-more animation.
            activity.thumbnailAdapter.isLoadingMore = true;
            if (activity.albumColumnAdapter != null) {
                activity.albumColumnAdapter.sendSelectMessage(3);
            }
        }

    }
}
