/*
 * Runnable that replaces the shared camera helper's sdStatus with a new SdInfo, then passes it to
 * the protocol's getSdInfo with the helper's ip.
 */
package com.taldeza.dv.activitys.devsettings;

import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.StorageUtils;

import camera.CameraDevice;

public final class ExtSdInfoTask implements Runnable {
    @Override
    public final void run() {
        CameraDevice helper2 = StorageUtils.helper;
        helper2.sdStatus = new SdInfo();
        helper2.getProtocol().getSdInfo(helper2.ip, helper2.sdStatus);
    }
}
