package app.signin.model;

import android.os.IInterface;

/**
 * The callbacks a sign-in service calls back on; SignInCallbacksStub is its binder side.
 */
public interface SignInCallback extends IInterface {
}
