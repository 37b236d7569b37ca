package autotest;

import android.view.View;

import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;

/** The test panel's "drop out" button: leaves the current Wi-Fi so the next camera can be joined. */
public final class DropoutClickListener implements View.OnClickListener {
    public final DeviceScanActivity activity;

    public DropoutClickListener(DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wifiManager.disconnect();
    }
}
