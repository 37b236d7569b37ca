/*
 * Follows a GPS file download for the album row at position, and progress updates the on-screen
 * text. Failure (onResult) and completion (onMessage) both close the dialog, finish loading and
 * then open that row's file item. The item therefore opens whether or not the download succeeded.
 */
package com.taldeza.dv.activitys.album;

import text.StringBuilderUtil;

import app.activity.BaseActivity;
import app.filelist.FileCallback;

import logging.Logger2;

public final class GpsDownloadCallback implements FileCallback {
    public final AlbumActvity.ActivityRef owner;
    /**
     * Index into the activity's listPathCon; it must still be valid when the download ends, since
     * both end callbacks call get with it.
     */
    public final int position;

    @Override
    public final void onResult(int code, String message) {
        StringBuilderUtil.log("gps123 下载GSP文件错误 ", message, "AlbumActvity");
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BaseActivity baseActivity = owner.activity;
                int index = AlbumActvity.PLACEHOLDER_INDEX;
                baseActivity.dismissDialog();
                AlbumActvity.finishLoading(owner.activity);
            }
        });
        AlbumActvity activity = owner.activity;
        // openItem is called on the callback's own thread, outside the posted runnable, right
        // after the UI cleanup is posted.
        AlbumActvity.openItem(activity, activity.listPathCon.get(position).getFileItem(), position);
    }

    @Override
    public final void onMessage(String message) {
        Logger2.info("AlbumActvity", "gps123 下载GSP文件完成");
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BaseActivity baseActivity = owner.activity;
                int index = AlbumActvity.PLACEHOLDER_INDEX;
                baseActivity.dismissDialog();
                AlbumActvity.finishLoading(owner.activity);
            }
        });
        AlbumActvity activity = owner.activity;
        AlbumActvity.openItem(activity, activity.listPathCon.get(position).getFileItem(), position);
    }

    public GpsDownloadCallback(AlbumActvity.ActivityRef owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onProgress(float downloaded, float progress) {
        Logger2.info("AlbumActvity", "gps123 下载GSP文件进度 " + progress);
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                AlbumActvity activity = owner.activity;
                // The float becomes text by string appending, e.g. 42.5f shows as "42.5"; the
                // downloaded argument is not shown.
                String text = StringBuilderUtil.newBuilder("").append(progress).toString();
                int index = AlbumActvity.PLACEHOLDER_INDEX;
                activity.showProgress(text);
            }
        });
    }
}
