/*
 * Holds the raw bytes of one socket message; getText decodes them on each call with the charset
 * set in Callback, which is UTF-8 unless changed.
 */
package event;

import java.io.Serializable;
import java.nio.charset.Charset;

import config.Callback;

/**
 * One message read from a socket connection.
 */
public final class SessionEvent implements Serializable {
    public final byte[] data;

    public SessionEvent(byte[] data) {
        this.data = data;
    }

    public String getText() {
        return new String(data, Charset.forName(Callback.getInstance().charset));
    }
}
