/*
 * asInterface turns a raw binder into a MarkerDelegate. A null binder stays null. A binder
 * registered in this process under the marker descriptor gives back that local object. Any other
 * binder is wrapped in a MarkerProxy.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerStub
        extends BinderStub
        implements MarkerDelegate {
    public static MarkerDelegate asInterface(IBinder binder) {
        if (binder == null)
            return null;
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        if (iInterface instanceof MarkerDelegate)
            return (MarkerDelegate) iInterface;
        return new MarkerProxy(binder);
    }

    protected MarkerStub() {
        super("com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }
}
