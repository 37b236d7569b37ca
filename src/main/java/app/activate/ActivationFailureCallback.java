/*
 * Reacts to a failed Wi-Fi connection during activation. It logs and shows the error, marks that
 * Wi-Fi settings are awaited, posts the settings tip dialog and re-enables the button.
 */
package app.activate;

import app.support.AppHelper;
import app.wifi2.ConnectCallback;

import com.taldeza.dv.activitys.debug.ActivateSpeechActivity;

import text.StringBuilderUtil;

public final class ActivationFailureCallback implements ConnectCallback {
    public final ActivateSpeechActivity activity;

    public ActivationFailureCallback(ActivateSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectFailed(String errorMsg) {
        // If the phone is in fact on the target SSID, the failure is treated as a connection and
        // nothing below runs.
        if (activity.wifiHelper.isConnectedTo(activity.wifiSsid)) {
            ActivateSpeechActivity.onWifiConnected(activity);
            return;
        }
        StringBuilderUtil.log("连接失败 ", errorMsg, activity.logTag);
        activity.appendTip("连接失败 " + errorMsg);
        AppHelper.logSpeech(activity.logTag, "连接失败 " + errorMsg);
        activity.waitingWifiSettings = true;
        activity.runOnUiThread(new ShowWifiTipDialogTask(this));
        activity.setButtonEnabled(true);
    }
}
