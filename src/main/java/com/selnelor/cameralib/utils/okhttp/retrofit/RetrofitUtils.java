package com.selnelor.cameralib.utils.okhttp.retrofit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit setups behind ApiUtils. The update server's address is the setting
 * "update.server.url" (a system property); its default host does not resolve.
 */
public class RetrofitUtils {

    private static RetrofitUtils instance;

    public static synchronized RetrofitUtils get() {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    public Retrofit retrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("update.server.url", "http://updates.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit retrofitDvr() {
        return retrofit();
    }

    public Retrofit retrofitSpeech() {
        return retrofit();
    }
}
