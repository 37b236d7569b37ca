package connectguide;

import android.content.Intent;
import android.view.View;

import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;
import com.taldeza.dv.activitys.guide.GuideConnectActivity;

/**
 * The guide's start button: the guide is read, the scan shows the cameras in range to join.
 */
public final class StartClickListener implements View.OnClickListener {
    public final GuideConnectActivity activity;

    public StartClickListener(GuideConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DeviceScanActivity.class));
        activity.finish();
    }
}
