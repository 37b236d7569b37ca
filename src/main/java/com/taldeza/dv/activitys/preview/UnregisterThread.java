/*
 * Unregisters the shared camera device from its protocol, passing the device's current ip and
 * deviceId. It logs one of two messages depending on the result.
 */
package com.taldeza.dv.activitys.preview;

import camera.CameraDevice;

import com.selnelor.cameralib.utils.StorageUtils;

import logging.Logger2;

public final class UnregisterThread extends Thread
{
    @Override
    public final void run()
    {
        CameraDevice device = StorageUtils.helper;
        String ip = device.ip;
        String deviceId = device.deviceId;
        // A return value of 0 selects the first message, and any other value selects the second.
        Logger2.log("PreviewActivity", device.getProtocol().unregister(ip, deviceId) == 0 ? "47456 \u53cd\u6ce8\u518c\u6210\u529f" : "47456 \u53cd\u6ce8\u518c\u5931\u8d25");
    }
}
