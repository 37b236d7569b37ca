package bitmapdescriptor;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/** The map's remote factory of marker images. */
public interface BitmapDescriptorCreator {
    IObjectWrapper fromResourceId(int resourceId) throws RemoteException;
}
