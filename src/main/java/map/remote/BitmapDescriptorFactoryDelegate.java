/*
 * Binder interface that turns an integer resource id into a wrapped bitmap descriptor object.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

import zallemex.IObjectWrapper;

public interface BitmapDescriptorFactoryDelegate extends IInterface {
    IObjectWrapper getBitmapDescriptor(int resourceId)
            throws RemoteException;
}
