/*
 * Retrofit service contract with five GET calls. Each sends the caller's map entries as query
 * parameters on a path resolved against the base URL of whichever Retrofit instance created the
 * proxy. Each returns an Observable of the shared HttpResponse wrapper. updateApp and
 * getSpeechActivateId also send a JSON Content-Type header.
 */
package com.selnelor.cameralib.utils.okhttp.Api;

import com.selnelor.cameralib.utils.okhttp.retrofit.HttpResponse;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface Api {

    @GET("index.php?r=api/watch/auth")
    Observable<HttpResponse> adasAuth(@QueryMap Map<String, Object> map);

    @GET("index.php?r=api/package/get-sanction")
    Observable<HttpResponse> getSanction(@QueryMap Map<String, Object> map);

    @GET("index.php?r=api/package/check-update")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<HttpResponse> updateApp(@QueryMap Map<String, Object> map);

    @GET("index.php?r=api/slide/get-device-slides")
    Observable<HttpResponse> getSlides(@QueryMap Map<String, Object> map);

    @GET("device")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<HttpResponse> getSpeechActivateId(@QueryMap Map<String, Object> map);
}
