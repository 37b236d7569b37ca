/*
 * On any click, passes btnFront's id to AlbumActvity.selectStorageOrDir; the clicked view v is
 * ignored, so the choice depends only on this listener.
 */
package app.album.handlers;

import android.view.View;

import com.taldeza.dv.activitys.album.AlbumActvity;

/**
 * 选项A点击事件
 */
public final class AlbumOptionAClickListener implements View.OnClickListener {
    public final AlbumActvity activity;

    public AlbumOptionAClickListener(AlbumActvity albumActvity){
        this.activity = albumActvity;
    }

    @Override
    public void onClick(View v) {
        AlbumActvity.selectStorageOrDir(activity, activity.btnFront.getId());
    }
}
