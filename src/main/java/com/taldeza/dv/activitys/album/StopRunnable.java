/*
 * When run, passes "stop" to queryRecords on the shared StorageUtils helper.
 */
package com.taldeza.dv.activitys.album;

import com.selnelor.cameralib.utils.StorageUtils;

public final class StopRunnable implements Runnable {
    @Override
    public final void run() {
        StorageUtils.helper.queryRecords("stop");
    }
}
