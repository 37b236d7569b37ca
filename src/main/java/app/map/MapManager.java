package app.map;

import text.StringBuilderUtil;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.chewei.hicam.R;
import com.prirolix.mapoper.Bean.DevGpsBean;
import com.prirolix.mapoper.activity.OfflineMapActivityGoogle;
import com.prirolix.mapoper.view.DashboardView;
import com.prirolix.mapoper.view.MyMapView;

import mapapi.ContentToggleCallback;
import mapapi.MoveCallback;
import mapapi.OfflineMapListener;
import mapapi.SmoothMoveListener;

import gaudmap.MapOperGaud;
import lantadex.MapOperGoogle;
import util.ShareHelper;

import java.util.List;

public final class MapManager implements SmoothMoveListener {
    public static MapManager instance;

    /**
     * While this is 2, updateGps rejects every live point.
     */
    public int gpsModel = -1;   //地图模式 2为回放
    public ContentToggleCallback contentModelToggleListener;
    public OfflineMapListener offlineMapListener;
    public Activity activity;
    public SmoothMovePlayer mapOper;
    public MyMapView mapView;
    public DevGpsBean lastGps;
    public MoveCallback mapReadyCallback;
    /**
     * A value of 3 selects Google in init2 and setMapType, and any other value selects Gaode.
     * openOfflineMap acts only on 1 and 3.
     */
    public int mapType = -1;

