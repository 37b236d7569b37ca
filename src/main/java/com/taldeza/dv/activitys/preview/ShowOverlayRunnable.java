/*
 * Makes the activity's overlay visible and schedules handler message 90 for 1000 ms later. Any
 * pending message 90 is removed first, so only the newest countdown remains.
 */
package com.taldeza.dv.activitys.preview;

import android.view.View;

public final class ShowOverlayRunnable implements Runnable
{
    public final PreviewActivity activity;

    public ShowOverlayRunnable(PreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.overlayView.setVisibility(View.VISIBLE);
        activity.messageHandler.removeMessages(90);
        activity.messageHandler.sendEmptyMessageDelayed(90, 1000);
    }
}
