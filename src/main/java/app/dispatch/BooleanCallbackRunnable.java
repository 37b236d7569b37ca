/*
 * Wraps one status delivery as a Runnable so it can be handed to an executor; when run, it passes
 * the source's address and the stored value, cast to Boolean, to the callback's onStatus.
 */
package app.dispatch;

import session.ResultCallback;

import java.io.Serializable;

public final class BooleanCallbackRunnable implements Runnable {
    public final WifiNameUtils source;
    public final ResultCallback callback;
    public final Serializable value;

    public BooleanCallbackRunnable(WifiNameUtils source,
                                       ResultCallback callback,
                                       Serializable value) {
        this.source = source;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        // value must hold a Boolean, or the cast throws ClassCastException when the task runs.
        callback.onStatus(source.address, (Boolean) value);
    }
}
