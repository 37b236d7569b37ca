/*
 * Touch listener that returns true for every event. Each touch on a view it is attached to counts
 * as handled, so the view's own touch handling does not receive it.
 */
package com.taldeza.dv.activitys.preview;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumingListener implements View.OnTouchListener
{
    // Consumes every touch event
    @Override
    public final boolean onTouch(View view, MotionEvent e)
    {
        return true;
    }
}
