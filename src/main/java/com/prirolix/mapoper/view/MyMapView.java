/*
 * A map screen widget that inflates one layout holding both an AMap MapView and a Google Maps
 * MapView, plus map, info and GPS-signal panels, control buttons, flight readouts, a speed
 * dashboard and a histogram. The constructor looks up these children, applies the initial content
 * mode, picks the speed unit from the locale and wires the content toggle button to
 * ToggleContentClickListener. The host must forward its lifecycle calls through onCreate,
 * onResume, onPause, onSaveInstanceState and onDestroy, each of which passes the call to both
 * maps. setContentModel, setMapType and setGpsModel store a mode in a public field and switch
 * child visibility and button icons to match.
 */
package com.prirolix.mapoper.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.chewei.hicam.R;
import com.prirolix.mapoper.Bean.DevGpsBean;

import app.map.ContentModelToggleListener;
import clickhandler.ToggleContentClickListener;

/**
 * 自定义地图控件
 */

public class MyMapView extends FrameLayout {
    //主要两个地图容器
    public MapView mapViewGaud;
    /**
     * Both maps are inflated and kept alive together; setMapType only changes which one is
     * visible.
     */
    public com.google.android.gms.maps.MapView mapViewGoogle;

    //各种布局容器
    public View rootView;
    public RelativeLayout mapViewLayout;
    public RelativeLayout infoViewLayout;
    public RelativeLayout gpsRssiLayout;
    public RelativeLayout topBar;

    //图表视图
    public HistogramChart histogramChart;
    public LinearLayout histogramTextWholeLayout;
    public LinearLayout histogramTextLayout;

    //各种按钮
    public ImageButton offlineMapButton;
    public ImageButton toggleContentButton;
    public ImageButton trackLocationButton;
    public ImageButton mapToggleButton;

    //各种文本视图
    public TextView valueAltitude;
    public TextView valuePosition;
    public TextView valueAcceleration;
    public TextView valueRelativeAlt;

    public ImageView rssiView;

    public DashboardView4 speedView;

    //内容视图模式
    public int contentModel = 1;
    /**
     * contentModel takes one of these three values, each showing exactly one of the map, info and
     * GPS-signal panels.
     */
    public static final int contentModelMap = 1;
    public static final int contentModelInfo = 2;
    public static final int contentModelGps = 3;

    //地图类型
    public int mapType = 1;
    public static final int mapTypeGaudMap = 1;
    /**
     * mapType uses 1 and 3; setMapType hides both maps for any other value.
     */
    public static final int mapTypeGoogleMap = 3;

    //Gps信号模式: 1 有信号
    public int gpsModel = 1;
    public static final int gpsModelHasSignal = 1;


    public ContentModelToggleListener contentModelToggleListener;

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取布局渲染器
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //解析自定义布局为View对象，并附加到帧容器
        rootView = inflater.inflate(R.layout.map_view_layout, this, true);
        //地图容器
        mapViewGaud = rootView.findViewById(R.id.mapViewGaud);
        mapViewGoogle = rootView.findViewById(R.id.mapViewGoogle);
        //主题容器
        mapViewLayout = rootView.findViewById(R.id.mapViewLayout);
        infoViewLayout = rootView.findViewById(R.id.infoViewLayout);
        gpsRssiLayout = rootView.findViewById(R.id.gpsRssiLayout);
        // This runs before toggleContentButton is looked up, so only the panel visibility is
        // applied here and the button keeps its layout icon until the next setContentModel call.
        setContentModel(contentModel);

        //初始化顶部各状态图
        topBar = rootView.findViewById(R.id.topBar);

        //初始化底部按钮
        offlineMapButton = rootView.findViewById(R.id.offlineMap);
        toggleContentButton = rootView.findViewById(R.id.toggleContent);
        trackLocationButton = rootView.findViewById(R.id.trackLocation);
        mapToggleButton = rootView.findViewById(R.id.mapToggle);

        //初始化飞行状态
        valueAltitude = rootView.findViewById(R.id.valueAltitude);
        valuePosition = rootView.findViewById(R.id.valuePosition);
        valueAcceleration = rootView.findViewById(R.id.valueAcceleration);
        valueRelativeAlt = rootView.findViewById(R.id.valueRelativeAlt);
        speedView = (DashboardView4) rootView.findViewById(R.id.valueSpeed);
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // Only a language code ending in "zh" selects kilometres; for example "zh" gives true,
        // while "en" or "de" gives false.
        if (language.endsWith("zh"))
            speedView.setKm(true);
        else
            speedView.setKm(false);

