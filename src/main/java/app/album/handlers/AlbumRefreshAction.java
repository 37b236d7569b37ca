/*
 * Handles the pull-down refresh of the album list: it logs the current file type tag to file, then
 * asks albumColumnAdapter to reload unless a load is already running.
 */
package app.album.handlers;

import android.view.View;

import com.taldeza.dv.activitys.album.AlbumActvity;

import app.support.AppHelper;
import text.StringBuilderUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class AlbumRefreshAction implements OnRefreshListener {
    public final AlbumActvity activity;

    public AlbumRefreshAction(AlbumActvity albumActvity){
        this.activity = albumActvity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        AppHelper.logToFile("AlbumActvity",
                StringBuilderUtil.newBuilder("手动下拉刷新回放列表 ").append(activity.currentFileTypeTag).toString());
        // While the progress bar is visible, the refresh animation is closed without starting
        // another load.
        if (activity.progressBar.getVisibility() == View.VISIBLE) {
            activity.refreshLayout.finishRefresh();
        } else {
            if (activity.albumColumnAdapter != null) {
                // This handler sends 2 and AlbumBackAction sends 3 through the same method; with a
                // null adapter nothing here calls finishRefresh.
                activity.albumColumnAdapter.sendSelectMessage(2);
            }
        }
    }
}
