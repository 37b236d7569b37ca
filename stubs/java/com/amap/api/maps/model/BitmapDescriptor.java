// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// a marker icon, by resource id.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
