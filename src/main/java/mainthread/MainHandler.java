/*
 * Creates a main-thread handler whose callback handles only messages with a what of 0. It reads a
 * Payload from message.obj while holding the shared lock.
 */
package mainthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Objects;

public final class MainHandler {
    public static MainHandler instance;
    public final Object lock = new Object();

    public static final class Payload {
    }

    public MainHandler() {
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                // Returning false passes any other message code on to the Handler's own
                // handleMessage.
                if (message.what != 0) {
                    return false;
                }
                Payload payload = (Payload) message.obj;
                synchronized (MainHandler.this.lock) {
                    if (payload != null) {
                        return true;
                    }
                    Objects.requireNonNull(payload);
                    throw null;
                }
            }
        });
    }
}
