/*
 * Fetches the activation ID from the device's activate URL and stores it on the activity. With
 * retry set, a null result counts down retryCount and reposts message 20007 one second later until
 * the count drops below zero. Without retry, a null result shows the Wi-Fi dialog instead. A
 * non-null ID cancels pending 20007 messages, resets the counter and continues with setActivateId.
 */
package app.activate;

import app.support.AppHelper;

import com.taldeza.dv.activitys.debug.ActivateSpeechActivity;
import com.selnelor.cameralib.utils.StorageUtils;

public final class ActivationPollTask implements Runnable {
    public final ActivateSpeechActivity activity;
    public final boolean retry;

    public ActivationPollTask(ActivateSpeechActivity activity, boolean retry) {
        this.activity = activity;
        this.retry = retry;
    }

    @Override
    public void run() {
        activity.activateId = StorageUtils.helper.getProtocol().fetchUrlContent(activity.activateUrl);
        AppHelper.logSpeech(activity.logTag, "activateId = " + activity.activateId);
        if (activity.activateId == null) {
            if (retry) {
                // Both reset paths leave the count at 10, so failures report attempts 1 to 11. The
                // eleventh failure takes the count to -1 and ends polling.
                activity.retryCount--;
                activity.appendTip("尝试第 " + (10 - activity.retryCount) + " 次获取ID");
                AppHelper.logSpeech(activity.logTag, "尝试第 " + (10 - activity.retryCount) + " 次获取ID");
                if (activity.retryCount < 0) {
                    activity.retryCount = 10;
                    activity.setButtonEnabled(true);
                    activity.setStateText("从设备获取ID失败");
                    activity.appendTip("从设备获取ID失败");
                    AppHelper.logSpeech(activity.logTag, "从设备获取ID失败");
                    return;
                }
                // Poll again in one second
                activity.uiHandler.sendEmptyMessageDelayed(20007, 1000);
                return;
            }
            activity.setButtonEnabled(true);
            activity.appendTip("请允许APP打开WIFI");
            AppHelper.logSpeech(activity.logTag, "请允许APP打开WIFI");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivateSpeechActivity.showWifiDialog(activity);
                }
            });
            return;
        }
        // Drops any queued 20007 message, since the ID is now known.
        activity.uiHandler.removeMessages(20007);
        activity.retryCount = 10;
        activity.appendTip("获取到 activateId " + activity.activateId);
        AppHelper.logSpeech(activity.logTag, "获取到 activateId " + activity.activateId);
        activity.setActivateId();
    }
}
