/*
 * Delivers one received session event to a callback in three ordered steps: onEvent with the event
 * itself, onData with its payload bytes decoded as text, then onComplete. value must be a
 * SessionEvent, or the cast in run throws.
 */
package app.dispatch;

import event.SessionEvent;

import session.ResultCallback;

import java.io.Serializable;
import java.nio.charset.Charset;

import config.Callback;

import app.dynamite.DynamiteHolder;

public final class ResponseRunnable implements Runnable {
    public final WifiNameUtils source;
    public final ResultCallback callback;
    public final Serializable value;

    public ResponseRunnable(WifiNameUtils source,
                                ResultCallback callback,
                                Serializable value) {
        this.source = source;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        callback.onEvent((SessionEvent) value);

        // 解析数据
        byte[] bytes = ((SessionEvent) value).data;
        DynamiteHolder.getInstance();
        // The charset name comes from the Callback singleton; an unknown name makes
        // Charset.forName throw, and onComplete is then never reached.
        callback.onData(new String(bytes, Charset.forName(Callback.getInstance().charset)));

        callback.onComplete();
    }
}
