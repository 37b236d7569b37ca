package lantadex;

import android.content.Context;
import android.widget.TextView;

import gmap.GoogleMapWrapper.InfoWindowAdapter;

/**
 * messageView stays null until something assigns it; startMove checks for that before setting
 * text.
 */
public final class InfoWindowHolder implements InfoWindowAdapter {
    public Context context;
    public String message;
    public TextView messageView;

    public InfoWindowHolder(Context context) {
        this.context = context;
    }

}
