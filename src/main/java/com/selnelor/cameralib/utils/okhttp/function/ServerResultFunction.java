/*
 * Checks each HttpResponse for success. A failed response becomes a ServerException carrying its
 * code and message, and a successful one becomes its result serialized to a JSON string.
 */
package com.selnelor.cameralib.utils.okhttp.function;

import com.selnelor.cameralib.utils.okhttp.exception.ServerException;
import com.selnelor.cameralib.utils.okhttp.retrofit.HttpResponse;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.functions.Function;

public class ServerResultFunction implements Function<HttpResponse, Object> {

    @Override
    public Object apply(HttpResponse t){
        Log.e("ServerResultFunction", "ServerResultFunction "+t.toString());
        if(!t.isSuccess()){
            throw new ServerException(t.getCode(),t.getMessage());
        }else{
            Log.e("ServerResultFunction", "ServerResultFunction code = ");
            // Downstream subscribers get a String typed as Object. A null result serializes to the
            // text "null".
            return new Gson().toJson(t.getResult());
        }
    }
}
