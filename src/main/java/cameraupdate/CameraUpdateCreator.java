package cameraupdate;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLngBounds;

/** The map's remote factory of camera updates. */
public interface CameraUpdateCreator {
    IObjectWrapper forBounds(LatLngBounds bounds, int padding) throws RemoteException;
}
