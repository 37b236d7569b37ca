/*
 * Shared client-side plumbing for binder proxies. newRequestParcel starts each request with the
 * interface token. The two transact helpers send the request synchronously with flags 0, rethrow
 * any exception the remote side wrote into the reply, and recycle the request parcel in every
 * case.
 */
package map.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public final void transactVoid(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final Parcel transactForReply(int code, Parcel data)
            throws RemoteException {
        Parcel result = Parcel.obtain();
        try {
            this.remote.transact(code, data, result, 0);
            result.readException();
            // On success the reply is returned unrecycled, and the caller must recycle it after
            // reading; on a runtime exception it is recycled here before being rethrown.
            return result;
        } catch (RuntimeException e) {
            result.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    public final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }
}
