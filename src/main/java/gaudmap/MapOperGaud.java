/*
 * Draws a dashcam's GPS track on an AMap map in two modes. In live mode, updateGps converts each
 * point, adds it to trackList, moves the car marker and redraws the trail. In playback mode,
 * addPolyline draws a whole file's route and cuts it into timed segments for SmoothMovePlayer, and
 * startMove then moves the marker one segment at a time. marker and polyline each hold the single
 * car marker and trail, and are nulled whenever the map is cleared. A trackList that is still null
 * is what tells addTrail it is drawing a played route.
 */
package gaudmap;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.chewei.hicam.R;
import com.prirolix.mapoper.Bean.DevGpsBean;
import com.prirolix.mapoper.Bean.MapLatLng;
import com.prirolix.mapoper.Bean.SmoothMoveBean;
import com.prirolix.mapoper.view.DashboardView;
import com.prirolix.mapoper.view.MyMapView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.map.MapManager;
import app.map.SmoothMovePlayer;
import geo.CoordConverter;
import mapapi.EndCallback;
import mapapi.MoveCallback;
import mapapi.SmoothMoveListener;

/**
 * The Gaode (AMap) twin of lantadex.MapOperGoogle: the live car marker and trail, and the route of
 * a played file moved segment by segment. Positions are converted from GPS to AMap's coordinates.
 */
public final class MapOperGaud extends SmoothMovePlayer implements SmoothMoveListener {
    public final AMap aMap;
    public final Activity activity;
    public DashboardView dashboardView;
    public Marker marker;
    public Polyline polyline;
    /**
     * Stays null until the first live point arrives; addTrail fits the camera to the route only
     * while it is still null.
     */
    public ArrayList<DevGpsBean> trackList;
    /**
     * Whether the camera follows the marker; the track-location button flips it.
     */
    public boolean trackLocationEnabled = true;

