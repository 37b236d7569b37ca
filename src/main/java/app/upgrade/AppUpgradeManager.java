/*
 * Checks a server for a newer app build, then installs it by downloading an APK or by handing off
 * to an installed app market. checkUpgrade sends the package name, parses the JSON reply into
 * upgradeInfo and compares its version code with the installed one, reporting the outcome through
 * the stored listener. downloadApk either reuses an APK already on disk or starts a download into
 * a temp file. UpgradeDownloadCallback then reports progress, renames the file and calls
 * installApk. The public fields are state shared with that callback and MarketClickListener, so
 * upgradeInfo must be filled by a successful check before any download starts.
 */
package app.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.device.DeviceUtils;
import dialog.ProgressDialogFragment;
import app.filelist.FileUtils;
import event.LifecycleEvent;
import io.reactivex.disposables.Disposable;
import logging.Logger2;

import com.chewei.hicam.R;
import com.selnelor.cameralib.bean.MarketBean;
import com.selnelor.cameralib.utils.MarketChannels;
import com.selnelor.cameralib.utils.StringUtils;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.exception.ApiException;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用升级管理器
 * 功能：检查应用版本、对比版本号、下载并安装APK
 */
public final class AppUpgradeManager {

    /**
     * downloadApk dismisses this when a fresh download starts. This class never assigns it, so it
     * must be set from outside.
     */
    public ProgressDialogFragment upgradeDialog;

    /**
     * Created lazily by getInstance and held in a static field, so the fields of this class act as
     * state shared by every caller in the process.
     */
    private static AppUpgradeManager instance;

    // 上次下载进度的时间戳（用于检测下载是否卡住）
    public long lastProgressTime = -1;
    /**
     * MarketClickListener reads this to decide whether to try a market. It is never set in this
     * class, so it stays false unless changed elsewhere.
     */
    public boolean upgradeChecked = false;

    // 升级信息存储
    public UpgradeInfo upgradeInfo;

    // 进度对话框
    public ProgressDialogFragment progressDialog;

    // 下载是否已经在进行中
    public boolean downloading = false;

    // 升级监听器
    public UpgradeListener listener;

    private static final String TAG = "AppUpgradeManager";

    /**
     * 获取单例实例
     */
    public static AppUpgradeManager getInstance() {
        if (instance == null) {
            instance = new AppUpgradeManager();
        }
        return instance;
    }

