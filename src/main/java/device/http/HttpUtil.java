/*
 * Sends GET requests to a device over HttpURLConnection and turns each reply into an HttpResult,
 * and posts files as multipart forms through OkHttp. requestCount, requestResultCode and
 * queryOption all go through request, which calls executeRequest with a 10-second timeout and then
 * reads the status and body. executeRequest shares state with the RequestLogger and
 * RecordController singletons. It drops a repeat of the last URL that arrives within 500 ms. It
 * also raises a requesting flag while most calls run and clears that flag again at the end. Status
 * -2 marks a dropped repeat, -1 marks an exception, and other values are the HTTP code.
 */
package device.http;

import android.text.TextUtils;

import androidx.activity.o_2;
import androidx.appcompat.widget.m_2;
import androidx.fragment.app.y0_2;

import app.support.AppHelper;

import com.amap.api.col._3sl.w1_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import record.RecordController;

import request.RequestLogger;

import text.StringBuilderUtil;

public final class HttpUtil {
    /**
     * Returns 0 on a 200 reply where o_2.getKeyValueMap over the body and map gives more than zero; otherwise
     * -1.
     */
    public static int requestCount(String str, Map<String, String> map) {
        HttpResult request = request(str);
        if (request.statusCode != 200) {
            Logger2.error("HttpURLConnection", "\u683c\u5f0f\u5316 SD\u5361\u8d85\u65f6 httpResult.statusCode " + request.statusCode + "\u3000httpResult\u3000" + request.body);
            // A failed reply still counts as success for the SD format command when the body
            // mentions timeout. For example, when executeRequest caught an exception, the body is
            // that exception's text and the status is -1.
            if (request.body != null && request.body.contains("timeout") && str.contains("sdcommand.cgi?&-format")) {
                return 0;
            }
            return -1;
        } else if (o_2.getKeyValueMap(request.body, map) > 0) {
            return 0;
        } else {
            Logger2.error("HttpURLConnection", "count \u003c\u003d 0");
            return -1;
        }
    }

