package lantadex;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;

/**
 * Shows the marker's title in the info window; startMove rewrites that text while a route plays.
 */
public final class InfoWindowHolder implements InfoWindowAdapter {
    public Context context;
    public String message;
    public TextView messageView;

    public InfoWindowHolder(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        messageView = new TextView(context);
        messageView.setText(marker.getTitle());
        return messageView;
    }
}
