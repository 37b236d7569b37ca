/*
 * Runnable that calls getSdInfo on the protocol with the shared device's ip and its existing
 * sdStatus object; the settings fragment posts it to its worker thread.
 */
package com.taldeza.dv.activitys.devsettings;

import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.StorageUtils;

import camera.CameraDevice;

public final class SdInfoUpdateRunnable implements Runnable {
    @Override
    public void run() {
        CameraDevice cameraDevice = StorageUtils.helper;
        cameraDevice.getProtocol().getSdInfo(cameraDevice.ip, cameraDevice.sdStatus);
    }
}
