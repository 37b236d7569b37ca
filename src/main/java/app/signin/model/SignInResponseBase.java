/*
 * Joins the callback binder stub with SignInCallback for requestSignIn's cast.
 */
package app.signin.model;

import app.ipc.signin.SignInCallbacksStub;

public abstract class SignInResponseBase extends SignInCallbacksStub implements SignInCallback {
}
