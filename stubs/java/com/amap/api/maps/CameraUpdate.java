// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// a camera move to a target (the centre of the bounds for a bounds update).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    public final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
