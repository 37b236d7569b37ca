/*
 * Client-side binder proxy that sends an AccountRequest and a callback binder to the sign-in
 * service in one synchronous transaction.
 */
package app.signin.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.signin.RemoteInterfaceProxy;
import app.ipc.signin.SignInCallbacksStub;

public final class SignInServiceProxy extends RemoteInterfaceProxy {
    public final void requestSignIn(AccountRequest accountRequest, SignInCallback signInCallback) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        // Non-null marker, then the request itself
        data.writeInt(1);
        accountRequest.writeToParcel(data, 0);
        // A non-null callback must also be a SignInCallbacksStub, such as a SignInResponseBase
        // subclass, or the cast throws ClassCastException.
        data.writeStrongBinder(signInCallback == null ? null : (SignInCallbacksStub) signInCallback);
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(12, data, reply, 0);
            // Rethrows an exception the service wrote into the reply; the finally block recycles
            // both parcels either way.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }
}
