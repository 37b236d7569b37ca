/*
 * Stores the typed Wi-Fi name under wifiname_for_auto_connect, shows it in the panel and refreshes
 * the device list.
 */
package autotest;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;

/** Saves the Wi-Fi name that test-mode auto-connect joins. */
public final class SetWifiNameClickListener implements View.OnClickListener {
    public final DeviceScanActivity activity;

    public SetWifiNameClickListener(DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only surrounding spaces are trimmed, and an empty field is stored too, as the empty
        // name.
        String name = ((EditText) activity.findViewById(R.id.edTextWifiName)).getText().toString().trim();
        PreferenceStore.putValue(activity.getApplicationContext(), "wifiname_for_auto_connect", name);
        ((TextView) activity.findViewById(R.id.tvWifiNameAutoConnect)).setText(String.format(activity.getString(R.string.search_to), name));
        // Refreshing lets the list rows rebind after the change.
        activity.adapter.notifyDataSetChanged();
    }
}
