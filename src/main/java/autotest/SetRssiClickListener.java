/*
 * Reads the threshold typed in the test panel, stores it under the rssi_value preference, shows it
 * in the tips line and refreshes the device list.
 */
package autotest;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;

/** Saves the signal threshold (signal + 120) that test-mode auto-connect needs. */
public final class SetRssiClickListener implements View.OnClickListener {
    public final DeviceScanActivity activity;

    public SetRssiClickListener(DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = ((EditText) activity.findViewById(R.id.edTextRssi)).getText().toString().trim();
        // isDigitsOnly accepts an empty string, hence the extra check. A minus sign or a space
        // fails it, so "-85" is ignored while "85" is stored as 85.
        if (!TextUtils.isDigitsOnly(text) || text.isEmpty()) {
            return;
        }
        int rssi = Integer.parseInt(text);
        PreferenceStore.putValue(activity.getApplicationContext(), "rssi_value", rssi);
        ((TextView) activity.findViewById(R.id.tvRssiAutoConnect)).setText(String.format(activity.getString(R.string.rssi_threshold_tips), rssi));
        activity.adapter.notifyDataSetChanged();
    }
}
