/*
 * Unchecked exception taking a message, a cause, or both, passed straight to RuntimeException.
 */
package app.util.errors;

public final class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppRuntimeException(Throwable cause) {
        super(cause);
    }
}
