/*
 * Turns device GPS beans into Google map coordinates, one LatLng per bean in list order, returned
 * in a new ArrayList that callers cast.
 */
package lantadex;

import com.google.android.gms.maps.model.LatLng;
import com.prirolix.mapoper.Bean.DevGpsBean;

import java.util.ArrayList;
import java.util.List;

public final class RouteConverter {
    public static List<LatLng> toLatLngList(List<DevGpsBean> list) {
        ArrayList arrayList = new ArrayList();
        for (DevGpsBean devGpsBean : list) {
            arrayList.add(new LatLng(devGpsBean.getLatitude(), devGpsBean.getLongitude()));
        }
        return arrayList;
    }
}
