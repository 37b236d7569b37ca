package app.album.handlers;

import android.view.View;

import com.taldeza.dv.activitys.album.AlbumActvity;

import app.support.AppHelper;
import text.StringBuilderUtil;
import app.refresh.RefreshCallback;

public final class AlbumRefreshAction implements RefreshCallback {
    public final AlbumActvity activity;

    public AlbumRefreshAction(AlbumActvity albumActvity){
        this.activity = albumActvity;
    }

    @Override
    public void onRefresh() {
        AppHelper.logToFile("AlbumActvity",
                StringBuilderUtil.newBuilder("手动下拉刷新回放列表 ").append(activity.currentFileType).toString());
        // While the progress bar is showing, the pull gesture is finished at once instead of
        // sending another request.
        if (activity.progressBar.getVisibility() == View.VISIBLE) {
            activity.refreshLayout.finishRefresh();
        } else {
            if (activity.directoryAdapter != null) {
                // Passed on as message 2; with no directory adapter, finishRefresh is not called
                // here.
                activity.directoryAdapter.sendSelectMessage(2);
            }
        }
    }
}
