/*
 * Saves the chosen map content model index under the "map_content_model" preference key through
 * the application context each time the toggle reports a selection; the view argument is unused.
 */
package test.tasks;

import android.view.View;

import com.taldeza.dv.activitys.test.TestActivity;
import com.selnelor.cameralib.utils.PreferenceStore;

import mapapi.ContentToggleCallback;

public final class MapModelSelectListener implements ContentToggleCallback {
    public final TestActivity activity;

    public MapModelSelectListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContentModelToggle(View view, int modelIndex) {
        PreferenceStore.putValue(activity.getApplicationContext(), "map_content_model", modelIndex);
    }
}
