/*
 * Defers a single address notification: when run on an executor, it passes the source's address to
 * the callback's onAddress and nothing else.
 */
package app.dispatch;

import session.ResultCallback;

public final class KeyCallbackRunnable implements Runnable {
    public final WifiNameUtils source;
    public final ResultCallback callback;

    public KeyCallbackRunnable(WifiNameUtils source,
                                   ResultCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onAddress(source.address);
    }
}
