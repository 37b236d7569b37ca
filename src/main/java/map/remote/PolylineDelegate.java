/*
 * Binder interface for a remote polyline that can be removed, compared with another polyline
 * delegate, or asked for an int value.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

import javax.annotation.Nullable;

public interface PolylineDelegate
        extends IInterface {
    void remove()
            throws RemoteException;

    boolean equalsDelegate(
            @Nullable PolylineDelegate polylineDelegate)
            throws RemoteException;

    int getIntValue()
            throws RemoteException;
}
