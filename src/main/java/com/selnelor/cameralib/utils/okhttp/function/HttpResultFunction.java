/*
 * Turns any error in a request stream into an ApiException using ExceptionEngine, and logs the
 * original throwable first.
 */
package com.selnelor.cameralib.utils.okhttp.function;

import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.exception.ExceptionEngine;

import java.util.Objects;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpResultFunction<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable e) {
        Log.e("HttpResultFunction", "HttpResultFunction:"+e);
        ApiException exception = ExceptionEngine.handleException(e);
        // If ExceptionEngine returns null, this throws a NullPointerException with the message "e
        // is null" instead of emitting an error.
        Objects.requireNonNull(exception, "e is null");
        // Subscribers receive the converted ApiException as the stream's error, not the original
        // throwable.
        return Observable.error(exception);
    }
}
