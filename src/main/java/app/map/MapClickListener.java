/*
 * Handles taps on the offline-map button: an OfflineMapListener set on MapManager takes the tap,
 * otherwise MapManager opens the offline map screen for its current map type.
 */
package app.map;

import android.util.Log;
import android.view.View;

import mapapi.OfflineMapListener;

public final class MapClickListener implements View.OnClickListener {

    public final MapManager mapManager;

    public MapClickListener(MapManager mapManager) {
        this.mapManager = mapManager;
    }

    @Override
    public void onClick(View v) {
        Log.d("MapManager","点击离线地图");
        OfflineMapListener offlineMapListener = mapManager.offlineMapListener;
        if(offlineMapListener!=null){
            offlineMapListener.onOfflineMapClick();
        }else{
            mapManager.openOfflineMap();
        }
    }
}
