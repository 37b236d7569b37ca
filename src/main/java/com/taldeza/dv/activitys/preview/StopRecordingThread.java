/*
 * Stops recording before the device settings screen opens. It refreshes the device's work state
 * from readWorkStatus and waits if the last click was under a second ago. It then prepares the
 * protocol and sends a "stop" query. An index of 0 clears the shown flag, posts handler message
 * 5015 and starts DevicePreferActivity. Any other index sets the activity's isSendStopRecording
 * back to false.
 */
package com.taldeza.dv.activitys.preview;

import app.activity.PermissionCheckActivity;

import android.content.Intent;

import camera.CameraDevice;

import com.taldeza.dv.activitys.devsettings.DevicePreferActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import app.device.IndexHolder;
import app.device.StringPair;

import com.selnelor.cameralib.utils.PreferenceStore;

import app.support.AppHelper;

public final class StopRecordingThread implements Runnable
{
    public final PermissionCheckActivity activity;

    public StopRecordingThread(PermissionCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        StringPair readWorkStatus = new StringPair();
        CameraDevice device = StorageUtils.helper;
        // readWorkStatus fills the StringPair. A value of exactly "true" sets the device's
        // workState to "STATEMNG_EMR_BEGIN", and any other value leaves workState unchanged.
        device.readWorkStatus(readWorkStatus);
        if("true".equals(readWorkStatus.value))
        {
            device.workState = "STATEMNG_EMR_BEGIN";
        }
        boolean isStopping = "STATEMNG_EMR_BEGIN".equals(device.workState);
        AppHelper.writeLogFile("PreviewActivity", "准备进入记录仪设置 isSendStopRecording " + this.activity.isSendStopRecording, "logAutoRecord.txt");
        // If lastClickTime was 300 ms ago, the difference 300 is below 1000 and the thread sleeps
        // a fixed 1000 ms, not just the remaining 700. An interrupt ends the sleep early, and the
        // stop sequence still continues.
        if(System.currentTimeMillis() - activity.lastClickTime < 1000)
        {
            try
            {
                Thread.sleep(1000);
            } catch(final InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        // The device is read again from StorageUtils.helper after the possible sleep, so the stop
        // goes to whatever device the helper holds at that point.
        device = StorageUtils.helper;
        device.getProtocol().prepare();
        IndexHolder stopIndex = device.queryRecords("stop");
        AppHelper.writeLogFile("PreviewActivity", "停止录像，准备进入记录仪设置", "logAutoRecord.txt");
        // Only index 0 is treated as a successful stop. Every other value takes the failure
        // branch.
        if(stopIndex.index == 0)
        {
            AppHelper.writeLogFile("PreviewActivity", "停止录像成功，进入记录仪设置界面", "logAutoRecord.txt");
            PreferenceStore.putIsShown(activity.getApplicationContext(), false);
            activity.messageHandler.sendEmptyMessage(5015);
            CameraDevice curDevice = StorageUtils.helper;
            // The settings activity is started from this worker thread, after message 5015 has
            // been posted.
            activity.startActivity(new Intent(activity, DevicePreferActivity.class));
        } else
        {
            AppHelper.writeLogFile("PreviewActivity", "停止录像失败 isSendStopRecording 赋值 false", "logAutoRecord.txt");
            activity.isSendStopRecording = false;
        }
        AppHelper.writeLogFile("PreviewActivity", "准备进入记录仪设置线程结束13", "logAutoRecord.txt");
    }
}
