/*
 * A runnable that only makes the activity's imgFullScreen view visible; because it changes a view,
 * it must run on the UI thread.
 */
package app.preview.actions;

import android.view.View;

import com.taldeza.dv.activitys.preview.PreviewActivity;

public final class ShowViewTask implements Runnable {
    public final PreviewActivity activity;

    public ShowViewTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.imgFullScreen.setVisibility(View.VISIBLE);
    }
}
