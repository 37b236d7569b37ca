/*
 * Hides the recording indicator: the video icon's animation is cleared before the icon is made
 * invisible, and the recording label is hidden too. Both keep their layout space.
 */
package test.tasks;

import android.view.View;

import com.taldeza.dv.activitys.test.TestActivity;

public final class HideOverlayTask implements Runnable {
    public final TestActivity activity;

    public HideOverlayTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.videoIcon.clearAnimation();
        this.activity.videoIcon.setVisibility(View.INVISIBLE);
        this.activity.recText.setVisibility(View.INVISIBLE);
    }
}
