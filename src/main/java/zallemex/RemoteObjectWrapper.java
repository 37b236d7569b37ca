/*
 * Proxy that IObjectWrapper.Stub.asInterface returns for a binder with no local implementation.
 */
package zallemex;

import android.os.IBinder;

public final class RemoteObjectWrapper extends com.google.android.gms.internal.common.zza implements IObjectWrapper {
    public RemoteObjectWrapper(IBinder remote) {
        super(remote, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
