package mapapi;

import com.prirolix.mapoper.Bean.DevGpsBean;
import com.prirolix.mapoper.view.DashboardView;

import java.util.List;

/**
 * What MapManager forwards to the map operator of the chosen map (Gaode or Google).
 */
public interface SmoothMoveListener {
    void setOnMapReadyCallback(MoveCallback callback);

    void bindDashboardView(DashboardView dashboardView);

    void play();

    void pause();

    void stop();

    void addPolyline(List<DevGpsBean> gpsBeans);

    void updateGps(DevGpsBean devGpsBean);

    void seekTo(long millis);

    void release();
}
