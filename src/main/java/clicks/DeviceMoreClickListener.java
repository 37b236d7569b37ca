package clicks;

import android.view.View;

import com.selnelor.cameralib.bean.DevInfo;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;

/** "More" on a device row: the row put its device in the view's tag; opens the delete menu for it. */
public final class DeviceMoreClickListener implements View.OnClickListener {
    public final DeviceManagerActivity activity;

    public DeviceMoreClickListener(DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.extraText = ((DevInfo) v.getTag()).getName();
        DeviceManagerActivity.showMenu2(activity, v);
    }
}
