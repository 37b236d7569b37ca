package com.selnelor.cameralib.utils.okhttp.retrofit;

/**
 * The update server's reply: code 200 carries the result; any other code is an error (1011: no newer version).
 */
public class HttpResponse {
    private int code;
    private String message;
    private Object result;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", message=" + message + ", result=" + result + "}";
    }
}
