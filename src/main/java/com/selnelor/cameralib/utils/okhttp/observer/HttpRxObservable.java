package com.selnelor.cameralib.utils.okhttp.observer;

import com.amap.api.col._3sl.g5_2;
import com.selnelor.cameralib.utils.okhttp.function.HttpResultFunction;
import com.selnelor.cameralib.utils.okhttp.function.ServerResultFunction;
import com.selnelor.cameralib.utils.okhttp.retrofit.HttpResponse;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import oa.d_2;
import oa.f_2;

import json.i_2;

import pa.a_2;

import sa.e;

import v9.b_2;

import w9.c_2;

import ya.h_2;
import ya.j_2;
import ya.l_2;
import ya.m_2;
import ya.p_2;
import ya.r_2;
import ya.s_2;

import zb.t_2;

/**
 * Builds the request stream: unwrap HttpResponse, map failures to ApiException, set schedulers.
 * The overloads that take a provider also tie the request to that provider's lifecycle.
 */
public class HttpRxObservable {
    /**
     * ServerResultFunction comes before HttpResultFunction so that a ServerException it throws
     * also passes through ExceptionEngine.
     */
    public static d_2 getObservable(d_2<HttpResponse> observable){

        return observable
                .c(new ServerResultFunction())
                .e(new HttpResultFunction())
                .g(eb.a_2.a)
                .d(a_2.a());
    }
    private static void showLog(Map<String,Object> map) {
        if (map == null || map.size() == 0) {
            t_2.e("","[http request]:");
        }
        t_2.e("","[http request]:"+new i_2().f(map));
    }

    /**
     * A null provider falls back to the plain chain with no lifecycle bound.
     */
    public static d_2 getObservable(d_2<HttpResponse> observable, b_2 provider){
        if(provider!=null) {
            ServerResultFunction function = new ServerResultFunction();
            Objects.requireNonNull(observable);
            h_2 mapped = new h_2<>(observable, function);
            // Build the signal that ends the request from the provider's lifecycle events
            fb.a_2 lifecycle = ((x9.a_2) provider).g;
            sa.d_2 eventMapper = c_2.a;
            Objects.requireNonNull(lifecycle, "lifecycle == null");
            // The same reference goes to both source and published, so both work on one shared
            // value.
            AtomicReference reference = new AtomicReference<>();
            l_2.c_2 source = new l_2.c_2<>(reference);
            l_2 published = new l_2<>(source, lifecycle, reference);
            m_2 shared = new m_2<>(published);
            r_2 leftBase = new r_2<>(shared);
            h_2 leftSource = new h_2<>(leftBase, eventMapper);
            p_2 rightSource = new p_2<>(shared);
            // The mapped events and the raw events are combined pairwise. The buffer is doubled
            // for the two sources, so a size of 128 becomes 256.
            g5_2 combiner = new g5_2();
            ua.a_2.a_3 arrayCombiner = new ua.a_2.a_3<>(combiner);
            int bufferSize = oa.b_2.a;
            f_2[] sources = {leftSource, rightSource};
            w.d_2.i(bufferSize);
            ya.b_2 combined = new ya.b_2<>(sources, arrayCombiner, bufferSize << 1);
            ya.k_2 guarded = new ya.k_2<>(combined);
            e filterPredicate = v9.a_2.b;
            ya.f_2 filtered = new ya.f_2<>(guarded, filterPredicate);
            // Both inputs are checked for null before the response stream is bounded by the
            // filtered lifecycle signal.
            Objects.requireNonNull(mapped);
            Objects.requireNonNull(filtered, "other is null");
            s_2 bounded = new s_2<>(mapped, filtered);
            // Error mapping comes after the bound, so failures from the response and from the
            // lifecycle signal both reach HttpResultFunction.
            HttpResultFunction errorFunction = new HttpResultFunction<>();
            return new j_2<>(bounded, errorFunction)
                    .g(eb.a_2.a)
                    .d(a_2.a());
        }else{
            return getObservable(observable);
        }
    }

    /**
     * Bounds the request by one chosen event of the provider rather than the whole lifecycle. A
     * null provider skips binding.
     */
    public static d_2 getObservable(d_2<HttpResponse> observable,b_2<w9.a_2> provider,w9.a_2 event){
        if(provider!=null){
            return observable
                    .c(new ServerResultFunction())
                    .b(((x9.a_2)provider).g(event))
                    .e(new HttpResultFunction())
                    .g(eb.a_2.a)
                    .d(a_2.a());
        }else{
            return getObservable(observable);
        }
    }

    /**
     * Same as the w9.a_2 overload. The cast goes through Object because this parameterized
     * provider type cannot be cast directly to x9.a_2.
     */
    public static d_2 getObservable(d_2<HttpResponse> observable,b_2<w9.b_2> provider,w9.b_2 event){
        if(provider!=null){
            return observable
                    .c(new ServerResultFunction())
                    .b(((x9.a_2)(Object)provider).g(event))
                    .e(new HttpResultFunction())
                    .g(eb.a_2.a)
                    .d(a_2.a());
        }else{
            return getObservable(observable);
        }
    }
}
