package status;

import android.app.Activity;

import com.selnelor.cameralib.utils.PreferenceStore;

/**
 * Tells the app which player state the screen is in (4 live view, 6 file playback), kept as the
 * saved player state.
 */
public final class StatusIndicator {
    public final Activity activity;

    public StatusIndicator(Activity activity) {
        this.activity = activity;
    }

    public void setStatus(int status) {
        PreferenceStore.putHttpPlayer(activity.getApplicationContext(), status);
    }
}
