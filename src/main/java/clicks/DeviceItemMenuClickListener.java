/*
 * Opens the device card's menu for the device this listener was built with.
 */
package clicks;

import android.view.View;

import com.selnelor.cameralib.bean.DevInfo;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;

/** "More" on the device card: opens the delete menu for its device. */
public final class DeviceItemMenuClickListener implements View.OnClickListener {
    public final DeviceManagerActivity activity;
    public final DevInfo device;

    public DeviceItemMenuClickListener(DeviceManagerActivity activity, DevInfo device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // extraText is set first, so it carries this card's device name when the menu opens.
        activity.extraText = device.getName();
        DeviceManagerActivity.showMenu2(activity, v);
    }
}
