/*
 * Runnable that asks the shared camera device helper to query records with the argument "start".
 */
package com.taldeza.dv.app;

import com.selnelor.cameralib.utils.StorageUtils;

public final class StartTask implements Runnable {
    @Override
    public final void run() {
        StorageUtils.helper.queryRecords("start");
    }
}
