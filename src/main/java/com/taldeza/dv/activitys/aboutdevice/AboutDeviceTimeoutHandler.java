/*
 * On any message, whatever its what value, marks the AboutDeviceActivity as connecting, queues
 * message 5004 after 8 seconds and message 5001 after 15 seconds on the activity's own handler,
 * then logs the 15-second timeout.
 */
package com.taldeza.dv.activitys.aboutdevice;

import android.os.Handler;
import android.os.Message;

import app.support.AppHelper;

public final class AboutDeviceTimeoutHandler extends Handler {
    public final AboutDeviceActivity activity;

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        AboutDeviceActivity aboutActivity = activity;
        aboutActivity.connecting = true;
        aboutActivity.handler.sendEmptyMessageDelayed(5004, 8000L);
        activity.handler.sendEmptyMessageDelayed(5001, 15000L);
        AppHelper.logToFile("AboutDeviceActivity", "15秒后超时");
    }

    public AboutDeviceTimeoutHandler(AboutDeviceActivity activity) {
        super();
        this.activity = activity;
    }
}
