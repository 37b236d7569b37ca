package clicks;

import android.content.Intent;
import android.view.View;

import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;
import com.taldeza.dv.activitys.guide.GuideConnectActivity;

/** "Add device" (the big and the small button): opens the guide to joining a camera. */
public final class AddDeviceBigClickListener implements View.OnClickListener {
    public final DeviceManagerActivity activity;

    public AddDeviceBigClickListener(DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GuideConnectActivity.class));
    }
}