    /**
     * 检查应用升级
     * @param activity 当前Activity
     * @param listener 升级状态监听器
     */
    public void checkUpgrade(final Activity activity, final UpgradeListener listener) {
        // The listener is stored before any early return, so success and download callbacks report
        // to whichever listener the latest call passed in.
        this.listener = listener;

        // 如果已在下载中，显示进度对话框
        if (downloading) {
            // A second check during a download reopens the progress dialog instead of sending
            // another request.
            showProgressDialog(activity);
            return;
        }

        // 检查网络连接
        if (!DeviceUtils.isNetworkConnected(activity)) {
            Logger2.error(TAG, "没有网络");
            if (listener != null) {
                listener.onCheckFailed();
            }
            return;
        }

        // The request body carries only the package name. The reply's toString is later parsed as
        // a JSON object.
        HashMap map = new HashMap<String, Object>();
        map.put("package", "com.chewei.hicam");
        HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(map), null, LifecycleEvent.PAUSE)
                .subscribe(new HttpRxObserver() {
                    @Override
                    public void onSuccess(Object baseResponse) {
                        Logger2.info(TAG, "请求成功...");
                        Logger2.info(TAG, "onSuccess response:" + baseResponse.toString());
                        try {
                            // 将响应字符串转换为 upgradeInfo 对象
                            upgradeInfo = new UpgradeInfo();
                            // Each getInt or getString throws JSONException if its key is missing
                            // or has the wrong type. That is reported as onCheckFailed, and the
                            // partly filled upgradeInfo stays assigned.
                            JSONObject jsonObject = new JSONObject(baseResponse.toString());
                            upgradeInfo.versionCode = jsonObject.getInt("version_code");
                            upgradeInfo.versionName = jsonObject.getString("version");
                            upgradeInfo.description = jsonObject.getString("app_desc");
                            upgradeInfo.apkUrl = jsonObject.getString("path");
                            upgradeInfo.packageName = "com.chewei.hicam";
                            upgradeInfo.size = jsonObject.getInt("size");
                            // The server value is multiplied by 1000L to give milliseconds, so 5
                            // becomes 5000. Using a long operand means the product itself cannot
                            // overflow int.
                            upgradeInfo.createdAt = jsonObject.getInt("create_at") * 1000L;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (AppUpgradeManager.this.listener != null) {
                                AppUpgradeManager.this.listener.onCheckFailed();
                            }
                            return;
                        }
                        // 判断服务器版本是否比当前版本新
                        int serverVersionCode = upgradeInfo.versionCode;

                        // 获取当前应用的版本号
                        int localVersionCode = 0;
                        try {
                            // If the lookup fails, localVersionCode stays 0, so any positive
                            // server code counts as newer.
                            localVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Logger2.info(TAG, " serverCode " + serverVersionCode + " localCode " + localVersionCode);
                        // Only a strictly larger server code means a new version. For example,
                        // server 12 against local 12 reports onLatestVersion.
                        if (serverVersionCode > localVersionCode) {
                            if (AppUpgradeManager.this.listener != null) {
                                Logger2.info(TAG, "onUpgradeSuccess");
                                AppUpgradeManager.this.listener.onNewVersion();
                            }
                        } else {
                            if (AppUpgradeManager.this.listener != null) {
                                AppUpgradeManager.this.listener.onLatestVersion();
                            }
                        }
                    }

                    @Override
                    public void onStart(Disposable httpRequest) {
                        Logger2.info(TAG, "开始请求...");
                    }

                    @Override
                    public void onError(ApiException cause) {
                        // One specific API error code counts as already up to date instead of a
                        // failure. Unlike onSuccess, these branches call the listener passed to
                        // this checkUpgrade call rather than the field, which a later call may
                        // have replaced.
                        if (cause.getCode() == 1011) {
                            // 已经最新版本，无需更新
                            Logger2.info(TAG, "wifi list 已经是最新!!!");
                            if (listener != null) {
                                listener.onLatestVersion();
                            }
                        } else {
                            if (listener != null) {
                                listener.onCheckFailed();
                            }
                            Logger2.error(TAG, "请求错误:" + cause);
                        }
                    }
                });
    }

    /**
     * 下载APK文件
     * @param activity 当前Activity
     */
    public void downloadApk(final Activity activity) {
        String saveDir = getApkDirectory(activity);
        // Requires upgradeInfo from an earlier successful check. The name comes from the URL, so
        // the same URL always maps to the same file in the fixed directory, and a finished earlier
        // download is reused.
        String saveName = StringUtils.getFileName(upgradeInfo.apkUrl);

        // 检查APK是否已存在
        File savedApkFile = new File(saveDir + saveName);
        // Only the renamed final file counts as finished. An interrupted download is still under
        // its temp name and is not installed here.
        if (savedApkFile.exists()) {
            Logger2.info(TAG, "APK已存在:" + saveDir + saveName);
            installApk(activity, saveDir + saveName);
            return;
        }

        // 关闭升级对话框
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }

        // 直接下载升级包
        String downloadUrl = upgradeInfo.apkUrl;
        Logger2.info(TAG, "开始下载");

