/*
 * Holds the firmware release last reported by the server and persists it. The version-check
 * observer fills the fields before calling startDownload. startDownload fetches the release into
 * the upload directory unless it is already there. The download listener calls saveUpgradeState
 * once the file is renamed. saveUpgradeState stores the release details plus a version code and
 * flag kept for an upgrade dialog. getInstance lazily creates one shared instance without
 * synchronization.
 */
package app.upgrade2;

import android.content.Context;
import android.text.TextUtils;

import app.filelist.FileUtils;
import app.support.AppHelper;
import app.upgrade3.FirmwareUploader;

import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

import logging.Logger2;

public final class FirmwareUpgradeManager {
  static final String TAG = "固件升级 AutoDownloadDevManager";

  public int versionCode = 0;
  public String versionName = null;
  public String appDesc = null;
  public String path = null;
  public String packageName = null;
  public boolean upToDate = false;

  public final void saveUpgradeState(Context context) {
    // Joins package name, version code, device SSID, download path and description with "&" in
    // that order.
    PreferenceStore.setAutoDownloadDevInfo(context, this.packageName + "&" + this.versionCode + "&" + PreferenceStore.getLocalDevSsid(context) + "&" + this.path + "&" + this.appDesc);
    String string = PreferenceStore.getDevUpgradeDialogInfo(context);
    String str;
    // Dialog info has the form code&flag. With nothing stored, the flag starts false, so
    // versionCode 12 gives "12&false".
    if (string == null || string.equals("")) {
      AppHelper.writeLogFile("固件升级 AutoDownloadDevManager", "第一次获取到新固件版本，更新 " + this.versionCode, "logDevUpgrade.txt");
      str = this.versionCode + "&false";
    } else {
      String[] split = string.split("&");
      int i = Integer.parseInt(split[0]);
      boolean bool = Boolean.parseBoolean(split[1]);
      int i2 = this.versionCode;
      // Only a strictly newer code replaces the record, and it carries over the stored flag. An
      // equal or older code returns without writing.
      if (i2 > i) {
        AppHelper.writeLogFile("固件升级 AutoDownloadDevManager", "新固件版本大于老固件版本，更新 " + this.versionCode, "logDevUpgrade.txt");
        str = this.versionCode + "&" + bool;
      } else {
        return;
      }
    }
    PreferenceStore.setDevUpgradeDialogInfo(context, str);
  }

  public final ArrayList<Integer> parseSpecifiedVersions(String desc) {
    int startIndex, endIndex;
    ArrayList<Integer> versions = null;

    // Reads the comma-separated list between "specifiedVerCode=" (17 characters) and
    // "endSpecifiedVerCode". Returns null if the start marker is absent or the end index is below
    // 1. Otherwise it returns a possibly empty list: "specifiedVerCode=3,x,5endSpecifiedVerCode"
    // gives [3, 5].
    if (desc.contains("specifiedVerCode=")) {
      startIndex = desc.indexOf("specifiedVerCode=") + 17;
      endIndex = desc.indexOf("endSpecifiedVerCode");

      if (endIndex < 1) {
        return null;
      }
      versions = new ArrayList<>();
      String[] split = desc.substring(startIndex, endIndex).split(",");
      for (String s : split) {
        try {
          versions.add(Integer.parseInt(s));
        } catch (NumberFormatException e) {
          // entries that are not numbers are skipped
        }
      }
    }

    return versions;
  }

  public static void startDownload(FirmwareUpgradeManager upgradeManager, String downloadPath, Context context2) {
    Logger2.log(upgradeManager.TAG, "开始下载");
    if (TextUtils.isEmpty(downloadPath)) {
      Logger2.error(upgradeManager.TAG, "下载路径为空! " + downloadPath);
    } else {
      String uploadDir = FirmwareUploader.getUploadDir(context2);
      String fileName = StringUtils.getFileName(downloadPath);
      // The file is checked under its .sw name. If it is already present, it counts as downloaded
      // and the state is saved with no new download.
      if (new File(uploadDir + fileName).exists()) {
        Logger2.log(upgradeManager.TAG, "固件已存在:" + uploadDir + fileName);
        upgradeManager.saveUpgradeState(context2);
        return;
      }
      // The file is saved under a .temp name, so an unfinished file never matches the existence
      // check above. The listener renames it when done.
      FileUtils.downloadFile(downloadPath, uploadDir, fileName.replace(".sw", ".temp"), new FirmwareDownloadListener(upgradeManager, context2));
    }
  }

  public static FirmwareUpgradeManager firmwareUpgradeManager = null;

  public static FirmwareUpgradeManager getInstance() {
    if (firmwareUpgradeManager == null) {
      firmwareUpgradeManager = new FirmwareUpgradeManager();
    }
    return firmwareUpgradeManager;
  }
}
