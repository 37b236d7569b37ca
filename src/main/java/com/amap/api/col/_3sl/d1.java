package com.amap.api.col._3sl;

import android.os.Message;

import com.thanosfisherman.wifiutils.wifiRemove.RemoveErrorCode;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import com.selnelor.cameralib.utils.StorageUtils;

import logging.Logger2;
import sync.SyncMessage;

/**
 * The app's minified helpers: the camera's socket state messages, log lines, list indexes; as an
 * object, the listener that logs whether a saved Wi-Fi network was forgotten.
 */
public class d1 implements RemoveSuccessListener {

    /**
     * A JSON state message of the camera, {"mode", "arg1", "result", "eventid", "payload"}, as a
     * Message of what 0 holding its SyncMessage; null for any other text.
     */
    public static Message K0(String text) {
        try {
            JSONObject json = new JSONObject(text);
            if (!json.has("eventid") && !json.has("mode")) {
                return null;
            }
            SyncMessage sync = new SyncMessage();
            sync.mode = json.optString("mode");
            sync.arg1 = json.optString("arg1");
            sync.result = json.optString("result");
            sync.eventId = json.optString("eventid");
            sync.payload = json.optString("payload");
            Message message = Message.obtain();
            message.what = 0;
            message.obj = sync;
            return message;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** The camera's speech state: 0 unsupported, 1 needs activating, 2 activated, -1 unknown. */
    public static int r0(String ip) {
        return StorageUtils.helper.getProtocol().exitPlayback(ip);
    }

    public static void C(String format, Object... args) {
        Logger2.info("CrashModule", String.format(format, args));
    }

    public static void g0(String format, Object... args) {
        Logger2.warn("CrashModule", String.format(format, args));
    }

    public static void k0(String format, Object... args) {
        Logger2.error("CrashModule", String.format(format, args));
    }

    public static void T0(Throwable e) {
        Logger2.error("d1", android.util.Log.getStackTraceString(e));
    }

    /** The last index of the list, -1 when it is empty. */
    public static int o0(List<?> list) {
        return list.size() - 1;
    }

    @Override
    public void success() {
        Logger2.info("wifiUtils", "remove success");
    }

    @Override
    public void failed(RemoveErrorCode errorCode) {
        Logger2.info("wifiUtils", "remove failed " + errorCode);
    }
}
