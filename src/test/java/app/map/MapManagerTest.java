package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.model.Marker;
import com.prirolix.mapoper.activity.OfflineMapActivityGoogle;
import com.prirolix.mapoper.Bean.DevGpsBean;
import com.prirolix.mapoper.view.DashboardView;
import com.prirolix.mapoper.view.MyMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {
    @Test
    public void gpsFixMovesTheMarkerAndSetsTheGauges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyMapView map = new MyMapView(activity, null);
        DashboardView dashboard = new DashboardView(activity, null);
        map.onCreate(null);
        MapManager.getInstance().init2(map, dashboard, activity, 1, 2, 1);
        DevGpsBean fix = new DevGpsBean();
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setSpeed(50);
        fix.setAltitude(12.5f);
        fix.setSatellites(9);
        fix.setTime(1000);
        MapManager.getInstance().updateGps(fix);
        Marker marker = map.getMapViewGaud().getMap().markers.get(0);
        assertEquals("50 km/h", marker.getTitle());
        assertNotEquals(31.2, marker.getPosition().latitude, 1e-6);
        assertEquals(31.2, marker.getPosition().latitude, 0.01);
        assertEquals(50, map.speedView.velocity);
        assertEquals("12.5", map.valueAltitude.getText().toString());
        assertEquals(com.chewei.hicam.R.mipmap.gps_rssi_3, Shadows.shadowOf(map.rssiView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineMapButtonOpensTheScreenOfTheChosenMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyMapView map = new MyMapView(activity, null);
        map.onCreate(null);
        MapManager.getInstance().offlineMapListener = null;
        MapManager.getInstance().init2(map, null, activity, 3, 2, 1);
        map.getOfflineMap().performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineMapActivityGoogle.class.getName(), started.getComponent().getClassName());
    }
}
