/*
 * Passes "stop" to the shared StorageUtils helper's queryRecords, for running on a background
 * thread.
 */
package com.taldeza.dv.activitys;

import com.selnelor.cameralib.utils.StorageUtils;

public final class StopCommunicationTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        StorageUtils.helper.queryRecords("stop");
    }
}
