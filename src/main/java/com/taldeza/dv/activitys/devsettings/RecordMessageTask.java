/*
 * Runnable that sends one NORM_REC parameter change through the shared camera helper's protocol
 * and reports the result to the settings fragment's UI handler.
 */
package com.taldeza.dv.activitys.devsettings;

import android.os.Message;

import com.selnelor.cameralib.utils.StorageUtils;

import camera.CameraDevice;

public final class RecordMessageTask implements Runnable {
    public final DevicePreferActivity.SettingsFragment.PreferenceChangeListener owner;
    public final String category;
    public final String key;

    public RecordMessageTask(DevicePreferActivity.SettingsFragment.PreferenceChangeListener preferenceChangeListener, String category, String key) {
        this.owner = preferenceChangeListener;
        this.category = category;
        this.key = key;
    }

    @Override
    public final void run() {
        Message message = owner.fragment.uiHandler.obtainMessage();
        message.what = 111;
        // The handler gets what 111, obj "category#key" (for example "video#1080P"), and the
        // setParamValue return value in arg1.
        message.obj = category + "#" + key;
        CameraDevice helper2 = StorageUtils.helper;
        message.arg1 = helper2.getProtocol().setParamValue(helper2.ip, "NORM_REC", category, key);
        owner.fragment.uiHandler.sendMessage(message);
    }
}
