// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// a marker on the map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    public final MarkerOptions options;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void showInfoWindow() {
    }

    public void remove() {
        map.markers.remove(this);
    }
}
