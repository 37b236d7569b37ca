/*
 * Asks the shared camera device to start recording by calling queryRecords with "start", then
 * appends an entry to the auto-record log file.
 */
package com.taldeza.dv.activitys.preview;

import com.selnelor.cameralib.utils.StorageUtils;

import app.support.AppHelper;

public final class AutoRecordStartRunnable implements Runnable
{
    @Override
    public final void run()
    {
        StorageUtils.helper.queryRecords("start");
        AppHelper.writeLogFile("PreviewActivity", "\u9000\u51fa\u9884\u89c8\u754c\u9762\uff0c\u53d1\u9001\u5f00\u59cb\u5f55\u50cf", "logAutoRecord.txt");
    }
}