    /** Whether the screen that shows the map is in landscape; BackPlayIjkActivity tells it on one phone model. */
    public static MapManager getInstance() {
        if (instance == null) {
            instance = new MapManager();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init2(MyMapView mapView, DashboardView dashboardView, Activity activity, int mapType, int contentModel, int gpsModel) {
        Log.d("MapManager", "地图管理初始化");
        Log.d("MapManager", "MapManager init() setOnMapReadyCallback");
        this.mapView = mapView;
        this.mapType = mapType;
        this.gpsModel = gpsModel;
        this.activity = activity;
        if (mapView != null) {
            mapView.setContentModel(contentModel);
            mapView.setMapType(this.mapType);
            mapView.setGpsModel(this.gpsModel);
            // 添加点击事件监听器
            mapView.getOfflineMap().setOnClickListener(new MapClickListener(this));
            mapView.setOnContentModelToggleListener(new ContentModelToggleListener(this));
        }
        // In the Gaode branch the ready callback fires right away, so it must be set with
        // setOnMapReadyCallback before init2. In the Google branch it is handed to mapOper
        // instead.
        if (mapType != 3) {
            //默认是gauded
            mapView.getToggleContent().setVisibility(View.VISIBLE);
            mapOper = new MapOperGaud(mapView, activity);
            MoveCallback readyCallback = this.mapReadyCallback;
            if (readyCallback != null) {
                readyCallback.onMapReady();
            }
        } else {
            //切换到谷歌地图
            mapOper = new MapOperGoogle(mapView, activity);
            Log.d("MapManager", "MapManager init() mapOper.setOnMapReadyCallback");
            ((SmoothMoveListener) mapOper).setOnMapReadyCallback(this.mapReadyCallback);
            mapView.getToggleContent().setVisibility(View.GONE);
        }
        ((SmoothMoveListener) mapOper).bindDashboardView(dashboardView);
    }

    @Override
    public void setOnMapReadyCallback(final MoveCallback mapReadyCallback) {
        Log.d("MapManager", "MapManager setOnMapReadyCallback");
        this.mapReadyCallback = mapReadyCallback;
    }

    @Override
    public void bindDashboardView(DashboardView dashboardView) {
        // All forwarding methods do nothing while mapOper is null, that is, before init2 or
        // setMapType, or after release.
        if (mapOper == null) {
            Log.e("MapManager", "dashboardView mapOper == null");
            return;
        }
        Log.d("MapManager", "dashboardView bindDashboardView");
        ((SmoothMoveListener) mapOper).bindDashboardView(dashboardView);
    }

    @Override
    public void play() {
        if (mapOper == null) {
            return;
        }
        ((SmoothMoveListener) mapOper).play();
    }

    @Override
    public void pause() {
        if (mapOper == null) {
            return;
        }
        ((SmoothMoveListener) mapOper).pause();
    }

    @Override
    public void stop() {
        if (mapOper != null) {
            Log.d("MapManager", "34545654 22");
            ((SmoothMoveListener) mapOper).stop();
        } else {
            Log.d("MapManager", "34545654 33");
        }
    }

    @Override
    public void addPolyline(List<DevGpsBean> gpsBeans) {
        if (mapOper == null) {
            return;
        }
        Log.d("MapManager", "addPolyline");
        ((SmoothMoveListener) mapOper).addPolyline(gpsBeans);
    }

    @Override
    public void updateGps(DevGpsBean devGpsBean) {
        if (devGpsBean == null) {
            Log.e("MapManager", "bean == null");
            return;
        }
        if (mapOper == null) {
            Log.e("MapManager", "更新实时位置失败:地图未初始化");
            return;
        }

        if (gpsModel == 2) {
            Log.e("MapManager", "更新实时位置失败:当前为回放模式");
            return;
        }
        //经纬度为0的点不添加到实时位置
        if (devGpsBean.getLatitude() == 0 && devGpsBean.getLongitude() == 0) {
            return;
        }
        //跳过与上一个点时间相同的数据
        if (lastGps == null || lastGps.getTime() != devGpsBean.getTime()) {
            lastGps = devGpsBean;
        } else {
            return;
        }
        // This is reached only while mapOper is set, and release clears mapView together with
        // mapOper.
        MyMapView view = mapView;
        // 第一个海拔不为0的点作为相对海拔的基准
        if (view.devGps == null && devGpsBean.getAltitude() != 0.0F) {
            view.devGps = devGpsBean;
        }
        if (view.devGps != null) {
            float altitudeDiff = (float) ShareHelper.subtract(devGpsBean.getAltitude(), view.devGps.getAltitude(), 1);
            view.valueRelativeAlt.setText("" + altitudeDiff);
        }
        view.speedView.setVelocity((int) devGpsBean.getSpeed());
        view.valueAcceleration.setText(StringBuilderUtil.newBuilder("").append(devGpsBean.getGsensorY()).toString());
        view.valueAltitude.setText(StringBuilderUtil.newBuilder("").append(devGpsBean.getAltitude()).toString());
        // 按卫星数量显示信号强度
        ImageView signalImage;
        int signalRes;
        // Satellite counts map to icons as follows: below 1 gives rssi_0, 1–2 gives rssi_1, 3–7
        // gives rssi_2, and 8 or more gives rssi_3.
        if (devGpsBean.getSatellites() < 1) {
            signalImage = view.rssiView;
            signalRes = R.mipmap.gps_rssi_0;
        } else if (devGpsBean.getSatellites() <= 2) {
            signalImage = view.rssiView;
            signalRes = R.mipmap.gps_rssi_1;
        } else if (devGpsBean.getSatellites() <= 7) {
            signalImage = view.rssiView;
            signalRes = R.mipmap.gps_rssi_2;
        } else {
            signalImage = view.rssiView;
            signalRes = R.mipmap.gps_rssi_3;
        }
        signalImage.setImageResource(signalRes);
        float position = devGpsBean.getPosition();
        view.valuePosition.setText(Float.toString(position));
        ((SmoothMoveListener) mapOper).updateGps(devGpsBean);
    }

    @Override
    public void seekTo(long millis) {
        if (mapOper == null) {
            return;
        }
        ((SmoothMoveListener) mapOper).seekTo(millis);
    }

    @Override
    public void release() {
        // After release, init2 or setMapType must run again before any forwarding call does
        // anything.
        if (mapView != null) {
            mapView = null;
        }
        if (mapOper != null) {
            ((SmoothMoveListener) mapOper).release();
            mapOper = null;
        } else {
            Log.e("MapManager", "release mapOper!=null ");
        }
    }

    public void openOfflineMap() {
        Intent intent;
        // For any other mapType, including -1 and 2, nothing is opened.
        switch (mapType) {
            case 1:
                // Gaud 离线地图
                intent = new Intent();
                intent.setClass(activity, OfflineMapActivity.class);
                activity.startActivity(intent);
                break;
            case 3:
                // GOOGLE 离线地图
                intent = new Intent();
                intent.setClass(activity, OfflineMapActivityGoogle.class);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Unlike init2, this neither binds a dashboard nor passes on the ready callback.
     */
    public void setMapType(int type) {
        this.mapType = type;
        switch (type) {
            case 3:
                mapOper = new MapOperGoogle(mapView, activity);
                break;
            default:
                mapOper = new MapOperGaud(mapView, activity);
                break;
        }
    }

    /**
     * The playback screen tells the map its orientation: in landscape the map widget hides, as the
     * screen's own map container does.
     */
    public void setHorizontal(boolean horizontal) {
        if (mapView != null) {
            mapView.setVisibility(horizontal ? View.GONE : View.VISIBLE);
        }
    }

    public void setGaudMapVisible(boolean b) {
        if (mapView != null) {
            mapView.getMapViewGaud().setVisibility(b ? View.GONE : View.VISIBLE);
        }
    }
}
