/*
 * Keeps a comma-separated wifi list file in sync with the server. fetchList queries the update API
 * with a fixed package key, stores the returned path and calls download. If the file already
 * exists, download loads it from disk; otherwise it fetches it under a .temp name through
 * WifiDownloadListener, which renames the file and calls loadLocalList. loadLocalList reads the
 * file, saves its text to preferences and splits it into StorageUtils.helper.wifiHeadList. The
 * shared path field must be set before loadLocalList runs, since the local file name is derived
 * from it.
 */
package app.wifi;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.m_2;

import app.device.DeviceUtils;
import app.filelist.FileUtils;
import event.LifecycleEvent;
import logging.Logger2;
import io.reactivex.disposables.Disposable;
import app.support.AppHelper;

import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class WifiListManager {
    public static WifiListManager instance;
    /**
     * Remote path from the last successful response; null until fetchList succeeds.
     */
    public String path = null;

    public final void fetchList(Context context) {
        // Without a network, the call only logs an error and nothing is requested.
        if (!DeviceUtils.isNetworkConnected(context)) {
            Logger2.error("AutoDownloadWifiListManager", "没有网络");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("package", "chewei.wifi.head.list");
            HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(params), null, LifecycleEvent.PAUSE).subscribe(new HttpRxObserver() {
                @Override
                public void onStart(Disposable httpRequest) {
                    Logger2.info("AutoDownloadWifiListManager", "开始请求...");
                }

                @Override
                public void onSuccess(Object obj) {
                    AppHelper.writeLogFile("AutoDownloadWifiListManager", "请求成功:" + obj.toString(), "logConnect.txt");
                    try {
                        JSONObject jSONObject = new JSONObject(obj.toString());
                        // These three values are read only to require that they are present: a
                        // missing key throws JSONException, and then path is not set and nothing
                        // is downloaded.
                        jSONObject.getInt("version_code");
                        jSONObject.getString("version");
                        jSONObject.getString("app_desc");
                        WifiListManager.this.path = jSONObject.getString("path");
                        WifiListManager.download(WifiListManager.this, WifiListManager.this.path, context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ApiException apiException) {
                    StringBuilder stringBuilder;
                    // Code 1011 is logged as already up to date; every other error is logged with
                    // the exception, and no download follows.
                    if (apiException.getCode() == 1011) {
                        stringBuilder = new StringBuilder("wifi list ");
                        stringBuilder.append("已经是最新!!!");
                    } else {
                        stringBuilder = new StringBuilder("请求错误:");
                        stringBuilder.append(apiException);
                    }
                    AppHelper.writeLogFile("AutoDownloadWifiListManager", stringBuilder.toString(), "logConnect.txt");
                }
            });
        }
    }

    public static void download(WifiListManager wifiListManager, String str, Context context) {
        StringBuilder stringBuilder;
        AppHelper.writeLogFile("AutoDownloadWifiListManager", "开始下载 ", "logConnect.txt");
        // A null or empty path stops here and leaves the current list untouched.
        if (TextUtils.isEmpty(str)) {
            AppHelper.writeLogFile("AutoDownloadWifiListManager", "下载路径为空 ", "logConnect.txt");
            return;
        }
        String downloadDir = wifiListManager.getDownloadDir(context);
        String fileName = StringUtils.getFileName(str);
        // An existing file under the derived name means it was already downloaded, so only a new
        // remote file name leads to a new download.
        if (new File(m_2.e(downloadDir, fileName)).exists()) {
            stringBuilder = new StringBuilder("wifi list 已存在 ");
            stringBuilder.append(downloadDir);
            stringBuilder.append(fileName);
            AppHelper.writeLogFile("AutoDownloadWifiListManager", stringBuilder.toString(), "logConnect.txt");
            wifiListManager.loadLocalList(context);
            return;
        }
        // Downloads under a .temp name, e.g. list.txt arrives as list.temp, so an unfinished file
        // is not found by the existence checks here or in loadLocalList.
        FileUtils.downloadFile(str, downloadDir, fileName.replace(".txt", ".temp"), new WifiDownloadListener(wifiListManager, context));
    }

    /**
     * Always ends with a slash so that a file name can be appended directly, e.g. files dir +
     * /Waycam/wifiList/list.txt.
     */
    public final String getDownloadDir(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getFilesDir().getAbsolutePath());
        stringBuilder.append("/Waycam/wifiList/");
        return stringBuilder.toString();
    }

    public final void loadLocalList(Context context) {
        StringBuilder stringBuilder;
        String downloadDir = getDownloadDir(context);
        String fileName = StringUtils.getFileName(this.path);
        File file = new File(m_2.e(downloadDir, fileName));
        // A missing file is only logged; the stored preference and the in-memory list stay as they
        // were.
        if (!file.exists()) {
            stringBuilder = new StringBuilder("wifi list 不存在:");
            stringBuilder.append(downloadDir);
            stringBuilder.append(fileName);
            AppHelper.writeLogFile("AutoDownloadWifiListManager", stringBuilder.toString(), "logConnect.txt");
            return;
        }
        String stringBuffer = null;
        if (file.exists()) {
            StringBuffer stringBuffer2 = new StringBuffer();
            FileInputStream fileInputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileInputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(fileInputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                // Lines are joined without separators, so entries must be split by commas: "a,b"
                // followed by the line "c" becomes "a,bc".
                for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                    stringBuffer2.append(readLine);
                }
                bufferedReader.close();
                inputStreamReader.close();
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // the readers may already be closed here; closing them again does no harm
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // After an IOException, whatever was read before the error is still used.
            stringBuffer = stringBuffer2.toString();
        }
        stringBuilder = new StringBuilder("读取文件内容:");
        stringBuilder.append(stringBuffer);
        AppHelper.writeLogFile("AutoDownloadWifiListManager", stringBuilder.toString(), "logConnect.txt");
        // An empty file leaves the preference and the in-memory list unchanged.
        if (!TextUtils.isEmpty(stringBuffer)) {
            stringBuilder = new StringBuilder("保存到Shared");
            stringBuilder.append(stringBuffer);
            AppHelper.writeLogFile("AutoDownloadWifiListManager", stringBuilder.toString(), "logConnect.txt");
            PreferenceStore.putValue(context, "wifi_head_list", stringBuffer);
            // The preference and the in-memory array are updated together; "A,B,C" gives three
            // entries.
            StorageUtils.helper.wifiHeadList = stringBuffer.split(",");
        }
    }
}
