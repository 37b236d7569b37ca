package com.selnelor.cameralib.utils.okhttp.exception;

/**
 * A failed request: the server's code, or ExceptionEngine's for other failures. The message is the
 * cause's own text, so callers can look for a host or exception name in toString().
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause.toString(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
