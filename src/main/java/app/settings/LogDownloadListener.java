/*
 * Receives the callbacks of the device-log downloads started by HiDvrProtocol and only logs them,
 * ignoring progress.
 */
package app.settings;

import text.StringBuilderUtil;

import app.filelist.FileCallback;

import logging.Logger2;

public final class LogDownloadListener implements FileCallback {
    @Override
    public final void onProgress(float f, float f2) {
    }

    @Override
    public final void onMessage(String str) {
        StringBuilderUtil.log("设备日志下载完成 ", str, "HiDvrProtocol");
    }

    /**
     * Logs every result as a failure, whatever the code.
     */
    @Override
    public final void onResult(int i, String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("设备日志下载失败 ");
        sb.append(str);
        Logger2.error("HiDvrProtocol", sb.toString());
    }
}
