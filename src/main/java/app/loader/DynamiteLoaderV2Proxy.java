/*
 * Client-side binder proxy for the IDynamiteLoaderV2 interface. Both calls write a wrapper, a
 * string, an int and a second wrapper in that order, send them under codes 2 and 3, and unwrap the
 * strong binder in the reply.
 */
package app.loader;

import zallemex.IObjectWrapper;
import map.remote.RemoteProxy;
import com.google.android.gms.internal.common.zzc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderV2Proxy extends RemoteProxy {

    public DynamiteLoaderV2Proxy(IBinder remote) {
        super(remote, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    public final IObjectWrapper createModuleContextV2(IObjectWrapper wrapper, String cacheDirectoryPath, int moduleVersion, IObjectWrapper cacheDirectoryWrapper) throws RemoteException {
        Parcel data = this.newRequestParcel();
        zzc.zzf(data, wrapper);
        // The string takes the slot right after the first wrapper, the same position where the
        // other call writes its module name.
        data.writeString(cacheDirectoryPath);
        data.writeInt(moduleVersion);
        zzc.zzf(data, cacheDirectoryWrapper);
        Parcel reply = this.transactForReply(2, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper createModuleContextWithFallback(IObjectWrapper wrapper, String moduleName, int moduleVersion, IObjectWrapper resultWrapper) throws RemoteException {
        Parcel data = this.newRequestParcel();
        zzc.zzf(data, wrapper);
        data.writeString(moduleName);
        data.writeInt(moduleVersion);
        zzc.zzf(data, resultWrapper);
        // Code 3 is all that tells this call apart from createModuleContextV2, whose argument
        // layout is identical.
        Parcel reply = this.transactForReply(3, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

}
