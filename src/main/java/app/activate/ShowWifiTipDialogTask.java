/*
 * Shows the Wi-Fi settings tip after a failed connection. It is a confirm dialog built from the
 * timeout text, the target SSID and the default password string.
 */
package app.activate;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.debug.ActivateSpeechActivity;

import app.device.DeviceUtils;

import dialog.ConfirmDialogFragment;

public final class ShowWifiTipDialogTask implements Runnable {
    public final ActivationFailureCallback callback;

    public ShowWifiTipDialogTask(ActivationFailureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ActivateSpeechActivity activity = callback.activity;
        // The format string takes three values in this order: timeout text, SSID, default password
        // text.
        String msg = String.format(activity.getString(R.string.wifi_go_system_set_tips), callback.activity.getString(R.string.connect_timeout), callback.activity.wifiSsid, callback.activity.getString(R.string.defult_pwd));
        String cancel = callback.activity.getString(R.string.cancel);
        String ok = callback.activity.getString(R.string.i_know);
        // Only show the dialog while this activity is in the foreground
        if (DeviceUtils.isTopActivity(activity, activity.getClass().getName())) {
            activity.loadingDialog = ConfirmDialogFragment.newInstance(msg, cancel, ok);
            // The dialog is given the activity's UI handler and kept in loadingDialog, replacing
            // any earlier reference.
            activity.loadingDialog.handler = activity.uiHandler;
            activity.loadingDialog.show(activity.getFragmentManager(), null);
        }
    }
}
