/*
 * Starts joining the awaited camera off the main thread.
 */
package autotest;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;

/** Joins the awaited camera (waitingSsid) with the default password through WifiConnector. */
public final class ConnectApThread extends Thread {
    public final DeviceScanActivity activity;

    public ConnectApThread(DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Records the target network and password on the activity before connecting, so they
        // describe the join in progress.
        activity.connectingSsid = activity.waitingSsid;
        activity.connectingPwd = activity.getString(R.string.defult_pwd);
        activity.wifiConnector.connect(activity.connectingSsid, activity.connectingPwd, 2);
    }
}
