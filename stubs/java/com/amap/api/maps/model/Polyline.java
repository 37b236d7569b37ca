// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// a line on the map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public final class Polyline {
    private final AMap map;
    public final List<LatLng> points;

    public Polyline(AMap map, List<LatLng> points) {
        this.map = map;
        this.points = points;
    }

    public void remove() {
        map.polylines.remove(this);
    }
}
