/*
 * Runs one of four jobs on a background or UI thread, chosen by an integer id and applied to a
 * target object whose type depends on that id. Id 0 pushes stored app locales to the system once.
 * Id 1 runs the preview status chain for a TestActivity: register, sync time, read SD state, read
 * device info and check firmware, read work mode, then read connection and device type. Each stage
 * of that chain reads the shared CameraDevice in StorageUtils.helper, checks activity.resumed
 * again, and on failure re-arms handler message 70 and stops. Id 2 calls a private ExoPlayer view
 * method by reflection, and any other id syncs a ProgressSyncer position.
 */
package app.task;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.activity.o_2;
import androidx.appcompat.widget.m_2;
import androidx.fragment.app.y0_2;

import app.player.ProgressSyncer;
import app.support.AppHelper;
import app.upgrade3.FirmwareUploader;
import camera.CameraDevice;
import com.amap.api.col._3sl.d1;
import com.amap.api.col._3sl.w1_2;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.test.TestActivity;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import config.AutoTestConfig;
import localecompat.BuildCheck;
import localecompat.LocaleListWrapper;
import logging.Logger2;
import com.selnelor.cameralib.utils.PreferenceStore;
import record.RecordController;
import test.tasks.CameraFacingTask;
import test.tasks.HideClockTask;
import test.tasks.HideOverlayTask;
import test.tasks.NoOpTask;
import test.tasks.SdCardCheckTask;
import test.tasks.SdCardFailTask;
import test.tasks.PanelRefreshTask;
import test.tasks.VersionInfoTask;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.TreeMap;

/**
 * A Runnable that carries one job id and one target, so a single class can be posted to a thread
 * or handler for several unrelated jobs; run() casts the target to the type that id expects.
 */
public final class CameraSyncTask implements Runnable {
    
    /**
     * Selects the branch in run(): 0, 1 and 2 are fixed jobs and any other value, negative
     * included, falls to the position-sync default.
     */
    public final int taskId;
    /**
     * Cast in run() to Context, TestActivity, SphericalGLSurfaceView or ProgressSyncer according
     * to taskId; a target of the wrong type throws ClassCastException when the task runs, not when
     * it is built.
     */
    public final Object target;

