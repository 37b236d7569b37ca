// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// what a marker is made from.
package com.amap.api.maps.model;

public final class MarkerOptions {
    public LatLng position;
    public float rotateAngle;
    public String title;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions rotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
