package app.camera;

import android.content.Context;

import holder.ContextHolder;
import solver.IntArrayUtils;

/** The kind of camera this build is for: 0 an action camera, 1 a dash camera (the product id, 0-based). */
public final class DeviceItem {
    public static int getCurrentDevicePos(Context context) {
        return IntArrayUtils.decrement(ContextHolder.getProductId());
    }
}
