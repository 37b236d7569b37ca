/*
 * Client-side binder proxy for the IDynamiteLoader interface. Each method writes its arguments
 * into a request parcel and sends them under its own transaction code, then reads the returned
 * strong binder as an IObjectWrapper and recycles the reply. Argument order and codes must match
 * the remote side exactly, because the parcel carries only values, not names.
 */
package app.loader;

import zallemex.IObjectWrapper;
import map.remote.RemoteProxy;
import com.google.android.gms.internal.common.zzc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends RemoteProxy {
    public final IObjectWrapper createModuleContext(IObjectWrapper wrapper, String moduleId, int moduleVersion) throws RemoteException {
        Parcel data = this.newRequestParcel();
        zzc.zzf(data, wrapper);
        data.writeString(moduleId);
        data.writeInt(moduleVersion);
        // Code 2 selects this call; createModuleContextFromLocal sends identical arguments under
        // code 4.
        Parcel reply = this.transactForReply(2, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper createModuleContextFromLocal(IObjectWrapper wrapper, String moduleId, int moduleVersion) throws RemoteException {
        Parcel data = this.newRequestParcel();
        zzc.zzf(data, wrapper);
        data.writeString(moduleId);
        data.writeInt(moduleVersion);
        Parcel reply = this.transactForReply(4, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public DynamiteLoaderProxy(IBinder remote) {
        // The descriptor names the remote interface this proxy speaks to.
        super(remote, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final IObjectWrapper createModuleContextWithCache(IObjectWrapper wrapper, String moduleId, int moduleVersion, IObjectWrapper cacheDir) throws RemoteException {
        Parcel data = this.newRequestParcel();
        zzc.zzf(data, wrapper);
        data.writeString(moduleId);
        data.writeInt(moduleVersion);
        // The second wrapper follows the version, so the order in the parcel is wrapper, module
        // id, version, cacheDir.
        zzc.zzf(data, cacheDir);
        Parcel reply = this.transactForReply(8, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper loadModuleWithFlags(IObjectWrapper wrapper,
                                                    String moduleId, boolean reloadModulePreferred, long cacheDirectoryPath) throws RemoteException {
        Parcel data = this.newRequestParcel();
        zzc.zzf(data, wrapper);
        data.writeString(moduleId);
        // The boolean travels as an int, true as 1 and false as 0, and the 64-bit long follows it.
        data.writeInt(reloadModulePreferred ? 1 : 0);
        data.writeLong(cacheDirectoryPath);
        Parcel reply = this.transactForReply(7, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
