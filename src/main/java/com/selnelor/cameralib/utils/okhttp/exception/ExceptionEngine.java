package com.selnelor.cameralib.utils.okhttp.exception;

public class ExceptionEngine {
    /** Any failure that is not the server's own. */
    public static final int UNKNOWN = 1000;

    public static ApiException handleException(Throwable e) {
        if (e instanceof ServerException) {
            return new ApiException(e, ((ServerException) e).code);
        }
        return new ApiException(e, UNKNOWN);
    }
}
