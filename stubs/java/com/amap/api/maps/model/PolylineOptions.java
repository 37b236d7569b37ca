// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// what a polyline is made from.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int color;
    public float width;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }
}