    public CameraSyncTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                syncLocales((Context) target);
                break;
            case 1:
                syncStatus((TestActivity) target);
                break;
            case 2:
                // The lambda body that R8 named b stays private in the served ExoPlayer.
                try {
                    // The method is looked up by its exact synthetic name, so a library build that
                    // names the lambda differently makes this throw NoSuchMethodException, which
                    // is rethrown below as a RuntimeException.
                    Method body = SphericalGLSurfaceView.class.getDeclaredMethod("lambda$onDetachedFromWindow$0");
                    // setAccessible is required because the lambda is private; without it invoke
                    // throws IllegalAccessException.
                    body.setAccessible(true);
                    // The target is the receiver, so it must be a SphericalGLSurfaceView instance;
                    // an exception thrown inside the lambda arrives wrapped in
                    // InvocationTargetException, which the catch below also handles.
                    body.invoke(target);
                } catch (ReflectiveOperationException e) {
                    // Wrapping in an unchecked exception keeps run() free of a throws clause, and
                    // it makes any reflection failure crash the calling thread instead of being
                    // ignored.
                    throw new RuntimeException(e);
                }
                break;
            default:
                ((ProgressSyncer) target).syncPosition();
                break;
        }
    }

    // Hands the stored app locales to the system locale service once, then enables the metadata holder service.
    private void syncLocales(Context context) {
        // Below API 33 nothing is sent to the system, but localesSynced is still set at the end so
        // callers see the sync as done.
        if (Build.VERSION.SDK_INT >= 33) {
            ComponentName name = new ComponentName(context,
                    "androidx.appcompat.app.AppLocalesMetadataHolderService");
            // A value of 1 is PackageManager's enabled state, so once the holder service is
            // enabled below, later runs skip all of this work.
            if (context.getPackageManager().getComponentEnabledSetting(name) != 1) {
                LocaleListWrapper locales;
                // On Android T and later, the current app locales are read from the system locale
                // manager, reached through the first live delegate that still has a Context.
                if (BuildCheck.isAtLeastT()) {
                    Object localeManager = null;
                    // Delegates whose weak reference has been cleared, or that have no Context,
                    // are skipped; if none qualifies, localeManager stays null and the locales
                    // count as empty.
                    for (WeakReference<LocaleDelegate> ref : LocaleDelegate.activeDelegates) {
                        LocaleDelegate delegate = ref.get();
                        if (delegate == null) {
                            continue;
                        }
                        Context delegateContext = delegate.getContext();
                        if (delegateContext == null) {
                            continue;
                        }
                        localeManager = delegateContext.getSystemService("locale");
                        break;
                    }
                    if (localeManager != null) {
                        locales = LocaleListWrapper.wrap(
                                LocaleDelegate.LocaleManagerAccess.getApplicationLocales(localeManager));
                    } else {
                        locales = LocaleListWrapper.EMPTY;
                    }
                } else {
                    // Before T the locales the app requested in memory are used, and a null value
                    // is treated the same as an empty list.
                    locales = LocaleDelegate.requestedLocales;
                    if (locales == null) {
                        locales = LocaleListWrapper.EMPTY;
                    }
                }
                // The stored tags are written to the system only when it holds no app locales, so
                // a locale already set on the system side is never replaced by the stored one.
                if (locales.isEmpty()) {
                    String storedTags = LocaleStorage.readLocales(context);
                    Object systemService = context.getSystemService("locale");
                    if (systemService != null) {
                        LocaleDelegate.LocaleManagerAccess.setApplicationLocales(systemService,
                                LocaleDelegate.LocaleListAccess.forLanguageTags(storedTags));
                    }
                }
                // Flags value 1 is DONT_KILL_APP. Enabling the component here, after the push, is
                // what marks the hand-off as done for the check above.
                context.getPackageManager().setComponentEnabledSetting(name, 1, 1);
            }
        }
        // Set on every path, including API below 33 and the case where the component was already
        // enabled.
        LocaleDelegate.localesSynced = true;
    }

    /**
     * Stages run in a fixed order, and each stage runs only when the one before it passed; every
     * stage reads the same StorageUtils.helper device and first checks that the activity is still
     * resumed, so pausing the activity stops the chain at the next check.
     */
    private void syncStatus(TestActivity activity) {
        boolean hasRegistered;
        // A paused activity makes hasRegistered false, and every later stage is then skipped.
        if (!activity.resumed) {
            hasRegistered = false;
        } else if (activity.registered) {
            hasRegistered = true;
        } else {
            Logger2.info("PreviewActivity", "47456 正在注册...");
            CameraDevice device = StorageUtils.helper;
            String ip = device.ip;
            String devId = device.deviceId;
            // A result of 0 from the protocol means registration succeeded; the flag is stored on
            // the activity so later runs skip registering.
            int result = device.getProtocol().register(ip, devId);
            activity.registered = result == 0;
            if (!activity.registered) {
                Logger2.info("PreviewActivity", "73687565 未注册，先不同步状态");
                String tag = "PreviewActivity";
                String msg = "未注册";
                AppHelper.logPreview(tag, msg);
                // removeMessages before the delayed send keeps at most one message 70 queued, so
                // repeated failures do not stack; the registration path waits 1000 ms, and later
                // failures wait 2500 or 5000 ms.
                activity.messageHandler.removeMessages(70);
                activity.messageHandler.sendEmptyMessageDelayed(70, 1000L);
                String tag2 = "PreviewActivity";
                String msg2 = "syncState 线程结束1";
                String str = "logAutoRecord.txt";
                AppHelper.writeLogFile(tag2, msg2, str);
                hasRegistered = false;
            } else {
                hasRegistered = true;
            }
        }
        if (hasRegistered) {
            boolean timeSynced;
            if (!activity.resumed) {
                timeSynced = false;
            } else if (activity.syncState >= 2) {
                timeSynced = true;
            } else {
                String tag3 = "PreviewActivity";
                String msg3 = "73687565 开始同步时间";
                AppHelper.logPreview(tag3, msg3);
                CameraDevice device2 = StorageUtils.helper;
                int timeResult = device2.syncTime();
                if (timeResult != 0) {
                    activity.syncState++;
                    Logger2.info("PreviewActivity", "73687565 同步时间失败");
                    if (activity.syncState == 0) {
                        String tag4 = "PreviewActivity";
                        String msg4 = "73687565 同步时间成功 准备预览";
                        AppHelper.logPreview(tag4, msg4);
                        // Message 3 is sent on this failure path only when the incremented
                        // syncState equals 0.
                        activity.messageHandler.sendEmptyMessage(3);
                    }
                    activity.messageHandler.removeMessages(70);
                    activity.messageHandler.sendEmptyMessageDelayed(70, 2500L);
                    String tag5 = "PreviewActivity";
                    String msg5 = "syncState 线程结束2";
                    String str2 = "logAutoRecord.txt";
                    AppHelper.writeLogFile(tag5, msg5, str2);
                    timeSynced = false;
                } else {
                    Logger2.info("PreviewActivity", "73687565 同步时间成功");
                    // Storing 10 keeps syncState at or above the threshold of 2 on every later
                    // run, so time is synced once per activity state.
                    activity.syncState = 10;
                    String tag6 = "PreviewActivity";
                    String msg6 = "73687565 同步时间成功 准备预览";
                    AppHelper.logPreview(tag6, msg6);
                    // Message 3 is sent on each successful time sync, and the chain then continues
                    // to the SD stage in this same run.
                    activity.messageHandler.sendEmptyMessage(3);
                    timeSynced = true;
                }
            }
            if (timeSynced) {
                if (activity.resumed) {
                    CameraDevice device3 = StorageUtils.helper;
                    if (device3.sdStatus != null) {
                        Logger2.error("PreviewActivity", "73687565 sd卡信息不为空 " + activity.extraInfo);
                    }
                    // The text "SDPROMPT_FORMAT_ING" in extraInfo forces a fresh SD read below
                    // even when an SD status is already cached.
                    if (!TextUtils.isEmpty(activity.extraInfo) && activity.extraInfo.equals("SDPROMPT_FORMAT_ING")) {
                        m_2.g(new StringBuilder("73687565 正在格式sd卡,开始获取 "), activity.extraInfo,
                                "PreviewActivity");
                    }
                    if (device3.sdStatus != null) {
                        Logger2.info("PreviewActivity", "73687565 sd卡 getSdState() " + device3.sdStatus.getSdState());
                    }
                    SdInfo sdInfo = device3.sdStatus;
                    if (sdInfo != null && sdInfo.getSdState() == 2) {
                        m_2.g(new StringBuilder("73687565 未插sd卡 "), activity.extraInfo, "PreviewActivity");
                    }
                    // True only when a cached SD status exists, no format is in progress and the
                    // cached state is not 2; then the panel is refreshed from the cache and
                    // refreshSdInfo is skipped.
                    boolean sdStateKnown = false;
                    if (device3.sdStatus != null && (TextUtils.isEmpty(activity.extraInfo) || !activity.extraInfo.equals("SDPROMPT_FORMAT_ING"))) {
                        SdInfo sdStatus = device3.sdStatus;
                        if (sdStatus == null || sdStatus.getSdState() != 2) {
                            activity.runOnUiThread(new PanelRefreshTask(activity));
                            m_2.g(new StringBuilder().append("73687565 sd卡不需要获取 "), activity.extraInfo,
                                    "PreviewActivity");
                            sdStateKnown = true;
                        }
                    }
                    if (!sdStateKnown) {
                        Logger2.info("PreviewActivity", "73687565 未获取到sd卡状态,开始获取 " + activity.extraInfo);
                        // A non-zero code is a failed read. It re-arms message 70 after 2500 ms
                        // but does not end the chain; the device-info stage below still runs.
                        int statusCode = device3.refreshSdInfo();
                        if (statusCode != 0) {
                            Logger2.info("PreviewActivity", "73687565 获取sd卡状态失败");
                            if (AutoTestConfig.enabled) {
                                activity.runOnUiThread(new SdCardFailTask(activity));
                            }
                            activity.messageHandler.removeMessages(70);
                            activity.messageHandler.sendEmptyMessageDelayed(70, 2500L);
                            String tag81 = "PreviewActivity";
                            String msg81 = "syncState 线程结束3";
                            String str81 = "logAutoRecord.txt";
                            AppHelper.writeLogFile(tag81, msg81, str81);
                        } else if (device3.sdStatus != null) {
                            Logger2.info("PreviewActivity", "73687565 获取SD卡信息成功 " + device3.sdStatus);
                            int sdState = device3.sdStatus.getSdState();
                            // States 0, 2 and 3 are only logged here; any other state passes
                            // through unchanged, and every state goes on to the record query and
                            // camera lookup.
                            switch (sdState) {
                                case 0:
                                    Logger2.info("PreviewActivity", "73687565 获取SD卡信息成功");
                                    break;
                                case 2:
                                    Logger2.error("PreviewActivity", "73687565 未检测到SD卡");
                                    break;
                                case 3:
                                    Logger2.error("PreviewActivity", "73687565 SD卡满");
                                    break;
                                default:
                                    break;
                            }
                            device3.queryRecords("start");
                            // The facing is the camera's report of its current camera: 0 front, 1 back.
                            int cam = device3.getProtocol().findCameraId(device3.deviceId);
                            // Ids other than 0 and 1 are kept as decimal text, so an id of 2 is
                            // stored as "2".
                            device3.settings.value = cam == 0 ? "front" : cam == 1 ? "back" : String.valueOf(cam);
                            activity.runOnUiThread(new CameraFacingTask(activity));
                        } else {
                            Logger2.error("PreviewActivity", "73687565 获取SD卡状态失败 sdCardInfo为null");
                            activity.messageHandler.removeMessages(70);
                            activity.messageHandler.sendEmptyMessageDelayed(70, 2500L);
                            String tag82 = "PreviewActivity";
                            String msg82 = "syncState 线程结束4";
                            String str82 = "logAutoRecord.txt";
                            AppHelper.writeLogFile(tag82, msg82, str82);
                        }
                    }
                }
                // Called whether or not the activity is resumed, and its result is ignored here;
                // only the final check at the end of the method uses it.
                activity.syncSdState();
                // From here hasRegistered is reused to mean that the device-info stage passed, and
                // it gates the work-mode stage below.
                if (!activity.resumed) {
                    hasRegistered = false;
                } else if (!activity.sdChecked) {
                    Logger2.info("PreviewActivity", "73687565 开始获取设备信息...");
                    CameraDevice device = StorageUtils.helper;
                    int deviceResult = device.getDeviceAttr(device.deviceAttr);
                    if (deviceResult != 0) {
                        AppHelper.logWarn("PreviewActivity", "获取设备信息失败");
                        activity.messageHandler.removeMessages(70);
                        activity.messageHandler.sendEmptyMessageDelayed(70, 2500L);
                        String tag9 = "PreviewActivity";
                        String msg9 = "syncState 线程结束5";
                        String str2 = "logAutoRecord.txt";
                        AppHelper.writeLogFile(tag9, msg9, str2);
                        hasRegistered = false;
                    } else {
                        activity.sdChecked = true;
                        Logger2.info("PreviewActivity", "73687565 获取设备信息成功 " + device.deviceAttr.toString());
                        Logger2.info("PreviewActivity", "检测固件升级");
                        String autoDownloadDevInfo = PreferenceStore.getAutoDownloadDevInfo(activity.getApplicationContext());
                        boolean upgradeFound = false;
                        if (TextUtils.isEmpty(autoDownloadDevInfo)) {
                            Logger2.info("PreviewActivity", "固件升级 本地下载固件信息为空");
                        } else {
                            // The stored text is read as fields separated by "&": package, numeric
                            // version code, a third field, then optional download path and tip.
                            // For example "a.b&120&x&d/fw.bin&new" gives package a.b, code 120,
                            // path d/fw.bin and tip "new". Fewer than three fields throws an index
                            // exception, and a non-numeric code throws NumberFormatException.
                            String[] split = autoDownloadDevInfo.split("&");
                            String pkgName = split[0];
                            String durl = split[2];
                            int devCode = Integer.parseInt(split[1]);
                            String tip = "";
                            String durlExclude = "";
                            // With exactly four fields, tip stays empty; with three, both the path
                            // and the tip stay empty, which later logs that there is no download
                            // path.
                            if (split.length > 3) {
                                durlExclude = split[3];
                                tip = split.length > 4 ? split[4] : "";
                            }
                            int currentCode = device.deviceAttr.getVersionCode();
                            String packageName = device.deviceAttr.getVersionPackageName();
                            String ssid = device.remark;
                            StringUtils.unquote(ssid);
                            // Codes under 100 are treated as no firmware info from the server, and
                            // nothing else in the check runs.
                            if (devCode < 100) {
                                Logger2.info("PreviewActivity", m_2.e("固件升级 没有从服务器获取到固件信息 ", autoDownloadDevInfo));
                            } else if (packageName != null) {
                                // When the connected device reports a different package than the
                                // stored record, the stored dev version and the three display
                                // flags are cleared and message 5015 is sent; no upgrade is
                                // offered for this device.
                                if (!packageName.equals(pkgName)) {
                                    Logger2.info("PreviewActivity", "固件升级 与上一次连接的记录仪固件包名不一致 \n当前包名:" + packageName + "\n服务器包名:" + pkgName + "\n");
                                    o_2.getInstance();
                                    Context appContext = activity.getApplicationContext();
                                    PreferenceStore.putValue(appContext, "redbot_dev_version", "");
                                    PreferenceStore.putIsShown(appContext, false);
                                    PreferenceStore.putIsDisplayed(appContext, false);
                                    PreferenceStore.putIsHidden(appContext, false);
                                    activity.messageHandler.sendEmptyMessage(5015);
                                } else if (currentCode >= devCode) {
                                    Logger2.info("PreviewActivity", "固件升级 已经是最新版本\n当前code:" + currentCode + "\n服务器code:" + devCode + "\n");
                                } else {
                                    String protocol = device.getProtocol().getProtocolName();
                                    String logMsg;
                                    // For this protocol name, device codes below 108 skip the
                                    // upgrade with only a log; a device at 107 against a server
                                    // code of 120 gets no dialog.
                                    if (protocol.equals("eeasytechDvr") && currentCode < 108) {
                                        logMsg = "亿智方案，108版本以上才支持固件升级 当前版本 " + currentCode;
                                    } else {
                                        String uploadDir = FirmwareUploader.getUploadDir(activity);
                                        if (TextUtils.isEmpty(durlExclude)) {
                                            logMsg = "固件升级 没有下载路径";
                                        } else {
                                            // The file name is taken from the download path, and
                                            // firmwarePath is built by m_2.e from it and the
                                            // upload directory; only when y0_2.k reports true for
                                            // that path is the upgrade offered.
                                            String fileName = StringUtils.getFileName(durlExclude);
                                            String firmwarePath = m_2.e(uploadDir, fileName);
                                            boolean fileExists = y0_2.k(firmwarePath);
                                            if (fileExists) {
                                                o_2.getInstance().markRedBotDot(activity.getApplicationContext(), devCode, fileName, packageName);
                                                activity.messageHandler.sendEmptyMessage(5015);
                                                String devUpgradeDialogInfo = PreferenceStore.getDevUpgradeDialogInfo(activity.getApplicationContext());
                                                // The dialog record is written as "<devCode>&false"
                                                // the first time and shown at once. Afterwards the
                                                // second field decides, and Boolean.parseBoolean
                                                // yields true only for "true" ignoring case, so any
                                                // other text shows the dialog again.
                                                if (devUpgradeDialogInfo == null || devUpgradeDialogInfo.equals("")) {
                                                    PreferenceStore.setDevUpgradeDialogInfo(activity.getApplicationContext(), devCode + "&false");
                                                    activity.showUpgradeDialog(tip, firmwarePath);
                                                    logMsg = " loatDevUpgradeDialogInfo == null";
                                                } else {
                                                    String[] infoParts = devUpgradeDialogInfo.split("&");
                                                    int dialogVersion = Integer.parseInt(infoParts[0]);
                                                    boolean hasShown = Boolean.parseBoolean(infoParts[1]);
                                                    if (!hasShown) {
                                                        activity.showUpgradeDialog(tip, firmwarePath);
                                                        logMsg = "未弹过，弹窗";
                                                    } else {
                                                        logMsg = "已弹过，不弹";
                                                    }
                                                }
                                                String tag10 = "PreviewActivity";
                                                String msg10 = logMsg;
                                                String str10 = "logDevUpgrade.txt";
                                                AppHelper.writeLogFile(tag10, msg10, str10);
                                                // Marks that the log line for this case was already
                                                // written, so the shared log below is skipped, and
                                                // it also stops speechState from being recomputed.
                                                upgradeFound = true;
                                            } else {
                                                logMsg = "固件升级 升级文件不存在 " + firmwarePath + " downloadPath " + durlExclude;
                                            }
                                        }
                                    }
                                    // Writes the reason for not upgrading: the path is missing,
                                    // the file is absent, or the protocol version is too low.
                                    if (!upgradeFound) {
                                        String tag11 = "PreviewActivity";
                                        String msg11 = logMsg;
                                        String str11 = "logDevUpgrade.txt";
                                        AppHelper.writeLogFile(tag11, msg11, str11);
                                    }
                                }
                            }
                        }
                        // speechState is recomputed only when no upgrade file was found. A value
                        // of -2 is never overwritten here.
                        if (!upgradeFound && activity.speechState != -2) {
                            String address = device.ip;
                            activity.speechState = d1.r0(address);
                        }
                        // These values are saved on every successful device-info read, whether or
                        // not an upgrade was found.
                        PreferenceStore.putValue(activity.getApplicationContext(), "local_dev_package", device.deviceAttr.getVersionPackageName());
                        Context context = activity.getApplicationContext();
                        PreferenceStore.putValue(context, "local_dev_version", device.deviceAttr.getVersionName());
                        Logger2.info("PreviewActivity", "4554 保存固件版本 " + device.deviceAttr.getVersionName());
                        PreferenceStore.putValue(context, "local_dev_version_code", device.deviceAttr.getVersionCode());
                        PreferenceStore.putValue(context, "local_dev_ssid", StringUtils.unquote(device.remark));
                        PreferenceStore.putValue(context, "local_dev_ip", device.ip);
                        PreferenceStore.putValue(context, "current_device", device.getProtocol().getProtocolName());
                        Logger2.info("PreviewActivity", "4554 packageName " + device.deviceAttr.getVersionPackageName());
                        Logger2.info("PreviewActivity", "4554 model " + device.deviceAttr.getModel());
                        String ip = device.ip;
                        Logger2.info("PreviewActivity", "协议 存ip " + ip);
                        PreferenceStore.putValue(activity.getApplicationContext(), "local_dev_product", device.deviceAttr.getProduct());
                        activity.runOnUiThread(new VersionInfoTask(activity));
                        int hasTimeWatermark;
                        String protocolName = device.getProtocol().getProtocolName();
                        // Maps the protocol name to a small code for the switch below; an unknown
                        // name gives -1, and no protocol-specific step runs for it.
                        switch (protocolName) {
                            case "HimDvr":
                                hasTimeWatermark = 0;
                                break;
                            case "eeasytechDvr":
                                hasTimeWatermark = 1;
                                break;
                            case "HiDvr":
                                hasTimeWatermark = 2;
                                break;
                            case "fvDvr":
                                hasTimeWatermark = 3;
                                break;
                            default:
                                hasTimeWatermark = -1;
                                break;
                        }
                        // Codes 0 and 1 fetch setting options, and code 0 also posts the watermark
                        // and clock tasks based on package and version; codes 2 and 3 reset the
                        // device.
                        switch (hasTimeWatermark) {
                            case 0:
                                device.getProtocol().fetchSettingOptions();
                                String pkgName = device.deviceAttr.getVersionPackageName();
                                if (!TextUtils.isEmpty(pkgName)) {
                                    int versionCode = device.deviceAttr.getVersionCode();
                                    w1_2.h(" versionCode ", versionCode, "PreviewActivity");
                                    boolean hideWatermark = o_2.shouldHideTimeWatermark(pkgName, versionCode);
                                    if (hideWatermark) {
                                        activity.runOnUiThread(new HideClockTask(activity));
                                    }
                                    boolean showRtcTime = o_2.shouldShowRtcTime(pkgName);
                                    if (showRtcTime) {
                                        activity.runOnUiThread(new NoOpTask());
                                    }
                                }
                                break;
                            case 1:
                                device.getProtocol().fetchSettingOptions();
                                break;
                            case 2:
                                device.resetDevice();
                                // settings.value holds the camera facing text written in the SD
                                // stage when its refresh succeeded, in this run or an earlier one;
                                // while it is non-null the overlay is hidden.
                                if (device.settings.value != null) {
                                    activity.runOnUiThread(new HideOverlayTask(activity));
                                }
                                break;
                            case 3:
                                device.resetDevice();
                                break;
                            default:
                                break;
                        }
                        // Device info loaded, so the work-mode stage runs; an already set
                        // sdChecked, handled by the else below, also passes.
                        hasRegistered = true;
                    }
                } else {
                    hasRegistered = true;
                }
                if (hasRegistered) {
                    activity.messageHandler.sendEmptyMessage(1);
                    boolean statusResult;
                    if (!activity.resumed) {
                        statusResult = false;
                    } else {
                        Logger2.info("PreviewActivity", "73687565 开始获取录像状态...");
                        CameraDevice device = StorageUtils.helper;
                        // getWorkMode fills this map with the device's key-value pairs, and the
                        // keys workmode, running and emrrecord are read from it.
                        TreeMap<String, String> paramValues2 = new TreeMap<>();
                        String ip = device.ip;
                        int protocolResult = StorageUtils.helper.getProtocol().getWorkMode(ip, paramValues2);
                        String emrRecord = "";
                        String recordState = "";
                        int statusCode = -1;
                        // statusCode becomes 0 only when the call did not return -1 and workmode,
                        // running and emrrecord are all present; a missing key leads to the retry
                        // branch that waits 2500 ms.
                        if (-1 != protocolResult && paramValues2.get("workmode") != null && (recordState = paramValues2.get("running")) != null) {
                            emrRecord = paramValues2.get("emrrecord");
                            if (emrRecord != null) {
                                statusCode = 0;
                                SdInfo sdCardInfo = device.sdStatus;
                                // A card state of 2 forces emrRecord to "false", so emergency
                                // recording is never reported for a device whose SD status is
                                // state 2.
                                if (sdCardInfo != null && sdCardInfo.getSdState() == 2) {
                                    emrRecord = "false";
                                }
                            }
                        }
                        if (statusCode == 0) {
                            Logger2.info("PreviewActivity", " 工作状态 emrrecord " + emrRecord + " running " + recordState);
                            // Emergency recording takes priority over normal recording, and both
                            // count as success; only the idle case below can end with a retry.
                            if ("true".equals(emrRecord)) {
                                device.workState = "STATEMNG_EMR_BEGIN";
                                AppHelper.writeLogFile("PreviewActivity", "syncState 线程结束8", "logAutoRecord.txt");
                                statusResult = true;
                            } else if ("true".equals(recordState)) {
                                Logger2.info("PreviewActivity", "73687565 正在录像");
                                device.workState = "STATEMNG_START";
                                activity.runOnUiThread(new PanelRefreshTask(activity));
                                AppHelper.writeLogFile("PreviewActivity", "syncState 线程结束8", "logAutoRecord.txt");
                                statusResult = true;
                            } else {
                                activity.runOnUiThread(new SdCardCheckTask(activity));
                                device.workState = "WORK_STATE_IDLE";
                                boolean shouldStartRecord = true;
                                SdInfo emmcSdInfo;
                                SdInfo sdCardInfo = device.sdStatus;
                                // Recording can start unless both the SD status and the second
                                // storage info are null or in state 2 and the device mode is
                                // neither 2 nor 4, the modes saved as emmc further down.
                                if (sdCardInfo == null || sdCardInfo.getSdState() == 2) {
                                    emmcSdInfo = device.sdInfo;
                                    if ((emmcSdInfo == null || emmcSdInfo.getSdState() == 2)
                                            && device.getProtocol().getDeviceMode() != 2
                                            && device.getProtocol().getDeviceMode() != 4) {
                                        shouldStartRecord = false;
                                    }
                                }
                                if (shouldStartRecord) {
                                    if (!activity.isSendStopRecording) {
                                        String msgAuto2 = "正常进入预览开始录像  isSendStopRecording " + activity.isSendStopRecording;
                                        String tag = "logAutoRecord.txt";
                                        AppHelper.writeLogFile("PreviewActivity", msgAuto2, tag);
                                        Logger2.info("PreviewActivity", "73687565  未录像，开启录像");
                                    } else {
                                        String msgAuto = "正常进入预览不需要开始录像 isSendStopRecording " + activity.isSendStopRecording;
                                        String tag7 = "logAutoRecord.txt";
                                        AppHelper.writeLogFile("PreviewActivity", msgAuto, tag7);
                                        Logger2.info("PreviewActivity", "73687565  未开启录像，isSendStopRecording " + activity.isSendStopRecording);
                                    }
                                    // On this path workState is cleared and the stage reports
                                    // failure, so the connection step below is skipped and message
                                    // 70 runs again after 5000 ms; isSendStopRecording changes
                                    // only the log text here.
                                    device.workState = null;
                                    activity.messageHandler.removeMessages(70);
                                    activity.messageHandler.sendEmptyMessageDelayed(70, 5000L);
                                    String str = "logAutoRecord.txt";
                                    String msg10 = "syncState 线程结束7";
                                    AppHelper.writeLogFile("PreviewActivity", msg10, str);
                                    statusResult = false;
                                } else {
                                    if (device.sdStatus != null) {
                                        Logger2.info("PreviewActivity", "73687565  CAMERA_DEVICE.sdCardInfo.sdState " + device.sdStatus.getSdState());
                                    }
                                    if (device.sdInfo != null) {
                                        Logger2.info("PreviewActivity", "73687565  CAMERA_DEVICE.emmcSdCardInfo.sdState " + device.sdInfo.getSdState());
                                    }
                                    Logger2.info("PreviewActivity", "73687565 不需要开启录像");
                                    String tag10 = "logAutoRecord.txt";
                                    String msg11 = "syncState 线程结束8";
                                    String str2 = "PreviewActivity";
                                    AppHelper.writeLogFile(str2, msg11, tag10);
                                    // The device is idle but has no usable storage, so the chain
                                    // continues as if the status were known.
                                    statusResult = true;
                                }
                            }
                        } else {
                            AppHelper.logWarn("PreviewActivity", "73687565  获取工作模式失败");
                            activity.messageHandler.removeMessages(70);
                            activity.messageHandler.sendEmptyMessageDelayed(70, 2500L);
                            String tag12 = "logAutoRecord.txt";
                            String msg12 = "syncState 线程结束6";
                            String str6 = "PreviewActivity";
                            AppHelper.writeLogFile(str6, msg12, tag12);
                            statusResult = false;
                        }
                    }
                    if (statusResult) {
                        // isWifiReady makes the record-state query happen only once, on the first
                        // successful status read.
                        if (!activity.isWifiReady) {
                            RecordController.getInstance().queryRecordState(null);
                            activity.isWifiReady = true;
                        }
                        boolean hasConnection;
                        if (!activity.resumed) {
                            hasConnection = false;
                        } else if (!activity.syncing) {
                            CameraDevice device2 = StorageUtils.helper;
                            activity.emrFlag = device2.checkConnection();
                            int deviceType = device2.getProtocol().getDeviceMode();
                            String str13 = "PreviewActivity";
                            String msg13 = "syncStatus deviceType " + deviceType;
                            String str14 = "doubleCamera.txt";
                            AppHelper.writeLogFile(str13, msg13, str14);
                            Context context = activity.getApplicationContext();
                            // Mode 1 is saved as a double camera and modes 2 and 4 as emmc
                            // cameras; the emmc rule matches the storage check in the idle branch
                            // above.
                            PreferenceStore.putValue(context, "is_double_camera", deviceType == 1);

                            context = activity.getApplicationContext();
                            boolean isEmmc = deviceType == 2 || deviceType == 4;
                            PreferenceStore.putValue(context, "is_emmc_camera", isEmmc);

                            Logger2.info("PreviewActivity", "emmc deviceType " + deviceType);
                            activity.syncing = true;
                            String pkgName = device2.deviceAttr.getVersionPackageName();
                            boolean hasSpecialFirmware = false;
                            if (!TextUtils.isEmpty(pkgName)) {
                                // && binds tighter than ||, so each package prefix must match
                                // together with its own exact version name, and either pair sets
                                // the flag.
                                if (pkgName.startsWith("himd.hy320.general.imx335")
                                        && device2.deviceAttr.getVersionName().equals("20210909_v1.2")
                                        || pkgName.startsWith("hime.hy340d.general.imx335")
                                        && device2.deviceAttr.getVersionName().equals("20210914_v1.1.2")) {
                                    hasSpecialFirmware = true;
                                }
                            }
                            if (hasSpecialFirmware) {
                                Logger2.info("PreviewActivity", "4554 setParameter ");
                                String key = "LOW_FPS_REC_TIME";
                                String paramValue = activity.getString(R.string.mstart_low_fps_duration_close);
                                // Sets the low-fps recording parameter to the value held in the
                                // string resource for devices that match one of those two firmware
                                // builds.
                                device2.getProtocol().setParamValue(device2.ip, null, key, paramValue);
                            }
                            hasConnection = true;
                        } else {
                            hasConnection = true;
                        }
                        // The last step needs a true result from syncSdState and a still-resumed
                        // activity; then message 1 is sent and message 70 is re-armed for 5000 ms,
                        // so the chain runs again.
                        if (hasConnection && activity.syncSdState() && activity.resumed) {
                            activity.messageHandler.sendEmptyMessage(1);
                            activity.messageHandler.removeMessages(70);
                            activity.messageHandler.sendEmptyMessageDelayed(70, 5000L);
                            String str = "syncState 线程结束15";
                            String str2 = "logAutoRecord.txt";
                            AppHelper.writeLogFile("PreviewActivity", str, str2);
                        }
                    }
                }
            }
        }
    }
}
