/*
 * Client-side proxy for the bitmap descriptor factory. It writes the resource id after the
 * interface token, sends transaction code 1, and turns the returned binder into an IObjectWrapper.
 */
package map.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import zallemex.IObjectWrapper;

public final class BitmapDescriptorFactoryProxy extends RemoteProxy implements BitmapDescriptorFactoryDelegate {
    public BitmapDescriptorFactoryProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    @Override
    public final IObjectWrapper getBitmapDescriptor(int resourceId)
            throws RemoteException {
        Parcel data = newRequestParcel();
        data.writeInt(resourceId);
        Parcel reply = transactForReply(1, data);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled here because transactForReply leaves it to the caller.
        reply.recycle();
        return wrapper;
    }
}
