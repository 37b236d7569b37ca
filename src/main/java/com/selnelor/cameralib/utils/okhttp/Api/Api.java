package com.selnelor.cameralib.utils.okhttp.Api;

import com.selnelor.cameralib.utils.okhttp.retrofit.HttpResponse;

import java.util.Map;

import oa.d_2;

import yc.f_2;
import yc.k_2;
import yc.u_2;

/**
 * Every endpoint takes one map of parameters and returns HttpResponse. Paths are relative, so
 * ApiUtils builds three instances from different Retrofit setups.
 */
public interface Api {

    @f_2("index.php?r=api/watch/auth")
    d_2<HttpResponse> adasAuth(@u_2 Map<String, Object> map);

    @f_2("index.php?r=api/package/get-sanction")
    d_2<HttpResponse> getSanction(@u_2 Map<String, Object> map);

    @f_2("index.php?r=api/package/check-update")
    @k_2("Content-Type: application/json;charset=UTF-8")
    d_2<HttpResponse> updateApp(@u_2 Map<String, Object> map);

    @f_2("index.php?r=api/slide/get-device-slides")
    d_2<HttpResponse> getSlides(@u_2 Map<String, Object> map);

    @f_2("device")
    @k_2("Content-Type: application/json;charset=UTF-8")
    d_2<HttpResponse> getSpeechActivateId(@u_2 Map<String, Object> map);
}
