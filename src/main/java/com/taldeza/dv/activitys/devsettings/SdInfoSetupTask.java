/*
 * Runnable that resets the shared helper's sdInfo to a new SdInfo and hands that object to the
 * protocol's getEmmcInfo.
 */
package com.taldeza.dv.activitys.devsettings;

import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.StorageUtils;

import camera.CameraDevice;

public final class SdInfoSetupTask implements Runnable {
    @Override
    public final void run() {
        CameraDevice helper2 = StorageUtils.helper;
        helper2.sdInfo = new SdInfo();
        helper2.getProtocol().getEmmcInfo(helper2.sdInfo);
    }
}
