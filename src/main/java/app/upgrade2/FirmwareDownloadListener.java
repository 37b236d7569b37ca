/*
 * Receives firmware download callbacks and logs progress and failures. On completion it renames
 * the downloaded .temp file to .sw, then records the upgrade state through the manager.
 */
package app.upgrade2;

import android.content.Context;

import app.filelist.FileCallback;
import app.filelist.FileUtils;

import logging.Logger2;

public final class FirmwareDownloadListener implements FileCallback {
  public final FirmwareUpgradeManager manager;
  public final Context context;
  
  public FirmwareDownloadListener(FirmwareUpgradeManager manager, Context context) {
    this.manager = manager;
    this.context = context;
  }

  @Override
  public final void onProgress(float value, float progress) {
    Logger2.log(this.manager.TAG, "下载进度 " + progress);
  }

  @Override
  public final void onResult(int code, String error) {
    Logger2.log(this.manager.TAG, "下载失败 code " + code + " error " + error);
  }

  @Override
  public final void onMessage(String filePath) {
    Logger2.log(this.manager.TAG, "下载完成 " + filePath);
    // String.replace changes every ".temp" in the path, not only the extension. State is saved
    // only when the rename reports success, so a failed rename leaves no stored record.
    boolean result = FileUtils.renameFile(filePath, filePath.replace(".temp", ".sw"));
    if (result) {
      this.manager.saveUpgradeState(context);
    }
    Logger2.log(this.manager.TAG, "重命名固件 " + (result ? "成功" : "失败"));
  }
}
