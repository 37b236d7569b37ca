/*
 * Delivers a stored sign-in response to its client when run, on whatever thread runs it.
 */
package client;

import app.signin.model.ResolveAccountRequest;

/**
 * Hands a sign-in reply to its client.
 */
public final class SignInTask implements Runnable {
    public final SignInClient client;
    public final ResolveAccountRequest response;
    public final int kind;

    public SignInTask(SignInClient client, ResolveAccountRequest response, int kind) {
        this.client = client;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The response is passed on unchanged, null included.
        client.onSignInComplete(response);
    }
}
