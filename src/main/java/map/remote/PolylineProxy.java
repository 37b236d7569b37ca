/*
 * Forwards polyline calls over binder using transaction codes 1, 15 and 16, on request parcels
 * that already carry the interface token.
 */
package map.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PolylineProxy extends RemoteProxy implements PolylineDelegate {
    public PolylineProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }

    @Override
    public final void remove() throws RemoteException {
        transactVoid(1, newRequestParcel());
    }

    @Override
    public final boolean equalsDelegate(PolylineDelegate polyline) throws RemoteException {
        Parcel parcel = newRequestParcel();
        com.google.android.gms.internal.common.zzc.zzf(parcel, polyline);
        Parcel result = transactForReply(15, parcel);
        // A nonzero reply int means the remote side reports the two polylines as equal; the reply
        // is recycled after it is read, since the caller owns it.
        boolean z = result.readInt() != 0;
        result.recycle();
        return z;
    }

    @Override
    public final int getIntValue() throws RemoteException {
        Parcel result = transactForReply(16, newRequestParcel());
        int i = result.readInt();
        result.recycle();
        return i;
    }
}
