/*
 * Asks the shared camera device to start recording by calling queryRecords with "start", without
 * logging.
 */
package com.taldeza.dv.activitys.preview;

import com.selnelor.cameralib.utils.StorageUtils;

public final class StartRecordingRunnable implements Runnable
{
    @Override
    public final void run()
    {
        StorageUtils.helper.queryRecords("start");
    }
}
