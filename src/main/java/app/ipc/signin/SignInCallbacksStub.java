/*
 * Receives sign-in callbacks from another process as Binder transactions. The constructor
 * registers the stub under its descriptor. onTransact then checks that descriptor on incoming
 * data, reads each callback's typed arguments and acknowledges the call. Only code 8 leads to
 * further work: it queues a SignInTask on the client's handler. The stub only works when the
 * runtime object is also a SignInResponseBase, and for code 8 also a SignInClient, because
 * onTransact casts this to both.
 */
package app.ipc.signin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import client.SignInClient;
import client.SignInTask;
import com.google.android.gms.common.ConnectionResult;
import app.signin.model.ResolveAccountRequest;
import app.signin.model.ScopesResult;
import app.signin.model.SignInResponseBase;
import app.signin.model.SignInStatusResponse;

public class SignInCallbacksStub extends Binder implements IInterface {

    public SignInCallbacksStub() {
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Reads the arguments of each callback; only code 8 is handed on to the client.
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        // Codes above 0xffffff go first to Binder's built-in handling. If that declines, they fall
        // through to the switch, whose default returns false. Lower codes must carry the interface
        // token attached in the constructor, or enforceInterface throws.
        if (code > 0xffffff) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }

        SignInResponseBase callback = (SignInResponseBase) this;
        boolean ack = true;
        switch (code) {
            // Codes 3, 4, 6, 7 and 9 read their arguments so that the parcel is consumed, then
            // drop them. The caller still gets an empty success reply.
            case 3: {
                ConnectionResult connectionResultParcel = ParcelReader.readTyped(data, ConnectionResult.CREATOR);
                SignInStatusResponse statusResponse = ParcelReader.readTyped(data, SignInStatusResponse.CREATOR);
            }
            break;

            case 4:
            case 6: {
                Status status = ParcelReader.readTyped(data, Status.CREATOR);
            }
            break;

            case 7: {
                Status status = ParcelReader.readTyped(data, Status.CREATOR);
                GoogleSignInAccount account = ParcelReader.readTyped(data, GoogleSignInAccount.CREATOR);
            }
            break;

            case 8: {
                // Posting to the handler moves the SignInTask off the binder thread, so the call
                // returns as soon as the request has been read.
                ResolveAccountRequest request = ParcelReader.readTyped(data, ResolveAccountRequest.CREATOR);
                ((SignInClient)callback).handler.post(new SignInTask(((SignInClient)callback), request, 0));
            }
            break;

            case 9: {
                ScopesResult scopesResult = ParcelReader.readTyped(data, ScopesResult.CREATOR);
            }
            break;
            // Unknown codes return false without writing to reply, which tells Binder the
            // transaction was not handled.
            default: {
                return false;
            }
        }
        reply.writeNoException();
        return ack;
    }
}