        //gps信息数据
        rssiView = rootView.findViewById(R.id.rssi);
        TextView tvGpsRssi = rootView.findViewById(R.id.tvGpsRssi);

        //图表
        histogramChart = rootView.findViewById(R.id.histogram_chart_view);
        histogramTextWholeLayout = rootView.findViewById(R.id.histogram_text_whole_ll);
        histogramTextLayout = rootView.findViewById(R.id.histogram_text_ll);

        //注册按钮监听
        toggleContentButton.setOnClickListener(new ToggleContentClickListener(this));
    }

    public DevGpsBean devGps;

    public void onCreate(Bundle savedInstanceState) {
        // Each call goes to both map views, because both SDKs need their lifecycle forwarded even
        // while one map is hidden.
        mapViewGoogle.onCreate(savedInstanceState);
        mapViewGaud.onCreate(savedInstanceState);
    }

    public void onDestroy() {
        mapViewGoogle.onDestroy();
        mapViewGaud.onDestroy();
    }

    public void onPause() {
        mapViewGoogle.onPause();
        mapViewGaud.onPause();
    }

    public void onResume() {
        mapViewGoogle.onResume();
        mapViewGaud.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Both maps write their state into the same Bundle.
        mapViewGoogle.onSaveInstanceState(outState);
        mapViewGaud.onSaveInstanceState(outState);
    }

    public MapView getMapViewGaud() {
        return mapViewGaud;
    }

    public com.google.android.gms.maps.MapView getMapViewGoogle() {
        return mapViewGoogle;
    }

    public ImageButton getOfflineMap() {
        return offlineMapButton;
    }

    public ImageButton getToggleContent() {
        return toggleContentButton;
    }

    public ImageButton getTrackLocation() {
        return trackLocationButton;
    }

    public ImageButton getMapToggle() {
        return mapToggleButton;
    }

    public int getCurrentMapType() {
        return mapType;
    }

    public void setOnContentModelToggleListener(ContentModelToggleListener toggleListener) {
        this.contentModelToggleListener = toggleListener;
    }


    /**
     * Example: setContentModel(2) shows infoViewLayout, hides the other two panels and sets the
     * gps_location icon. A value outside 1 to 3 hides all three panels and leaves the icon
     * unchanged.
     */
    public void setContentModel(int contentModel) {
        this.contentModel = contentModel;

        boolean isMap = contentModel == contentModelMap;
        boolean isInfo = contentModel == contentModelInfo;
        boolean isGps = contentModel == contentModelGps;

        mapViewLayout.setVisibility(isMap ? VISIBLE : GONE);
        infoViewLayout.setVisibility(isInfo ? VISIBLE : GONE);
        gpsRssiLayout.setVisibility(isGps ? VISIBLE : GONE);

        // This null check matters during construction, when this method runs before the button is
        // assigned.
        if (toggleContentButton != null) {
            //根据内容视图模式切换toggleContentButton显示图片
            switch (contentModel) {
                case contentModelMap: {
                    toggleContentButton.setImageResource(R.mipmap.gps_info);
                    break;
                }
                // Info and GPS modes share one icon, so the icon alone does not tell them apart.
                case contentModelInfo:
                case contentModelGps: {
                    toggleContentButton.setImageResource(R.mipmap.gps_location);
                    break;
                }
            }
        }
    }

    public void setTrackLocation(boolean trackLocation) {
        // The icon reflects whether tracking is on; the tracking itself is handled outside this
        // view.
        int resId = trackLocation ? R.mipmap.track_location_open : R.mipmap.track_location_close;
        trackLocationButton.setImageResource(resId);
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        //根据当前地图类型修改按钮的图片
        mapToggleButton.setImageResource(mapType == mapTypeGaudMap ? R.mipmap.google_map : R.mipmap.gaud_map);
        //根据当前地图类型修改可见性
        if (mapViewGaud != null) {
            mapViewGaud.setVisibility(mapType == mapTypeGaudMap ? VISIBLE : GONE);
        }
        if (mapViewGoogle != null) {
            mapViewGoogle.setVisibility(mapType == mapTypeGoogleMap ? VISIBLE : GONE);
        }
    }

    public void setGpsModel(int model) {
        this.gpsModel = model;
        //gps信号模式 有gps时 才可切换视图按钮 才能显示顶部gps状态图
        toggleContentButton.setVisibility(gpsModel == gpsModelHasSignal ? VISIBLE : GONE);
        topBar.setVisibility(gpsModel == gpsModelHasSignal ? VISIBLE : GONE);
    }

}
