package client;

import android.os.Handler;

import app.signin.model.ResolveAccountRequest;
import app.signin.model.SignInResponseBase;

/**
 * A sign-in callback that handles the service's reply on its own handler's thread.
 */
public abstract class SignInClient extends SignInResponseBase {
    public Handler handler;

    public abstract void onSignInComplete(ResolveAccountRequest response);
}
