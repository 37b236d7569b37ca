/*
 * Keeps cancellable subscriptions keyed by a caller-supplied tag.
 */
package com.selnelor.cameralib.utils.okhttp.retrofit;

import io.reactivex.disposables.Disposable;

public interface RxActionManager<T> {

    void add(T tag, Disposable disposable);

    void remove(T tag);

    void cancel(T tag);
}
