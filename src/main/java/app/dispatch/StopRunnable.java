/*
 * Reports a connection state change to the callback and, when the state is false, stops the
 * source's worker thread.
 */
package app.dispatch;

import session.ResultCallback;

import java.io.Serializable;

public final class StopRunnable implements Runnable {
    public final WifiNameUtils source;
    public final ResultCallback callback;
    public final Serializable value;

    public StopRunnable(WifiNameUtils source,
                            ResultCallback callback,
                            Serializable value) {
        this.source = source;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        callback.onConnected(source.address, (Boolean) value);
        // On disconnect, a thread is stopped only if it is alive and not already interrupted: its
        // pending queue is cleared, the stopped flag is set, the thread is interrupted and the
        // reference dropped. A true value leaves the thread running.
        if (!(Boolean) value) {
            if (source.thread != null
                    && source.thread.isAlive()
                    && !source.thread.isInterrupted()) {
                source.queue.clear();
                source.stopped = true;
                source.thread.interrupt();
                source.thread = null;
            }
        }
    }
}
