// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// a point.
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
