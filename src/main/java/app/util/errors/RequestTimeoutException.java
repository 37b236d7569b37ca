/*
 * Checked exception whose message is always "request timeout".
 */
package app.util.errors;

public final class RequestTimeoutException extends Exception {
    public RequestTimeoutException() {
        super("request timeout");
    }
}
