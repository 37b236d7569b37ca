/*
 * Turns RxJava's four Observer callbacks into three abstract hooks: the Disposable reaches
 * onStart, each item reaches onSuccess, and every error reaches onError as an ApiException.
 */
package com.selnelor.cameralib.utils.okhttp.observer;

import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.exception.ExceptionEngine;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of HttpRxObservable's streams: the result goes to onSuccess, any failure to onError as an ApiException.
 */
public abstract class HttpRxObserver implements Observer<Object> {

    public abstract void onStart(Disposable request);

    public abstract void onSuccess(Object response);

    public abstract void onError(ApiException e);

    @Override
    public void onSubscribe(Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(Object o) {
        onSuccess(o);
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException passes through; anything else is wrapped, keeping a ServerException's
        // code and giving other failures UNKNOWN (1000).
        onError(e instanceof ApiException ? (ApiException) e : ExceptionEngine.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
