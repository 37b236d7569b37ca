// Stand-in for the AMap (Gaode) 3D map SDK, whose map needs native code that does not load here:
// the distance between two points, in metres on the sphere (haversine).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    public static float calculateLineDistance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
