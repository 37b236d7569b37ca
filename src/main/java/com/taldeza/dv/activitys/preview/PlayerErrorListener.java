/*
 * Handles ijkplayer errors for the preview. Each error is logged and counted in the activity's
 * retryCount. Up to the limit, the listener asks the activity's handler to restart playback by
 * posting message 3 after a delay. Past the limit it shows a toast, hides the buffering view and
 * stops scheduling restarts. It always returns true, so the player treats every error as handled.
 */
package com.taldeza.dv.activitys.preview;

import app.activity.PermissionCheckActivity;

import androidx.fragment.app.a_2;

import camera.CameraDevice;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.StorageUtils;

import logging.Logger2;

import app.support.AppHelper;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlayerErrorListener implements IMediaPlayer.OnErrorListener
{
    public final PermissionCheckActivity activity;

    public PlayerErrorListener(PermissionCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onError(IMediaPlayer paramIMediaPlayer, int what, int extra)
    {
        Logger2.log("PreviewActivity", "预览错误 what " + what + " extra " + extra);
        // The counter lives on the activity and is only incremented here, so it accumulates across
        // every error this listener sees.
        ++activity.retryCount;
        AppHelper.logPreview("PreviewActivity", "ijkplayer 报错 what " + what + " extra " + extra);
        // Give up after more than three errors
        if(activity.retryCount > 0x3)
        {
            final String product = StorageUtils.helper.deviceAttr.getProduct();
            // A null product is treated as "general". A product containing "encrypted" shows
            // encryption_failed, and any other product shows player_exception. Both branches pass
            // the application context.
            ToastHelper.showShort((!(product == null ? "general" : product).contains("encrypted")) ? activity.getApplicationContext() : activity.getApplicationContext(), (!(product == null ? "general" : product).contains("encrypted")) ? activity.getString(R.string.player_exception) : activity.getString(R.string.encryption_failed));
            PreviewActivity.hideBufferingView(activity);
            return true;
        }
        // When this check against "eeasytechDvr" passes, the protocol is re-registered before the
        // restart, and the restart waits 5000 ms instead of 3000 ms.
        if(a_2.e(StorageUtils.helper, "eeasytechDvr"))
        {
            // The unregister and register calls run on a new thread, so onError returns without
            // waiting for them.
            new Thread(new Runnable()
            {
                @Override
                public final void run()
                {
                    CameraDevice device = StorageUtils.helper;
                    device.getProtocol().unregister(null, null);
                    device.getProtocol().register(null, null);
                    AppHelper.logPreview("PreviewActivity", "重启播放线程");
                    // Removing any pending message 3 first means repeated errors leave one
                    // scheduled restart rather than several.
                    activity.messageHandler.removeMessages(3);
                    activity.messageHandler.sendEmptyMessageDelayed(3, 5000);
                }
            }).start();
        } else
        {
            AppHelper.logPreview("PreviewActivity", "重启播放线程");
            activity.messageHandler.removeMessages(3);
            activity.messageHandler.sendEmptyMessageDelayed(3, 3000);
        }
        return true;
    }
}