    public static int requestResultCode(String str) {
        // Stays -1 for a non-200 reply, a null body, a body with neither marker, or digits that
        // fail to parse.
        int i = -1;
        Logger2.info("HttpURLConnection", "doForSuccess " + str);
        HttpResult request = request(str);
        if (request.statusCode == 200) {
            if (request.body != null) {
                // "Success" is checked first, so it wins when the body also contains
                // SvrFuncResult.
                if (request.body.contains("Success")) {
                    i = 0;
                } else if (request.body.contains("SvrFuncResult")) {
                    // The result code is read from the five characters at fixed offsets 15 to 19
                    // of the body.
                    String substring = request.body.substring(15, 20);
                    try {
                        i = Integer.parseInt(substring);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }
            }
        }
        w1_2.h("doForSuccess value", i, "HttpURLConnection");
        return i;
    }

    public static HttpResult request(String str) {
        return executeRequest(str, 10000);
    }

    /**
     * i is used as both the connect timeout and the read timeout, in milliseconds.
     */
    public static HttpResult executeRequest(String str, int i) {
        HttpResult httpResult = new HttpResult();
        RequestLogger requestLogger = RequestLogger.getInstance();
        long requestTime = System.currentTimeMillis();
        String lastUrl = requestLogger.lastUrl;
        // the same URL again within 500 ms is filtered out
        if (lastUrl != null && lastUrl.equals(str) && requestTime - requestLogger.lastTime <= 500L) {
            // -2 keeps a dropped repeat apart from the -1 that marks an exception.
            httpResult.statusCode = -2;
            httpResult.body = m_2.e("1234143 请求 url 太频繁 过滤 ", str);
            Logger2.info("HttpURLConnection", httpResult.body);
            AppHelper.logUrl("HttpURLConnection", httpResult.body);
            return httpResult;
        }
        // Only calls that pass the repeat filter are recorded, so the 500 ms window is measured
        // from the last call that actually ran.
        RequestLogger.getInstance().record(str);
        if (!TextUtils.isEmpty(str)) {
            AppHelper.logUrl("HttpURLConnection", "url123 " + str);
        }
        // URLs containing Heart, cmd=501 or action=copy do not raise the requesting flag. The flag
        // is still cleared at the end of every call that gets past the repeat filter.
        if (!str.contains("Heart") && !str.contains("cmd=501") && !str.contains("action=copy")) {
            RecordController.getInstance().setRequesting(true);
        }
        if (str.contains("checkupgradepktinfo")) {
            StringBuilderUtil.log("校验url ", str, "12233");
        }
        StringBuilder builder = new StringBuilder();
        // This is the start time used to pad a 408 reply out to the full timeout.
        long currentTimeMillis = System.currentTimeMillis();
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setReadTimeout(i);
            httpURLConnection.setConnectTimeout(i);
            httpURLConnection.setRequestProperty("Accept", "*/*");
            httpURLConnection.setRequestProperty("Accept-Language", "zh-Hans-CN;q\u003d1, es-CN;q\u003d0.9, vi-CN;q\u003d0.8, zh-Hant-CN;q\u003d0.7, en-CN;q\u003d0.6");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            httpURLConnection.setRequestProperty("Connection", "keep-alive");
            httpURLConnection.setRequestProperty("User-Agent", "DashView/4.2.2 (iPhone; iOS 13.5.1; Scale/2.00)");
            int responseCode = httpURLConnection.getResponseCode();
            httpResult.statusCode = responseCode;
            if (responseCode == 200) {
                // Lines are joined without their line breaks, so a multi-line body comes back as
                // one string.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf-8"));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    builder.append(readLine);
                }
                httpResult.body = builder.toString();
            } else if (responseCode == 408) {
                long j = (long) i;
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 < j) {
                    Thread.sleep(j - currentTimeMillis2);
                }
                if (str.contains("action=copy")) {
                    httpResult.body = "SD card normal";
                    httpResult.statusCode = 200;
                }
            } else {
                // For any other code the body is that code as text, for example "404", so callers
                // never see a null body here.
                httpResult.body = httpResult.statusCode + "";
                AppHelper.logUrl("HttpURLConnection", "请求失败 result.statusCode " + httpResult.statusCode);
                Logger2.info("HttpURLConnection", "url456 请求失败 result.statusCode " + httpResult.statusCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpResult.statusCode = -1;
            httpResult.body = e.toString();
            Logger2.error("HttpURLConnection", str + " Exception " + e.toString());
            AppHelper.logUrl("HttpURLConnection", str + " Exception " + e.toString());
        } catch (Throwable th) {
            AppHelper.logUrl("HttpURLConnection", "返回数据 url123 " + httpResult.body + " result.statusCode " + httpResult.statusCode);
            Logger2.info("HttpURLConnection", "url456 返回数据 " + httpResult.body + " result.statusCode " + httpResult.statusCode);
            if (str.contains("checkupgradepktinfo")) {
                y0_2.j(StringBuilderUtil.newBuilder("url 返回:").append(httpResult.body).append(" result.statusCode "), httpResult.statusCode, "12233");
            }
            RecordController.getInstance().setRequesting(false);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw th;
        }
        AppHelper.logUrl("HttpURLConnection", "返回数据 url123 " + httpResult.body + " result.statusCode " + httpResult.statusCode);
        Logger2.info("HttpURLConnection", "url456 返回数据 " + httpResult.body + " result.statusCode " + httpResult.statusCode);
        if (str.contains("checkupgradepktinfo")) {
            y0_2.j(StringBuilderUtil.newBuilder("url 返回:").append(httpResult.body).append(" result.statusCode "), httpResult.statusCode, "12233");
        }
        // The flag is cleared even when it was never raised, for example for a heartbeat URL.
        RecordController.getInstance().setRequesting(false);
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        return httpResult;
    }

    public static String uploadFile(String str, File file) throws IOException {
        // A new client is built on each call, with 90-second read and write timeouts to allow
        // large uploads.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(90000L, TimeUnit.MILLISECONDS)
                .writeTimeout(90000L, TimeUnit.MILLISECONDS)
                .build();
        // The file is sent as the single form part "file" under its own name, as raw octet-stream
        // bytes.
        MultipartBody form = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Response response = client.newCall(new Request.Builder().url(str).post(form).build()).execute();
        // OkHttp counts only 2xx codes as successful. On any other code the response is closed and
        // its description goes into the IOException.
        if (!response.isSuccessful()) {
            Logger2.info("DevOtaHttp", "post \u8bf7\u6c42\u5931\u8d25");
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        Logger2.info("DevOtaHttp", "post \u8bf7\u6c42\u6210\u529f");
        ResponseBody body = response.body();
        // A missing body yields the literal text "null" rather than a null reference.
        return body != null ? body.string() : "null";
    }

    /**
     * Returns the value for key str2 from the map that o_2.getKeyValueMap fills from the body. Returns null on
     * a non-200 reply or when the key is absent.
     */
    public static String queryOption(String str, String str2) {
        Logger2.info("HttpURLConnection", "url " + str + " key " + str2);
        if (str2.contains("camnum")) {
            Logger2.info("HttpURLConnection", "获取摄像头数量 url " + str + " key " + str2);
        }
        // There is no retry here: a dropped repeat (-2) or an exception (-1) gives null, just as
        // an HTTP error does.
        HttpResult request = request(str);
        if (request.statusCode != 200) {
            return null;
        }
        TreeMap treeMap = new TreeMap();
        o_2.getKeyValueMap(request.body, treeMap);
        Logger2.print("设置选项格式 " + ((String) treeMap.get(str2)));
        return (String) treeMap.get(str2);
    }
}
