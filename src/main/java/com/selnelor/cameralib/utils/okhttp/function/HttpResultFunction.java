package com.selnelor.cameralib.utils.okhttp.function;

import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.exception.ExceptionEngine;

import java.util.Objects;

import sa.d_2;

import ua.a_2;

import ya.e;

import zb.t_2;

/**
 * Converts any Throwable into an ApiException through ExceptionEngine and wraps it for the stream.
 * The null check keeps a null result out of the supplier.
 */
public class HttpResultFunction<T> implements d_2<Throwable, oa.d_2<T>> {

    @Override
    public oa.d_2<T> apply(Throwable e) {
        t_2.e("HttpResultFunction", "HttpResultFunction:"+e);
        ApiException exception = ExceptionEngine.handleException(e);
        Objects.requireNonNull(exception, "e is null");
        a_2.e errorSupplier = new a_2.e<>(exception);
        return new e<>(errorSupplier);
    }
}
