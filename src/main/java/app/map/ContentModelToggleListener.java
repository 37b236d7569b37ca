/*
 * Forwards content-model toggle events to whatever listener MapManager holds when the event
 * arrives, and drops them when none is set.
 */
package app.map;

import android.view.View;

import mapapi.ContentToggleCallback;

public final class ContentModelToggleListener implements ContentToggleCallback {

    public final MapManager mapManager;

    public ContentModelToggleListener(MapManager mapManager) {
        this.mapManager = mapManager;
    }

    @Override
    public void onContentModelToggle(View v, int contentModel) {
        if (mapManager.contentModelToggleListener != null) {
            mapManager.contentModelToggleListener.onContentModelToggle(v, contentModel);
        }
    }
}