        if (TextUtils.isEmpty(downloadUrl)) {
            Logger2.error(TAG, "下载路径为空! " + downloadUrl);
            if (listener != null) {
                listener.onCheckFailed();
            }
            return;
        } else {
            // 开始下载
            String path = getApkDirectory(activity);
            String fileName = StringUtils.getFileName(downloadUrl);
            // Set before the download starts, so a checkUpgrade call in the meantime only shows
            // the dialog. The callback clears it on a failure result or on completion.
            downloading = true;
            // The file is written under a temp name, for example app.apk is saved as app.temp, and
            // UpgradeDownloadCallback renames it back when finished.
            FileUtils.downloadFile(downloadUrl, path, fileName.replace(".apk", ".temp"), new UpgradeDownloadCallback(AppUpgradeManager.this, activity));
        }
        // Reached only after a download was started. The early returns above leave the dialog
        // unshown.
        showProgressDialog(activity);
    }

    /**
     * 显示进度对话框
     * @param activity 当前Activity
     */
    public void showProgressDialog(Activity activity) {
        // One dialog is built on first use and then reused, so its texts come from the activity
        // that first showed it.
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance(
                activity.getString(R.string.please_wait),
                activity.getString(R.string.upgradeing),
                activity.getString(R.string.back_to_backstage),
                null
            );
        }
        progressDialog.show(activity.getFragmentManager(), null);
    }

    /**
     * 获取APK存储目录
     * @param context 上下文对象
     * @return APK存储路径
     */
    public String getApkDirectory(Context context) {
        // Lies in app-private internal storage. The trailing slash lets callers append a file name
        // directly.
        String savePath = context.getFilesDir().getAbsolutePath() + "/Waycam/apk/";
        return savePath;
    }

    /**
     * 触发APK安装流程
     * @param context 上下文对象
     * @param apkPath APK文件路径
     */
    public void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0+ 需要 Content URI
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must match the FileProvider declared in the manifest, and the
            // file's directory must be covered by that provider's paths.
            Uri apkUri = FileProvider.getUriForFile(
                    context, "com.chewei.hicam.fileprovider",
                    new File(apkPath)
            );
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Android 6.0 及以下使用 File URI
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            // setFlags replaces all flags, so this branch sets only FLAG_ACTIVITY_NEW_TASK, which
            // lets a non-Activity context start the installer. The other branch sets only the read
            // grant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // If nothing handles the intent, ActivityNotFoundException is not caught here and reaches
        // the caller.
        context.startActivity(intent);
    }

    /**
     * 查找与手机品牌匹配且已安装的应用市场
     * @param context 上下文对象
     * @return 找到的 MarketBean，或 null
     */
    public MarketBean findBrandMarket(Context context) {
        MarketBean marketBean = null;
        // The cast requires the shared list to be an ArrayList. The loop keeps the last entry
        // whose name equals the upper-cased device brand, and Locale.ROOT keeps that comparison
        // independent of the user's locale.
        ArrayList<MarketBean> mMarketList = (ArrayList<MarketBean>) MarketChannels.getInstance().markets;
        for (MarketBean bean : mMarketList) {
            if (bean.getMarketName().equals(android.os.Build.BRAND.toUpperCase(Locale.ROOT))) {
                marketBean = bean;
            }
        }
        // Returns null when no brand matched, and also when the matched market app is not
        // installed.
        if (marketBean != null && MarketChannels.getInstance().isAppInstalled(marketBean.getMarketPackage(), context)) {
            return marketBean;
        }
        return null;
    }

    /**
     * 从响应体中解析 brand 列表，查找已安装的第三方应用市场
     * @param body 响应体字符串
     * @param context 上下文对象
     * @return 找到的 MarketBean，或 null
     */
    public MarketBean findMarketInList(String body, Context context) {
        MarketBean marketBean = null;
        String brand = null;
        // The brand list is the text between "brand=" and "endbrand". For example,
        // "brand=A,Bendbrand" gives "A,B", which is split into A and B.
        if (body.contains("brand=") && body.contains("endbrand")) {
            brand = body.substring(body.indexOf("brand=") + 6,
                    body.indexOf("endbrand"));
        }
        if (brand == null) {
            return null;
        }
        String[] split = brand.split(",");
        Logger2.info(TAG, "准备遍历第三方应用市场 brand " + brand);
        ArrayList<MarketBean> mTencentMarkets = (ArrayList<MarketBean>) MarketChannels.getInstance().tencentMarkets;
        // Each market is tested against every brand, and the last market in list order that
        // matches any brand wins. It is returned only if installed.
        for (MarketBean bean : mTencentMarkets) {
            for (String s : split) {
                if (bean.getMarketName().equals(s)) {
                    marketBean = bean;
                }
            }
        }
        if (marketBean != null && MarketChannels.getInstance().isAppInstalled(marketBean.getMarketPackage(), context)) {
            return marketBean;
        }
        return null;
    }
}
