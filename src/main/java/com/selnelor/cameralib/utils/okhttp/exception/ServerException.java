/*
 * An unchecked error carrying the server's code, which ExceptionEngine copies into ApiException.
 */
package com.selnelor.cameralib.utils.okhttp.exception;

public class ServerException extends RuntimeException {
    public final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}
