/*
 * Pairs a remote IBinder with an interface descriptor string and returns that binder from
 * asBinder, so a proxy built on it can be passed where an IInterface is expected.
 */
package app.ipc.signin;

import android.os.IBinder;
import android.os.IInterface;

public class RemoteInterfaceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteInterfaceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
