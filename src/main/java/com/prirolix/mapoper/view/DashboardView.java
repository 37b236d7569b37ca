/*
 * Hosts four gauges inflated from a layout and passes GPS samples and the current index on to
 * them. updateInfo gives the raw list to the speedometer and acceleration views, altitudes as (0,
 * altitude) points to the altitude view, and each fix as a planar metre offset from the first fix
 * to the GPS view. onSizeChanged sizes the gauges as squares from dimension resources chosen by
 * device orientation. setCurrentPos passes one sample index on to all four views.
 */
package com.prirolix.mapoper.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.chewei.hicam.R;
import com.prirolix.mapoper.Bean.DevGpsBean;

import java.util.List;

import geometry.PlotPoint;

import util.ShareHelper;

public class DashboardView extends FrameLayout {
    public View root;
    public AltitudeView altitudeView;

    public GpsView gpsView;

    public AccelerationView accelerationView;

    public SpeedometerView speedometerView;

    public Context context;

    /**
     * 构造函数
     */
    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d("DashboardView", "init");
        this.context = context;


        // 获取 LayoutInflater 对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 使用 LayoutInflater 对象将布局文件加载到当前视图中
        root = inflater.inflate(R.layout.dashboard_view_layout, this, true);

        // With attachToRoot true the layout is added as a child and inflate returns this frame, so
        // these lookups search its children.
        altitudeView = root.findViewById(R.id.altitudeView);

        gpsView = root.findViewById(R.id.gpsView);

        accelerationView = root.findViewById(R.id.acceleration_progress_bar);

        speedometerView = root.findViewById(R.id.dial_progress_bar);

    }


    /**
     * 更新仪表盘数据
     */
    public final void updateInfo(List<DevGpsBean> _devGpsList) {

        // Null is logged and ignored; a non-null list must hold at least one fix, because
        // gpsList[0] is set unconditionally.
        if (_devGpsList == null) {
            Log.e("DashboardView", "updateInfo == null");
            return;
        }
        Log.d("DashboardView", "updateInfo " + _devGpsList.size());

        speedometerView.setValue(_devGpsList);

        PlotPoint[] posList = new PlotPoint[_devGpsList.size()];
        for (int i = 0; i < _devGpsList.size(); i++) {
            // x is left at 0 because AltitudeView replaces x with even spacing.
            posList[i] = new PlotPoint(0.0f, _devGpsList.get(i).getAltitude());
        }
        altitudeView.setValue(posList);

        PlotPoint[] gpsList = new PlotPoint[_devGpsList.size()];
        // The first fix is the origin, and every later point is measured from it rather than from
        // the previous fix.
        gpsList[0] = new PlotPoint(0, 0);
        for (int i = 1; i < gpsList.length; i++) {

            PlotPoint start = gpsList[0];
            DevGpsBean startGps = _devGpsList.get(0);
            DevGpsBean endGps = _devGpsList.get(i);

            PlotPoint end = new PlotPoint(0, 0);

            // 计算两点之间的距离
            float dist = AMapUtils.calculateLineDistance(new LatLng(startGps.getLatitude(), startGps.getLongitude()),
                    new LatLng(endGps.getLatitude(), endGps.getLongitude()));

            // 计算两点之间的角度
            double lat1 = Math.toRadians(startGps.getLatitude());
            double lon1 = Math.toRadians(startGps.getLongitude());
            double lat2 = Math.toRadians(endGps.getLatitude());
            double lon2 = Math.toRadians(endGps.getLongitude());
            double y = Math.sin(lon2 - lon1) * Math.cos(lat2);
            double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1);
            // Initial great-circle bearing from the first fix to fix i, clockwise from north.
            double bearing = Math.atan2(y, x);
            bearing = Math.toDegrees(bearing);
            bearing = (bearing + 360) % 360;
            // Normalised to 0-360, then turned into 270 minus the bearing; traced below, north (0)
            // gives (0, dist) and east (90) gives (-dist, 0).
            bearing = 360 - bearing - 90;

            // 计算终点坐标
            if (Double.isNaN(bearing)) {
                end = null;
            } else {
                double xConv = ShareHelper.multiply(dist, Math.sin(Math.toRadians(bearing)), 4);
                double yConv = ShareHelper.multiply(dist, Math.cos(Math.toRadians(bearing)), 4);

                end.x = start.x + (float) yConv;
                end.y = start.y - (float) xConv;
            }

            if (end != null) {
                gpsList[i] = end;
            } else {
                gpsList[i] = gpsList[i - 1];
            }
        }
        gpsView.setValue(gpsList);

        accelerationView.setValue(_devGpsList);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("DashboardView", "onSizeChanged w " + w + " h " + h + " oldw " + oldw + " oldh " + oldh);

        // The width change only picks the log message; the layout choice below reads the
        // configuration orientation.
        if (oldw < w && oldw > 0) {
            Log.d("DashboardView", "横屏");
        } else {
            Log.d("DashboardView", "竖屏");
        }

        // 检查设备当前的方向
        int orientation = context.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        applyLayoutSizes(isLandscape);


    }

    /**
     * 根据设备方向设置布局大小
     */
    public final void applyLayoutSizes(boolean isLandscape) {


        int dialSize;
        int altitudeSize;
        int gpsSize;
        int accelerationSize;

        // Each gauge gets a square size from either the landscape or the portrait dimension set.
        if (isLandscape) {
            dialSize = (int) getResources().getDimension(R.dimen.speedometer_size_screen);
            altitudeSize = (int) getResources().getDimension(R.dimen.altitude_size_screen);
            gpsSize = (int) getResources().getDimension(R.dimen.gps_size_screen);
            accelerationSize = (int) getResources().getDimension(R.dimen.acceleration_size_screen);
        } else {
            dialSize = (int) getResources().getDimension(R.dimen.speedometer_size);
            altitudeSize = (int) getResources().getDimension(R.dimen.altitude_size);
            gpsSize = (int) getResources().getDimension(R.dimen.gps_size);
            accelerationSize = (int) getResources().getDimension(R.dimen.acceleration_size);
        }


        ViewGroup.LayoutParams params = speedometerView.getLayoutParams();
        params.width = dialSize;
        params.height = dialSize;

        // setLayoutParams requests a new layout for the child, and its onSizeChanged runs if its
        // size actually changes.
        speedometerView.setLayoutParams(params);


        params = altitudeView.getLayoutParams();
        params.width = altitudeSize;
        params.height = altitudeSize;

        altitudeView.setLayoutParams(params);


        params = gpsView.getLayoutParams();
        params.width = gpsSize;
        params.height = gpsSize;

        gpsView.setLayoutParams(params);

        params = accelerationView.getLayoutParams();
        params.width = accelerationSize;
        params.height = accelerationSize;

        accelerationView.setLayoutParams(params);

    }

    /**
     * Passes the same sample index on to all four gauges so they show the same moment.
     */
    public final void setCurrentPos(int _position) {
        speedometerView.setCurrentPos(_position);

        altitudeView.setCurrentPos(_position);

        accelerationView.setCurrentPos(_position);

        gpsView.setCurrentPos(_position);
    }

}
