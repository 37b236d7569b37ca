/*
 * Seek bar listener that keeps two activity flags in step with a drag. Touch start sets
 * mapInitialized and pausedForLoading to true and pauses MapManager. Each progress change then
 * clears pausedForLoading, and touch end clears both flags.
 */
package app.playback.ui;

import android.widget.SeekBar;

import com.amap.api.col._3sl.w1_2;
import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;

import app.map.MapManager;

public final class IjkSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BackPlayIjkActivity activity;

    public IjkSeekBarListener(BackPlayIjkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        w1_2.h("MapManager1 onProgressChanged ", progress, "BackPlayIjkActivity");
        // If either flag is set, pausedForLoading is cleared; if neither is set it is already
        // false, so after any progress change pausedForLoading is false. For example, just after a
        // drag starts (true, true), the first change leaves (true, false).
        if (activity.mapInitialized||activity.pausedForLoading) {
            activity.pausedForLoading = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.mapInitialized = true;
        activity.pausedForLoading = true;
        // The map is paused when a drag begins, and no method here resumes it.
        MapManager.getInstance().pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.mapInitialized = false;
        activity.pausedForLoading = false;
    }
}
