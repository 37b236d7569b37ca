// Stand-in for the FFmpegAndroid wrapper's com.frank.ffmpeg.listener.OnHandleListener (not served).
package com.frank.ffmpeg.listener;

public interface OnHandleListener {
    void onBegin();

    void onMsg(String msg);

    void onProgress(int progress, int duration);

    void onEnd(int resultCode, String resultMsg);
}
