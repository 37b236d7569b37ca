/*
 * Sends marker calls to a remote marker object over binder, using one transaction code per method.
 * RemoteProxy supplies the request parcel, already prefixed with the token, and does the sending.
 * Methods with no result use transactVoid, which recycles both parcels. Methods with a result read
 * it from the reply that transactForReply returns, then recycle that reply themselves.
 */
package map.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerProxy extends RemoteProxy implements MarkerDelegate {
    public MarkerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    @Override
    public final int getRank() throws RemoteException {
        Parcel result = transactForReply(17, newRequestParcel());
        int rank = result.readInt();
        result.recycle();
        return rank;
    }

    @Override
    public final void setSnippet(String snippet) throws RemoteException {
        Parcel data = newRequestParcel();
        data.writeString(snippet);
        // The snippet, which may be null, is the only argument after the interface token.
        transactVoid(5, data);
    }

    @Override
    public final void remove() throws RemoteException {
        transactVoid(1, newRequestParcel());
    }

    @Override
    public final boolean equalsMarker(MarkerDelegate marker) throws RemoteException {
        Parcel parcel = newRequestParcel();
        com.google.android.gms.internal.common.zzc.zzf(parcel, marker);
        Parcel result = transactForReply(16, parcel);
        // The remote side answers with an int, and any nonzero value means the two markers are
        // equal.
        boolean z = result.readInt() != 0;
        result.recycle();
        return z;
    }

    @Override
    public final void hideInfoWindow() throws RemoteException {
        transactVoid(11, newRequestParcel());
    }

    @Override
    public final String getTitle() throws RemoteException {
        Parcel result = transactForReply(6, newRequestParcel());
        String title = result.readString();
        result.recycle();
        return title;
    }

    @Override
    public final LatLng getPosition() throws RemoteException {
        Parcel result = transactForReply(4, newRequestParcel());
        Parcelable.Creator<LatLng> creator = LatLng.CREATOR;
        // A leading zero int marks a null parcelable
        LatLng latLng = result.readInt() == 0 ? null : creator.createFromParcel(result);
        // The reply is recycled only after createFromParcel, because the LatLng is read directly
        // out of it.
        result.recycle();
        return latLng;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel result = transactForReply(8, newRequestParcel());
        String id = result.readString();
        result.recycle();
        return id;
    }
}
