package com.selnelor.cameralib.utils.okhttp.retrofit;

import qa.b_2;

/**
 * Keeps disposables by tag so a request can later be cancelled or forgotten.
 */
public interface RxActionManager<T> {

    void add(T tag, b_2 disposable);

    void remove(T tag);

    void cancel(T tag);
}
