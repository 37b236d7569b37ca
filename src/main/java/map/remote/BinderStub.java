/*
 * Base for the receiving side of a binder interface. The constructor registers this object under
 * its descriptor, so queryLocalInterface finds it within the same process. onTransact checks the
 * caller's interface token and then passes the call to onRemoteTransact, which subclasses
 * override.
 */
package map.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION go to Binder first; others must carry the interface token
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags))
                return true;
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // This is reached for every code that passed the token check, and for system codes that
        // Binder did not handle.
        return onRemoteTransact(code, data, reply);
    }

    public boolean onRemoteTransact(int code, Parcel data, Parcel reply) {
        throw null;
    }
}
