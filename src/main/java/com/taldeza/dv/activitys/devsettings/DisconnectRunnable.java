/*
 * Runnable that calls disconnect on the shared camera device's protocol; the settings activity
 * runs it on destroy.
 */
package com.taldeza.dv.activitys.devsettings;

import com.selnelor.cameralib.utils.StorageUtils;

public final class DisconnectRunnable implements Runnable {
    @Override
    public void run() {
        StorageUtils.helper.getProtocol().disconnect();
    }
}
