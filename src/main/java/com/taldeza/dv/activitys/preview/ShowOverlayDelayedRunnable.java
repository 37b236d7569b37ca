/*
 * Does anything only when AutoTestConfig.enabled is set. It then makes the activity's overlay
 * visible and schedules handler message 90 for 3000 ms later.
 */
package com.taldeza.dv.activitys.preview;

import android.view.View;

import config.AutoTestConfig;

public final class ShowOverlayDelayedRunnable implements Runnable
{
    public final PreviewActivity activity;

    public ShowOverlayDelayedRunnable(PreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        if(AutoTestConfig.enabled)
        {
            activity.overlayView.setVisibility(View.VISIBLE);
            // Clearing pending message 90 first restarts the 3000 ms countdown instead of stacking
            // another message.
            activity.messageHandler.removeMessages(90);
            activity.messageHandler.sendEmptyMessageDelayed(90, 3000);
        }
    }
}
