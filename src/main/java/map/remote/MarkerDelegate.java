/*
 * Marker operations that can be called over binder, and each one may throw RemoteException.
 * MarkerProxy sends each method as a numbered transaction, and MarkerStub turns a raw binder into
 * this type.
 */
package map.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import javax.annotation.Nullable;

public interface MarkerDelegate
        extends IInterface {
    void remove()
            throws RemoteException;

    boolean equalsMarker(
            MarkerDelegate markerDelegate)
            throws RemoteException;

    LatLng getPosition()
            throws RemoteException;

    String getId()
            throws RemoteException;

    int getRank()
            throws RemoteException;

    void setSnippet(
            @Nullable String snippet)
            throws RemoteException;

    String getTitle()
            throws RemoteException;

    void hideInfoWindow()
            throws RemoteException;
}
