/*
 * Disconnects the current Wi-Fi, then forgets the network named by the first entry in the locally
 * saved device list. Finally it opens the offline map through MapManager.
 */
package app.preview.actions;

import android.content.Context;
import android.view.View;

import androidx.activity.o_2;
import com.amap.api.col._3sl.d1;
import android.app.Activity;
import com.selnelor.cameralib.bean.DevInfo;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.thanosfisherman.wifiutils.WifiUtils;
import app.map.MapManager;

import java.util.List;

public final class WifiForgetClickListener implements View.OnClickListener {
    public final Activity activity;

    public WifiForgetClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any Activity can serve as the context, which is how OfflineMapDialogCallback can pass
        // its PermissionCheckActivity.
        Context context = this.activity;
        // 断开连接(取消关联)
        WifiUtils.withContext(context).disconnect(new o_2());
        List<DevInfo> devList = LocalDevicePwdManager.getInstance().loadDevList(context.getApplicationContext());
        // A null or empty device list skips the removal, but the offline map still opens.
        if (devList != null && devList.size() > 0) {
            // 忘记WiFi
            WifiUtils.withContext(context).remove(devList.get(0).getName(), new d1());
        }
        MapManager.getInstance().openOfflineMap();
    }
}
