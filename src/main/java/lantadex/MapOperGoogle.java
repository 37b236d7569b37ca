/*
 * Drives a Google map for a vehicle track. Live points from updateGps are converted, appended to
 * trackList and redrawn as a trail with a car marker. addPolyline draws a whole recorded route and
 * splits it into two-point segments, which the inherited SmoothMovePlayer plays back through
 * startMove. The GoogleMap arrives asynchronously in initMap, so every drawing method checks
 * googleMap and returns early until it is set. The car marker, the single polyline and
 * infoWindowHolder's TextView are shared state that each update replaces, and whether trackList is
 * null tells live tracking apart from route display when the camera is framed.
 */
package lantadex;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.chewei.hicam.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.prirolix.mapoper.Bean.DevGpsBean;
import com.prirolix.mapoper.Bean.MapLatLng;
import com.prirolix.mapoper.Bean.SmoothMoveBean;
import com.prirolix.mapoper.view.DashboardView;
import com.prirolix.mapoper.view.MyMapView;

import mapapi.EndCallback;
import mapapi.MoveCallback;
import mapapi.SmoothMoveListener;

import app.map.MapManager;
import app.map.SmoothMovePlayer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MapOperGoogle extends SmoothMovePlayer implements SmoothMoveListener {
    public static final int initialStep;
    public GoogleMap googleMap;
    public DashboardView dashboardView;
    public Marker marker;
    public Polyline polyline;
    public MarkerOptions carMarker;
    /**
     * Live points received by updateGps, stored with converted coordinates; it stays null until
     * the first live update, and addTrail uses that null to skip camera fitting in live mode.
     */
    public ArrayList trackList;
    public Activity activity;
    public MapView mapView;
    public List<DevGpsBean> beanList;
    public InfoWindowHolder infoWindowHolder;
    /**
     * Route coordinates from the most recent addPolyline call.
     */
    public ArrayList latLngList;
    public MoveCallback moveCallback;
    /**
     * When true and MapManager's gpsModel is 1, addMarker recenters the camera on the car; the
     * track-location button flips it.
     */
    public boolean trackLocationEnabled;

    static {
        initialStep = 0;
    }

    public MapOperGoogle(MyMapView googleView, Activity activity) {
        super();
        // mapView is assigned inside the log expression and must be set before getMapAsync below.
        Log.d("MapOperGoogle", "new MapOperGoogle() " + ((View) (this.mapView = googleView.getMapViewGoogle())).getVisibility());
        this.trackList = null;
        this.beanList = null;
        this.latLngList = null;
        this.trackLocationEnabled = true;
        this.activity = activity;
        this.infoWindowHolder = new InfoWindowHolder(activity);

        // The map is delivered later through this callback; until initMap runs, googleMap stays
        // null and the drawing methods do nothing.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public final void onMapReady(GoogleMap googleMap) {
                MapOperGoogle.this.initMap(googleMap);
            }
        });
        Log.d("MapOperGoogle", "mapViewGaud setUpMap ");
        googleView.setTrackLocation(trackLocationEnabled);
        googleView.getTrackLocation().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackLocationEnabled = !trackLocationEnabled;
                googleView.setTrackLocation(trackLocationEnabled);
            }
        });
        googleView.getMapToggle().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Flips the map type between 1 and 3, records it in MapManager and clears all
                // overlays, so the trail and marker stay gone until the next draw.
                int mapType = googleView.getCurrentMapType() == 1 ? 3 : 1;
                googleView.setMapType(mapType);
                MapManager.getInstance().setMapType(mapType);
                if (googleMap != null) {
                    googleMap.clear();
                }
            }
        });
    }

    /**
     * Stores the map, enables rotate gestures, notifies moveCallback, then installs the info
     * window adapter.
     */
    private void initMap(GoogleMap map) {
        Log.d("MapOperGoogle", "地图已准备好 onMapReady");
        googleMap = map;
        map.getUiSettings().setRotateGesturesEnabled(true);
        // moveCallback must be registered through setOnMapReadyCallback before the map becomes
        // ready, or this notification is missed.
        if (moveCallback != null) {
            moveCallback.onMapReady();
        }
        googleMap.setInfoWindowAdapter(infoWindowHolder);
    }

    @Override
    public final void updateGps(DevGpsBean devGpsBean) {
        Log.d("MapOperGoogle", "实时更新位置");
        // The first live update switches this instance into live mode, and from then on addTrail
        // no longer fits the camera to the route.
        if (trackList == null) {
            trackList = new ArrayList();
        }
        // A point whose time equals the last stored one is ignored, but this check applies only
        // once at least two points are stored.
        if (trackList.size() > 1 && ((DevGpsBean) trackList.get(trackList.size() - 1)).getTime() == devGpsBean.getTime()) {
            return;
        }
        // Converts the GPS coordinate with AMap's converter; if conversion throws, the point is
        // dropped without being stored.
        CoordinateConverter converter = new CoordinateConverter(this.activity);
        converter.from(CoordinateConverter.CoordType.GPS);
        LatLng convert = null;
        try {
            converter.coord(new LatLng(devGpsBean.getLatitude(), devGpsBean.getLongitude()));
            convert = converter.convert();
        } catch (Exception e) {
            return;
        }
        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(convert.latitude, convert.longitude);
        // The bean is overwritten in place, so the caller's object now holds the converted
        // coordinates.
        devGpsBean.setLongitude(latLng.longitude);
        devGpsBean.setLatitude(latLng.latitude);
        trackList.add(devGpsBean);
        if (dashboardView != null) {
            Log.d("MapOperGoogle", "dashboardView updatePos " + trackList.size());
            dashboardView.updateInfo(trackList);
        } else {
            Log.e("MapOperGoogle", "dashboardView == null ");
        }
        // The full coordinate list is rebuilt on every update, so the trail is redrawn from its
        // first point.
        List<com.google.android.gms.maps.model.LatLng> latLngList = RouteConverter.toLatLngList(trackList);

        // Speed label: km/h converted to mph
        double speed = devGpsBean.getSpeed();
        // Example: a speed of 100 gives 0.6213712 × 100 = 62.13712, which is rounded half-up to
        // scale 0, so the title reads "62 mph". The marker goes on the newest point, with the
        // bean's position used as rotation.
        addMarker(new BigDecimal(Double.toString(0.6213712d)).multiply(new BigDecimal(Double.toString(speed))).setScale(0, 4).toPlainString() + " mph", (com.google.android.gms.maps.model.LatLng) latLngList.get(latLngList.size() - 1), devGpsBean.getPosition());
        // A trail needs at least two points, and addTrail would reject fewer anyway.
        if (latLngList.size() > 1) {
            addTrail(latLngList);
        }
    }

    @Override
    public final void addPolyline(List<DevGpsBean> list) {
        Log.d("MapOperGoogle", "addPolyline()");
        beanList = list;
        ArrayList<SmoothMoveBean> arrayList;
        if (this.googleMap != null) {
            Log.d("MapOperGoogle", "清除轨迹");
            // Clearing removes the previous route, markers and polyline before the new route is
            // drawn.
            this.googleMap.clear();
        }
        if (this.dashboardView != null) {
            Log.d("MapOperGoogle", "dashboardView updatePos " + list.size());
            this.dashboardView.updateInfo(list);
        } else {
            Log.e("MapOperGoogle", "dashboardView == null ");
        }

        List<com.google.android.gms.maps.model.LatLng> latLngList = RouteConverter.toLatLngList(beanList);
        // The cast holds because RouteConverter always builds an ArrayList.
        ArrayList<com.google.android.gms.maps.model.LatLng> googleLatLngs = (ArrayList<com.google.android.gms.maps.model.LatLng>) latLngList;
        this.latLngList = googleLatLngs;
        addTrail(googleLatLngs);

        List<DevGpsBean> mapLatLngs = beanList;
        // With an empty list no segments are built, and setMoveList receives null.
        if (mapLatLngs == null || mapLatLngs.size() < 1) {
            arrayList = null;
            Log.e("GoogleUtils", " beanList == null");
        } else {
            arrayList = new ArrayList<>();
            // One segment is built per consecutive pair, so n points give n-1 SmoothMoveBean
            // entries. Each holds the start and end point, the start point's position on both
            // ends, and the start point's speed as info text.
            for (int i = 0; i < mapLatLngs.size() - 1; i++) {
                SmoothMoveBean smoothMoveBean = new SmoothMoveBean();
                ArrayList<MapLatLng> arrayList2 = new ArrayList<>();
                MapLatLng mapLatLng = new MapLatLng();
                mapLatLng.setLatitude(((DevGpsBean) mapLatLngs.get(i)).getLatitude());
                mapLatLng.setLongitude(((DevGpsBean) mapLatLngs.get(i)).getLongitude());
                mapLatLng.setPosition(((DevGpsBean) mapLatLngs.get(i)).getPosition());
                mapLatLng.setTime(((DevGpsBean) mapLatLngs.get(i)).getTime());
                MapLatLng mapLatLng2 = new MapLatLng();
                mapLatLng2.setLatitude(((DevGpsBean) mapLatLngs.get(i + 1)).getLatitude());
                mapLatLng2.setLongitude(((DevGpsBean) mapLatLngs.get(i + 1)).getLongitude());
                mapLatLng2.setPosition(((DevGpsBean) mapLatLngs.get(i)).getPosition());
                mapLatLng2.setTime(((DevGpsBean) mapLatLngs.get(i + 1)).getTime());
                arrayList2.add(mapLatLng);
                arrayList2.add(mapLatLng2);
                smoothMoveBean.setList(arrayList2);
                // Duration is the time difference of the pair: for times 1000 and 4000 the segment
                // lasts 3000, which startMove sleeps as milliseconds.
                smoothMoveBean.setDuration((int) (((DevGpsBean) mapLatLngs.get(i + 1)).getTime() - ((DevGpsBean) mapLatLngs.get(i)).getTime()));
                smoothMoveBean.setInfoWindowContent(((DevGpsBean) mapLatLngs.get(i)).getSpeed() + "");
                arrayList.add(smoothMoveBean);
            }
        }
        // Hands the segments to the SmoothMovePlayer base, which drives playback by calling
        // startMove for each one.
        setMoveList(arrayList);
    }

    /**
     * Plays one segment. It updates the info window text and the dashboard position on the UI
     * thread, waits duration milliseconds on a new thread, then moves the car marker to the
     * segment's second point and signals callback from that worker thread.
     */
    @Override
    public final void startMove(final String text, final List<MapLatLng> points, final int duration, final int position, final EndCallback callback) {
        Log.d("MapOperGoogle", "开始移动 时长 " + duration);
        // Until a trail has been drawn nothing happens, and callback is never called.
        if (this.polyline == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // messageView exists only after the map has asked infoWindowHolder for contents,
                // that is after some marker showed its info window.
                TextView messageView = infoWindowHolder.messageView;
                if (messageView != null) {
                    messageView.setText(text);
                } else {
                    Log.e("InfoWindowAdapter", "显示InfoWindow失败 mTvMsg == null");
                }
                if (dashboardView != null) {
                    dashboardView.setCurrentPos(position);
                }
            }
        });
        final ArrayList<com.google.android.gms.maps.model.LatLng> startList = new ArrayList<>();
        // points must hold at least two entries, since the second and the second-to-last entries
        // are read below.
        for (int i = 0; i < points.size(); i++) {
            startList.add(new com.google.android.gms.maps.model.LatLng(((MapLatLng) points.get(i)).getLatitude(), ((MapLatLng) points.get(i)).getLongitude()));
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startList.get(0));
        builder.include((com.google.android.gms.maps.model.LatLng) startList.get(startList.size() - 2));
        // Wait for the segment duration, then place the car marker and report the end of the move
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // An interrupt only cuts the wait short; the move still completes.
                    Thread.sleep(duration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This is posted to the UI thread, so the marker may be placed after
                // callback.onEnd below has already run.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        com.google.android.gms.maps.model.LatLng next = (com.google.android.gms.maps.model.LatLng) startList.get(1);
                        addMarker(text + " km/h", next, ((MapLatLng) points.get(0)).getPosition());
                    }
                });
                if (callback != null) {
                    callback.onEnd();
                    Log.d("MapOperGoogle", "结束移动 时长 " + duration);
                }
            }
        }).start();
    }

    /**
     * Replaces the single car marker. The previous one is removed, the reused MarkerOptions is
     * repositioned and rotated, and text becomes the title that the info window shows.
     */
    public final void addMarker(String text, com.google.android.gms.maps.model.LatLng latLng, float rotation) {
        Log.d("MapOperGoogle", "addMarker " + latLng.latitude);
        if (googleMap == null) {
            Log.e("MapOperGoogle", "mAMap == null");
            return;
        }
        if (carMarker == null) {
            carMarker = new MarkerOptions();
        }
        if (marker != null) {
            marker.remove();
        }
        carMarker.position(latLng);
        carMarker.rotation(rotation);
        carMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_car));
        marker = googleMap.addMarker(carMarker);
        if (marker != null) {
            marker.setTitle(text);
            marker.showInfoWindow();
        }

        // The camera follows the car only while tracking is on and gpsModel is 1.
        if (trackLocationEnabled && MapManager.getInstance().gpsModel == 1) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    /**
     * Draws list as the only route polyline, replacing the previous one, and adds start and end
     * markers outside gpsModel 1.
     */
    public final void addTrail(List<com.google.android.gms.maps.model.LatLng> list) {
        Log.d("MapOperGoogle", "添加轨迹");
        if (googleMap == null) {
            Log.e("MapOperGoogle", "mAMap == null");
            return;
        }
        if (list.size() < 2) {
            Log.e("MapOperGoogle", "list == null");
            return;
        }
        // newLatLngBounds with padding needs a laid-out view, so nothing is drawn while the map
        // view has no size.
        if (this.mapView.getHeight() <= 0 || this.mapView.getWidth() <= 0) {
            Log.e("MapOperGoogle", "mMapView size is 0");
            return;
        }
        if (this.polyline != null) {
            this.polyline.remove();
        }
        final PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.geodesic(true);
        polylineOptions.addAll(list);
        polylineOptions.color(-13927685);
        polylineOptions.width(18.0f);
        this.polyline = googleMap.addPolyline(polylineOptions);
        if (MapManager.getInstance().gpsModel != 1) {
            googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.star_car)).position(list.get(0)));
            googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_car)).position(list.get(list.size() - 1)));
        }

        // The bounds cover only the first and last points.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(list.get(0));
        builder.include((com.google.android.gms.maps.model.LatLng) list.get(list.size() - 1));
        // The camera is fitted with 100 pixel padding only outside live mode; during live tracking
        // addMarker moves the camera instead.
        if (this.trackList == null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }

    }

    @Override
    public final void seekTo(long longTime) {
        List<SmoothMoveBean> moveList = this.moveList;
        if (moveList != null && moveList.size() >= 1) {
            long time = ((MapLatLng) this.moveList.get(0).getList().get(0)).getTime() / 1000L + longTime;
            Log.d("MapOperGoogle", "需要匹配的的的时间 " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
            // Seeking is delegated to the base class with the offset exactly as received.
            this.syncIndexToTime(longTime);
            this.moveList.size();
        }
    }

    @Override
    public final void bindDashboardView(DashboardView dashboardView) {
        this.dashboardView = dashboardView;
    }

    @Override
    public final void stop() {
        Log.d("MapOperGoogle", "clearMap()");
        if (googleMap != null) {
            Log.d("MapOperGoogle", "mAMap.clear()");
            googleMap.clear();
        }
    }

    @Override
    public final void setOnMapReadyCallback(MoveCallback callback) {
        this.moveCallback = callback;
    }

    @Override
    public final void pause() {
        pause2();
    }

    @Override
    public final void play() {
        // Clears the inherited paused flag before resuming with playNext.
        paused = false;
        playNext();
    }

    @Override
    public final void release() {
        // Clears the map, stops playback and empties the segment list, so play has nothing to
        // resume until addPolyline runs again.
        if (googleMap != null) {
            googleMap.clear();
        }
        Log.d("SmoothMoveManager", "onRelease()");
        pause2();
        if (moveList != null) {
            moveList.clear();
        }
    }
}
