/*
 * Holds a context, a list of capabilities and a device attribute record, and finds one capability
 * by its key with a linear scan of the list.
 */
package app.device2;

import android.content.Context;

import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;

import java.util.ArrayList;

public final class DeviceCapabilities {
    public Context context;
    public ArrayList<CommCapability> capabilities;

    public DeviceAttr deviceAttr;

    public DeviceCapabilities(Context context) {
        this.context = context;
    }

    /**
     * Returns the first capability whose getKey equals key, or null when none match; capabilities
     * must be assigned first, since iterating a null list throws NullPointerException.
     */
    public final CommCapability findCapability(String key) {
        for (CommCapability commCapability : this.capabilities) {
            if (!commCapability.getKey().equals(key)) continue;
            return commCapability;
        }
        return null;
    }
}
