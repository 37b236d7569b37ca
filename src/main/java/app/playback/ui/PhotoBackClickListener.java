/*
 * Click handler that closes the PhotoActivity by calling finish.
 */
package app.playback.ui;

import android.view.View;

import com.taldeza.dv.activitys.backplay.PhotoActivity;

public final class PhotoBackClickListener implements View.OnClickListener {
    public final PhotoActivity activity;

    public PhotoBackClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
