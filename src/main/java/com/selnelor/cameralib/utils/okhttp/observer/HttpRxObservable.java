/*
 * Builds the standard chain for Retrofit calls. ServerResultFunction turns each HttpResponse into
 * a JSON string or a ServerException, and HttpResultFunction turns any error into an ApiException.
 * The work subscribes on the io scheduler and delivers results on the Android main thread. The
 * lifecycle overloads also end the stream at a lifecycle event of the given provider. A null
 * provider falls back to the plain chain.
 */
package com.selnelor.cameralib.utils.okhttp.observer;

import android.util.Log;

import app.ui.lifecycle.LifecycleActivity;

import binding.LifecycleProvider;

import com.amap.api.col._3sl.ToastHelper;
import com.google.gson.Gson;
import com.selnelor.cameralib.utils.okhttp.function.HttpResultFunction;
import com.selnelor.cameralib.utils.okhttp.function.ServerResultFunction;
import com.selnelor.cameralib.utils.okhttp.retrofit.HttpResponse;

import event.LifecycleEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class HttpRxObservable {
    /**
     * onErrorResumeNext comes after map, so a ServerException thrown for a failed response is also
     * converted to an ApiException.
     */
    public static Observable getObservable(Observable<HttpResponse> observable){

        return observable
                .map(new ServerResultFunction())
                .onErrorResumeNext(new HttpResultFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    private static void showLog(Map<String,Object> map) {
        if (map == null || map.size() == 0) {
            Log.e("","[http request]:");
        }
        Log.e("","[http request]:"+new Gson().toJson(map));
    }

    /**
     * A non-null provider must be a LifecycleActivity; any other type fails the cast with a
     * ClassCastException.
     */
    public static Observable getObservable(Observable<HttpResponse> observable, LifecycleProvider provider){
        if(provider!=null) {
            Observable mapped = observable.map(new ServerResultFunction());
            // Build the signal that ends the request from the provider's lifecycle events: the
            // first event mapped to the one that ends it, combined with each later event.
            Observable<LifecycleEvent> shared = ((LifecycleActivity) provider).lifecycleSubject.share();
            Observable<Boolean> filtered = Observable.combineLatest(shared.take(1).map(HttpRxObservable::closingEvent),
                    shared.skip(1), new ToastHelper()).filter(Boolean::booleanValue);
            // takeUntil completes the request stream once the filtered signal emits true. It sits
            // before onErrorResumeNext, so errors raised before the end signal still reach
            // HttpResultFunction.
            return mapped.takeUntil(filtered)
                    .onErrorResumeNext(new HttpResultFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }else{
            return getObservable(observable);
        }
    }

    /**
     * bindUntilEvent stops the stream when the provider emits the given event. For example,
     * passing DESTROY keeps the request alive through pause and stop.
     */
    public static Observable getObservable(Observable<HttpResponse> observable,LifecycleProvider<LifecycleEvent> provider,LifecycleEvent event){
        if(provider!=null){
            return observable
                    .map(new ServerResultFunction())
                    .compose(provider.bindUntilEvent(event))
                    .onErrorResumeNext(new HttpResultFunction())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }else{
            return getObservable(observable);
        }
    }

    /**
     * Same as the LifecycleEvent overload, for other event types. The cast goes through Object
     * because this parameterized provider type cannot be cast directly to LifecycleActivity.
     */
    public static Observable getObservable(Observable<HttpResponse> observable,LifecycleProvider<?> provider,Object event){
        // The cast happens when this method is called, so a provider that is not a
        // LifecycleActivity throws ClassCastException before any request starts.
        if(provider!=null){
            return observable
                    .map(new ServerResultFunction())
                    .compose(((LifecycleActivity)(Object)provider).bindUntilEvent(event))
                    .onErrorResumeNext(new HttpResultFunction())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }else{
            return getObservable(observable);
        }
    }

    /** CREATE ends at DESTROY, START at STOP, RESUME at PAUSE, PAUSE at STOP, STOP at DESTROY. */
    private static LifecycleEvent closingEvent(LifecycleEvent e) {
        return e == LifecycleEvent.RESUME ? LifecycleEvent.PAUSE
                : e == LifecycleEvent.START || e == LifecycleEvent.PAUSE ? LifecycleEvent.STOP : LifecycleEvent.DESTROY;
    }
}