    public MapOperGaud(final MyMapView mapView, Activity activity) {
        this.activity = activity;
        this.aMap = mapView.getMapViewGaud().getMap();
        mapView.setTrackLocation(trackLocationEnabled);
        mapView.getTrackLocation().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackLocationEnabled = !trackLocationEnabled;
                mapView.setTrackLocation(trackLocationEnabled);
            }
        });
        mapView.getMapToggle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alternates between types 1 and 3; a current type of 3 or any other value other
                // than 1 goes to 1.
                int mapType = mapView.getCurrentMapType() == 1 ? 3 : 1;
                mapView.setMapType(mapType);
                MapManager.getInstance().setMapType(mapType);
                aMap.clear();
            }
        });
    }

    @Override
    public void updateGps(DevGpsBean devGpsBean) {
        if (trackList == null) {
            trackList = new ArrayList<>();
        }
        // A point whose time equals the last point's time is dropped, but only once the list holds
        // two or more points; a second point with the first point's time is still added.
        if (trackList.size() > 1 && trackList.get(trackList.size() - 1).getTime() == devGpsBean.getTime()) {
            return;
        }
        // Overwrites the bean's own coordinates with the converted ones, so the stored bean and
        // the dashboard both see map coordinates.
        LatLng latLng = CoordConverter.convert(activity, devGpsBean.getLatitude(), devGpsBean.getLongitude());
        devGpsBean.setLatitude(latLng.latitude);
        devGpsBean.setLongitude(latLng.longitude);
        trackList.add(devGpsBean);
        if (dashboardView != null) {
            dashboardView.updateInfo(trackList);
        }
        // Rounds half up to a whole number from the decimal text of the double, so a speed of 42.5
        // shows as "43 km/h".
        String speed = new BigDecimal(Double.toString(devGpsBean.getSpeed())).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        addMarker(speed + " km/h", latLng, devGpsBean.getPosition());
        // A trail needs two points, and the whole list is redrawn on each new point.
        if (trackList.size() > 1) {
            addTrail(toLatLngList(trackList));
        }
    }

    public static List<LatLng> toLatLngList(List<DevGpsBean> list) {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (DevGpsBean bean : list) {
            latLngs.add(new LatLng(bean.getLatitude(), bean.getLongitude()));
        }
        return latLngs;
    }

    public void addMarker(String text, LatLng latLng, float rotation) {
        // Only one car marker exists at a time: the previous one is removed before the new one is
        // added.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(new MarkerOptions().position(latLng).rotateAngle(rotation).title(text)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_car)));
        marker.showInfoWindow();
        // The camera follows only when tracking is on and gpsModel is 1.
        if (trackLocationEnabled && MapManager.getInstance().gpsModel == 1) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    public void addTrail(List<LatLng> list) {
        // Fewer than two points draws nothing and leaves any old trail in place.
        if (list.size() < 2) {
            return;
        }
        if (polyline != null) {
            polyline.remove();
        }
        polyline = aMap.addPolyline(new PolylineOptions().addAll(list).color(-13927685).width(18.0f));
        // Start and end markers are added only when gpsModel is not 1; nothing here removes them,
        // so they stay until the map is cleared.
        if (MapManager.getInstance().gpsModel != 1) {
            aMap.addMarker(new MarkerOptions().position(list.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.star_car)));
            aMap.addMarker(new MarkerOptions().position(list.get(list.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_car)));
        }
        // Fits only the first and last points, with 100 pixels of padding; points between them are
        // not part of the bounds.
        if (trackList == null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(list.get(0)).include(list.get(list.size() - 1)).build(), 100));
        }
    }

    @Override
    public void addPolyline(List<DevGpsBean> list) {
        // Clearing removes the old marker and trail, so the references are nulled to stop
        // addMarker and addTrail from calling remove on them.
        aMap.clear();
        polyline = null;
        marker = null;
        if (dashboardView != null) {
            dashboardView.updateInfo(list);
        }
        ArrayList<DevGpsBean> converted = new ArrayList<>();
        // converted holds the same bean objects as list, so the segment loop below also reads
        // converted coordinates from list.
        for (DevGpsBean bean : list) {
            LatLng latLng = CoordConverter.convert(activity, bean.getLatitude(), bean.getLongitude());
            bean.setLatitude(latLng.latitude);
            bean.setLongitude(latLng.longitude);
            converted.add(bean);
        }
        addTrail(toLatLngList(converted));
        ArrayList<SmoothMoveBean> moves = new ArrayList<>();
        // n points give n-1 segments: segment i pairs points i and i+1, takes its heading from
        // point i and lasts the time between them, so times 1000 and 3000 give a duration of 2000.
        for (int i = 0; i < list.size() - 1; i++) {
            ArrayList<MapLatLng> pair = new ArrayList<>();
            for (DevGpsBean bean : list.subList(i, i + 2)) {
                MapLatLng point = new MapLatLng();
                point.setLatitude(bean.getLatitude());
                point.setLongitude(bean.getLongitude());
                point.setPosition(list.get(i).getPosition());
                point.setTime(bean.getTime());
                pair.add(point);
            }
            SmoothMoveBean move = new SmoothMoveBean();
            move.setList(pair);
            move.setDuration((int) (list.get(i + 1).getTime() - list.get(i).getTime()));
            // The raw, unrounded speed of the segment's start point; startMove appends the unit.
            move.setInfoWindowContent(list.get(i).getSpeed() + "");
            moves.add(move);
        }
        setMoveList(moves);
    }

    @Override
    public void startMove(final String text, final List<MapLatLng> points, final int duration, final int position, final EndCallback callback) {
        // Blocks the calling thread for the segment's duration before the marker moves.
        try {
            Thread.sleep(duration);
        } catch (InterruptedException e) {
            Log.e("MapOperGaud", "startMove interrupted");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dashboardView != null) {
                    dashboardView.setCurrentPos(position);
                }
                // The marker lands on the segment's end point with the start point's heading.
                addMarker(text + " km/h", new LatLng(points.get(1).getLatitude(), points.get(1).getLongitude()), points.get(0).getPosition());
            }
        });
        // Runs right after posting, without waiting for the UI update to happen.
        callback.onEnd();
    }

    @Override
    public void seekTo(long millis) {
        // Seeking does nothing when no segments are loaded.
        if (moveList != null && !moveList.isEmpty()) {
            syncIndexToTime(millis);
        }
    }

    @Override
    public void setOnMapReadyCallback(MoveCallback callback) {
        // The AMap is taken ready in the constructor, so the callback runs at once.
        if (callback != null) {
            callback.onMapReady();
        }
    }

    @Override
    public void bindDashboardView(DashboardView dashboardView) {
        this.dashboardView = dashboardView;
    }

    @Override
    public void stop() {
        aMap.clear();
        marker = null;
        polyline = null;
    }

    @Override
    public void play() {
        // Clears the paused flag here, then hands over to playNext.
        paused = false;
        playNext();
    }

    @Override
    public void pause() {
        pause2();
    }

    @Override
    public void release() {
        // Clears the map, pauses playback and empties the segment list.
        stop();
        pause2();
        if (moveList != null) {
            moveList.clear();
        }
    }
}
