package clickhandler;

import android.view.View;

import com.prirolix.mapoper.view.MyMapView;

/**
 * Steps the map widget through its content models 1 → 2 → 3 → 1 and reports the new one.
 */
public final class ToggleContentClickListener implements View.OnClickListener {
    public final MyMapView mapView;

    public ToggleContentClickListener(MyMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onClick(View v) {
        int contentModel = mapView.contentModel % 3 + 1;
        mapView.setContentModel(contentModel);
        if (mapView.contentModelToggleListener != null) {
            mapView.contentModelToggleListener.onContentModelToggle(v, contentModel);
        }
    }
}
