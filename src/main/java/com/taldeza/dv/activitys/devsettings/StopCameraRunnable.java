/*
 * Runnable that sends queryRecords("stop") to the shared camera device; the settings activity runs
 * it on resume.
 */
package com.taldeza.dv.activitys.devsettings;

import com.selnelor.cameralib.utils.StorageUtils;

public final class StopCameraRunnable implements Runnable {
    @Override
    public void run() {
        StorageUtils.helper.queryRecords("stop");
    }
}
