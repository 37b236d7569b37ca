/*
 * Finishes the about-app activity on a click; the clicked view is ignored, so any view it is set
 * on closes the screen.
 */
package listeners;

import android.view.View;

import com.taldeza.dv.activitys.aboutapp.AboutAppActivity;

/**
 * Back on the about-app screen: closes it.
 */
public final class BackClickListener implements View.OnClickListener {
    public final AboutAppActivity activity;

    public BackClickListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
