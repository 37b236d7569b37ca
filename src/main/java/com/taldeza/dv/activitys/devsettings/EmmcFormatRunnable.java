/*
 * Runnable that calls getEmmcInfo on the protocol with the shared device's sdInfo object; the
 * settings worker thread runs it.
 */
package com.taldeza.dv.activitys.devsettings;

import com.selnelor.cameralib.utils.StorageUtils;

import camera.CameraDevice;

public final class EmmcFormatRunnable implements Runnable {
    @Override
    public void run() {
        CameraDevice cameraDevice = StorageUtils.helper;
        cameraDevice.getProtocol().getEmmcInfo(cameraDevice.sdInfo);
    }
}
