/*
 * Receives the results of the wifi list download: progress and failure are only logged. When the
 * download completes, the file is renamed from .temp to .txt, and only a successful rename makes
 * the manager reload the local list from disk.
 */
package app.wifi;

import android.content.Context;

import androidx.appcompat.widget.m_2;

import app.filelist.FileCallback;
import app.filelist.FileUtils;
import logging.Logger2;
import app.support.AppHelper;

public final class WifiDownloadListener implements FileCallback {
    public final WifiListManager manager;
    public final Context context;

    public WifiDownloadListener(WifiListManager wifiListManager, Context context) {
        this.manager = wifiListManager;
        this.context = context;
    }

    @Override
    public final void onProgress(float f, float f2) {
        Logger2.info("AutoDownloadWifiListManager", "下载进度 ".concat(String.valueOf(f2)));
    }

    @Override
    public final void onResult(int i, String str) {
        StringBuilder stringBuilder = new StringBuilder("下载失败 code ");
        stringBuilder.append(i);
        stringBuilder.append(" error ");
        stringBuilder.append(str);
        AppHelper.writeLogFile("AutoDownloadWifiListManager", stringBuilder.toString(), "logConnect.txt");
    }

    @Override
    public final void onMessage(String str) {
        StringBuilder stringBuilder = new StringBuilder("下载完成 ");
        stringBuilder.append(str);
        AppHelper.writeLogFile("AutoDownloadWifiListManager", stringBuilder.toString(), "logConnect.txt");
        // str is the downloaded file's path; the download was saved under a .temp name, so the
        // rename produces the .txt name that loadLocalList looks for.
        boolean renameFile = FileUtils.renameFile(str, str.replace(".temp", ".txt"));
        StringBuilder stringBuilder2 = new StringBuilder("重命名 ");
        m_2.g(stringBuilder2, renameFile ? "成功" : "失败", "AutoDownloadWifiListManager");
        // When the rename fails, the list is not reloaded and the file keeps its .temp name.
        if (renameFile) {
            this.manager.loadLocalList(this.context);
        }
    }
}
