/*
 * Reacts to the player becoming ready. It posts message 60 to the activity's handler after 400 ms
 * and runs initPreviewUI(null) through runOnUiThread. runOnUiThread executes at once if already on
 * the UI thread and otherwise queues the call there.
 */
package com.taldeza.dv.activitys.preview;

import app.activity.PermissionCheckActivity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener
{
    public final PermissionCheckActivity activity;

    public PlayerPreparedListener(PermissionCheckActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void onPrepared(IMediaPlayer paramIMediaPlayer)
    {
        activity.messageHandler.sendEmptyMessageDelayed(60, 400);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public final void run()
            {
                activity.initPreviewUI(null);
            }
        });
    }
}
