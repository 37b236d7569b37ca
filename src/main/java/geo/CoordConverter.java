package geo;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

/** A camera's GPS (WGS-84) point as the map's coordinates (GCJ-02), through the map SDK's converter. */
public final class CoordConverter {
    public static LatLng convert(Context context, double latitude, double longitude) {
        return new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(latitude, longitude)).convert();
    }
}
