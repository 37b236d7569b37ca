/*
 * Handles the server's firmware version reply. It fills the shared manager's fields from the JSON,
 * decides whether the connected device needs new firmware, and if so starts the download. When the
 * description carries a specified-version list, a device is upgraded only if its local version is
 * in the list. In that case the version code and description are also replaced by values embedded
 * in the description. Without a list, a download starts only when the server version is higher
 * than the local one, and upToDate records the outcome.
 */
package app.upgrade2;

import android.content.Context;

import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import logging.Logger2;

public final class VersionCheckObserver extends HttpRxObserver {
  public final int localVersion;
  public final FirmwareUpgradeManager manager;
  public final Context context;
  
  public VersionCheckObserver(FirmwareUpgradeManager manager, Context context, int localVersion) {
    this.manager = manager;
    this.context = context;
    this.localVersion = localVersion;
  }

  @Override
  public final void onSuccess(Object response) {
    String TAG = FirmwareUpgradeManager.TAG;
    Logger2.log(TAG, "请求成功...");
    Logger2.log(TAG, "onSuccess response:" + response.toString());
    try {
      JSONObject json = new JSONObject(response.toString());
      // A missing key throws JSONException, which is caught below. Fields assigned before it keep
      // their new values and upToDate is left unchanged.
      this.manager.versionCode = json.getInt("version_code");
      this.manager.versionName = json.getString("version");
      this.manager.appDesc = json.getString("app_desc");
      this.manager.path = json.getString("path");
      Logger2.log(TAG, "本地版本号:" + this.localVersion + "服务器版本号:" + this.manager.versionCode);
      ArrayList<Integer> list = this.manager.parseSpecifiedVersions(this.manager.appDesc);
      if (list != null) {
        FirmwareUpgradeManager fum = this.manager;
        String desc = fum.appDesc;
        int i = fum.versionCode;
        // Takes the number between "actualVersion=" (14 characters) and "endActualVersion", so
        // "actualVersion=20endActualVersion" makes versionCode 20. Without the start marker, desc
        // stays the whole description, parseInt fails, and the server code is kept.
        if (desc.contains("actualVersion=")) {
          int startIndex = desc.indexOf("actualVersion=") + 14;
          int endIndex = desc.indexOf("endActualVersion");

          if (endIndex < 1) {
            // no end marker: the server's version_code is kept
            desc = null;
          } else {
            desc = desc.substring(startIndex, endIndex);
          }
        }

        if (desc != null) {
          try {
            i = Integer.parseInt(desc);
          } catch (NumberFormatException e) {
            i = fum.versionCode;
          }
        }
        this.manager.versionCode = i;

        FirmwareUpgradeManager upgradeManager = this.manager;
        String desc2 = upgradeManager.appDesc;
        String result;
        // The stored description becomes the text between "desc=" and "enddesc". If the end marker
        // is missing or comes before the start, the whole string is kept.
        if (desc2.contains("desc=")) {
          int startIndex = desc2.indexOf("desc=") + 5;
          int endIndex = desc2.indexOf("enddesc");

          result = endIndex < startIndex ? desc2 : desc2.substring(startIndex, endIndex);
        } else {
          result = desc2;
        }
        upgradeManager.appDesc = result;

        for (Integer specifiedVer : list) {
          // Comparing Integer with int unboxes, so this compares values. A match starts the
          // download whether or not the server version is newer.
          if (specifiedVer == this.localVersion) {
            this.manager.upToDate = false;
            FirmwareUpgradeManager.startDownload(this.manager, this.manager.path, this.context);
            return;
          }
        }
        // With no match, upToDate already true returns at once. Otherwise the device is logged as
        // current and upToDate is set true below.
        if (this.manager.upToDate) {
          return;
        }
        Logger2.log(TAG, "固件已经是最新!");
      } else if (this.localVersion < this.manager.versionCode) {
        this.manager.upToDate = false;
        FirmwareUpgradeManager.startDownload(this.manager, this.manager.path, this.context);
        return;
      } else {
        Logger2.log(TAG, "固件已经是最新!");
      }
      this.manager.upToDate = true;
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onStart(Disposable stringRequest) {
    Logger2.log(FirmwareUpgradeManager.TAG, "开始请求...");
  }

  @Override
  public final void onError(ApiException e) {
    // Code 1011 clears the stored auto-download record and is logged as already current, not as an
    // error.
    if (e.getCode() == 1011) {
      PreferenceStore.setAutoDownloadDevInfo(this.context, "");
      Logger2.log(FirmwareUpgradeManager.TAG, "服务器上没有放版本，固件已经是最新!!!");
    } else {
      Logger2.error(FirmwareUpgradeManager.TAG, "请求错误:" + e);
    }
  }
}
