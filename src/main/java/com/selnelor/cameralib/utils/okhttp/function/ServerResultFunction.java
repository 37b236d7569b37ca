package com.selnelor.cameralib.utils.okhttp.function;

import com.selnelor.cameralib.utils.okhttp.exception.ServerException;
import com.selnelor.cameralib.utils.okhttp.retrofit.HttpResponse;

import json.i_2;

import sa.d_2;

import zb.t_2;

/**
 * Throws ServerException with the server's code and message when isSuccess is false. Otherwise it
 * returns the result passed through i_2's f.
 */
public class ServerResultFunction implements d_2<HttpResponse, Object> {

    @Override
    public Object apply(HttpResponse t){
        t_2.e("ServerResultFunction", "ServerResultFunction "+t.toString());
        if(!t.isSuccess()){
            throw new ServerException(t.getCode(),t.getMessage());
        }else{
            t_2.e("ServerResultFunction", "ServerResultFunction code = ");
            return new i_2().f(t.getResult());
        }
    }
}
