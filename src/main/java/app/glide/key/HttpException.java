package app.glide.key;

import java.io.IOException;

/** An exception that wraps an HTTP error code. */
public final class HttpException extends IOException {
    /**
     * The code is appended to the message, e.g. "Not found" and 404 give "Not found, status code:
     * 404".
     */
    public HttpException(String message, int i, Throwable throwable) {
        super(message + ", status code: " + i, throwable);
    }
}
