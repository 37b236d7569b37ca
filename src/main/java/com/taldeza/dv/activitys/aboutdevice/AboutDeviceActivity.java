/*
 * Shows the camera's device details and runs its firmware upgrade. On create it reads the stored
 * firmware download info and, when the server version is newer and the package is on disk, marks
 * an upgrade as needed. Upgrading first makes sure the phone is on the camera's Wi-Fi: it scans,
 * connects with the saved password and waits for the connected broadcast. It then either opens
 * FirmwareUpgradeEeasytechActivity or uploads the package block by block on a background thread.
 * Broadcasts, background threads and dialogs report back through ActivityHandler messages, and
 * they share the connecting flag, scanRetryCount, localUpgradePath and the dialog fields.
 * checkUpgradeFileExists must set localUpgradePath before any upload starts, and the Wi-Fi
 * receiver only lives between onStart and onStop.
 */
package com.taldeza.dv.activitys.aboutdevice;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.y0_2;

import com.amap.api.col._3sl.ToastHelper;
import com.amap.api.col._3sl.w1_2;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.debug.ActivateSpeechActivity;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.prirolix.base.ui.Cicle;

import app.activity.BaseActivity;
import app.aboutdevice.callbacks.BackKeyListener;
import app.aboutdevice.callbacks.ConfirmClickListener;
import app.aboutdevice.callbacks.FinishActivityClickListener;
import app.aboutdevice.callbacks.ShowIndicatorTask;
import app.aboutdevice.callbacks.StartDownloadClickListener;
import app.aboutdevice.callbacks.StartWaitingTaskClickListener;
import app.device.DeviceUtils;
import app.dialog2.ProgressDialog2;
import text.StringBuilderUtil;
import event.LifecycleEvent;
import logging.Logger2;
import wifidialog.WifiPasswordDialog;
import com.selnelor.cameralib.utils.PreferenceStore;
import dialog.ProgressDialogFragment;
import app.support.AppHelper;
import config.AutoTestConfig;
import app.upgrade2.FirmwareUpgradeManager;
import app.upgrade3.FirmwareUploader;
import camera.CameraDevice;
import dialog.ConfirmDialogFragment;
import device.http.HttpUtil;
import wifi.WifiConnector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class AboutDeviceActivity extends BaseActivity {
    /**
     * Static monitor held by the connected branch of ScanResultReceiver and by the connect-timeout
     * message, so the choice to start the upgrade and the choice to report a timeout never
     * overlap; being static, every instance shares it.
     */
    public static final Object LOCK = new Object();

    /**
     * Opens the speech activation screen with a bare intent; no extras are passed.
     */
    public final View.OnClickListener speechClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AboutDeviceActivity.this, ActivateSpeechActivity.class);
            AboutDeviceActivity.this.startActivity(intent);
        }
    };

    public final View.OnClickListener upgradeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The hidden flag is cleared and the red dot is re-read from the same preference key
            // onCreate uses, so the dot reflects any change made since the screen opened.
            PreferenceStore.putIsHidden(getApplicationContext(), false);
            boolean showRedBot = (boolean) PreferenceStore.getValue(getApplicationContext(), "redbot_dev_check_upgrade", false);
            redDot.setVisibility(showRedBot ? View.VISIBLE : View.GONE);
            // needUpgrade is true only when onCreate found a newer server version and the package
            // file on disk; otherwise the click asks the server for a newer version instead.
            if (needUpgrade) {
                CameraDevice helper = StorageUtils.helper;
                int currentCode = helper.deviceAttr.getVersionCode();
                // 单独判断一下亿智方案的，目前只有版本 108 以上才支持固件升级
                String deviceType = helper.getProtocol().getProtocolName();
                Objects.requireNonNull(deviceType);
                // Example: protocol "eeasytechDvr" at version 107 only writes a log line and
                // returns, with no dialog and no toast; version 108 or higher, or any other
                // protocol, goes on to the upgrade dialog.
                if (deviceType.equals("eeasytechDvr") && currentCode < 108) {
                    AppHelper.writeLogFile("AboutDeviceActivity", "亿智方案，108版本以上才支持固件升级 当前版本 " + currentCode, "logDevUpgrade.txt");
                    return;
                }
                showUpgradeDialog(AboutDeviceActivity.this);
            } else {
                handler.sendEmptyMessage(MSG_CHECK_UPDATE_SERVER_DEV_FW);
            }
        }
    };

    /**
     * Travels in arg1 of MSG_WIFI_SET_DEV_PASSWORD, where the handler compares arg1 to the literal
     * 2 to pick the connect path; it shares its value with MSG_FINISH, but the two sit in
     * different message fields.
     */
    private static final int BACK_TO_DEV_AP = 2;

    /**
     * What-codes for ActivityHandler; they only need to differ from each other, because
     * BACK_TO_DEV_AP is carried in arg1, not in what.
     */
    public static final int MSG_FINISH = 2;
    public static final int MSG_WIFI_TOGGLE = 20003;
    public static final int MSG_WIFI_SET_PASSWORD_DIALOG = 20004;
    public static final int MSG_WIFI_CONNECT_TIMEOUT = 5001;//连接超时
    public static final int MSG_WIFI_CONNECT = 5004;
    public static final int MSG_WIFI_HANDLER_NETWORK_CONNECT = 5005;
    public static final int MSG_WIFI_SET_DEV_PASSWORD = 5008;
    private static final int MSG_WIFI_NET_STATE_CHANGE = 5009;

    public static final int MSG_FINISH_UPDATE_DEVICE = 10002;
    public static final int MSG_UPLOAD_FAILED = 10003;

    public static final int MSG_CHECK_SDCARD_ERROR = 10008;
    public static final int MSG_CHECK_UPGRADEPKT_INFO = 10005;
    public static final int MSG_CHECK_UPGRADEPKT_NAME_ERROR = 10006;

    public static final int MSG_CHECK_UPDATE_SERVER_DEV_FW = 20001;
    public static final int MSG_START_WIFI_LIST_ACTIVITY = 20002;

    // 显示升级进度
    public static final int MSG_CHANGE_PROGRESS = 10001;

    /**
     * Package path taken from field 3 of the stored download info or from FirmwareUpgradeManager;
     * checkUpgradeFileExists uses its file name to find the local copy.
     */
    public String upgradePktName = null;
    /**
     * Stays -1 when no download info is stored; onCreate compares versions only when this is 100
     * or more.
     */
    public int serverVersionCode = -1;
    public String serverVersionName = null;
    public TextView firmwareVersionView;
    public TextView devModelView;

    /**
     * Set by checkUpgradeFileExists and handed to startUpload or to the separate upgrade screen;
     * null until that check has run with a package name.
     */
    public String localUpgradePath = null;// 升级文件路径
    /**
     * Both hold the camera's answer to the package check as text: offset becomes the uploader's
     * already-uploaded byte count and unitsize its block size.
     */
    public String fileOffset = null;
    public String unitSize = null;
    /**
     * Parsed from the package header inside startUpload; set to null after a read or parse
     * failure, which the upload thread then reports as a name error.
     */
    public String hardwareModel = null;
    public String softVersion = null;

    public File upgradeFile = null;

    public LinearLayout sendLogLayout;
    public ActivityHandler handler;
    public ScanResultReceiver wifiReceiver;
    public LinearLayout buildDateLayout;
    public ConfirmDialogFragment tipDialog;
    public ProgressDialog2 connectingDialog;
    public WifiManager wifiManager;
    public WifiConnector wifiConnector;
    public TextView speechActivateView;
    public RelativeLayout checkUpgradeLayout;

    /**
     * True from the start of a connection attempt until it succeeds, fails, times out or the
     * screen pauses; the receiver, the timeout message and isConnectedToDevice all read it, and
     * isConnectedToDevice starts nothing while it is false.
     */
    public boolean connecting = false;

    /**
     * Camera SSID loaded from preferences in onCreate; every connection check compares the phone's
     * current network with it after stripping quotes.
     */
    public String connectingSSID;
    public String wifiPassword = "";
    public WifiPasswordDialog popupDialog;
    /**
     * Countdown used by scanForDevice for empty scan results; a fresh scan is requested only when
     * it equals 6, and the timeout message puts it back to 6.
     */
    public int scanRetryCount = 6;
    public ScanResult scanResult;

    /**
     * A single horizontal progress dialog reused for every upload; each result message of the
     * upload thread dismisses it.
     */
    public ProgressDialog progressDialog;   // 写入升级包进度
    public FirmwareUploader upgradeUploader;   // 升级文件的上传者
    public ProgressDialogFragment upgradeDialog;   // 显示固件包下载
    public boolean isFromMain = false;

    /**
     * Stops overlapping server version checks; set when a request is sent and cleared by
     * MSG_WIFI_NET_STATE_CHANGE 30 seconds later.
     */
    public boolean updateRequesting = false;

    public Cicle redDot;
    public boolean needUpgrade = false;
    public String deviceType;

    public final FirmwareUploader.UploadProgressListener uploadListener
        = new FirmwareUploader.UploadProgressListener() {
        @Override
        public void onProgress(int total, int uploaded) {
            // Progress is forwarded as a message, arg1 the total and arg2 the uploaded amount, so
            // the dialog is updated on the handler's thread whatever thread reports the progress.
            final Message msg = handler.obtainMessage();
            msg.what = MSG_CHANGE_PROGRESS;
            msg.arg1 = total;
            msg.arg2 = uploaded;
            handler.sendMessage(msg);
        }
    };

    public static void showTipDialog(AboutDeviceActivity activity, String content, String cancelText, String confirmText) {
        // Only shown while this activity is on top, so a result arriving while another screen is
        // in front shows nothing; storing it in tipDialog lets onPause dismiss it, and the handler
        // lets its buttons post back.
        if (DeviceUtils.isTopActivity(activity, activity.getClass().getName())) {
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(content, cancelText, confirmText);
            activity.tipDialog = dialog;
            dialog.handler = activity.handler;
            dialog.show(activity.getFragmentManager(), null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With isFromMain set, onCreate starts the upgrade at once when a newer package is already
        // on disk.
        isFromMain = intent.getBooleanExtra("isFromMain", false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_camera);

        RelativeLayout layoutBack = findViewById(R.id.backLayout);
        TextView txtTitle = findViewById(R.id.title_content);

        txtTitle.setText(getString(R.string.dev_upgrade_title));
        layoutBack.setOnClickListener(new FinishActivityClickListener(this));

        // Created before the uploader listener, the connector or any dialog can post to it.
        handler = new ActivityHandler(this);
        // The saved SSID is read once here; every later connection check in this screen compares
        // against it.
        connectingSSID = PreferenceStore.getLocalDevSsid(this);

        upgradeUploader = new FirmwareUploader();
        // The finish and fail messages at the end of an upload are only posted while this listener
        // is set.
        upgradeUploader.listener = uploadListener;

        sendLogLayout = findViewById(R.id.layoutSendLog);
        devModelView = findViewById(R.id.textDevModel);
        TextView deviceChip = findViewById(R.id.textDeviceChip);
        TextView devSensor = findViewById(R.id.textDeviceSensor);
        TextView fwView = findViewById(R.id.textDeviceOS);
        firmwareVersionView = findViewById(R.id.textFirmwareVersion);
        TextView buildDateView = findViewById(R.id.textBuildDate);
        TextView checkUpgradeView = findViewById(R.id.textUpgradeFirmware);
        speechActivateView = findViewById(R.id.textSpeechActivate);
        TextView hardwareFeatView = findViewById(R.id.textHardwareFeature);
        checkUpgradeLayout = findViewById(R.id.layoutCheckDevUpgrade);
        LinearLayout layoutFirmwareVersion = findViewById(R.id.layoutFirmwareVersion);
        buildDateLayout = findViewById(R.id.layoutBuildDate);

        TextView clientVersionView = findViewById(R.id.textClientVersion);
        clientVersionView.setText(DeviceUtils.getVersionName(this));

        CameraDevice helper = StorageUtils.helper;
        // When this call returns true the upgrade row, the build date row and their dividers are
        // hidden, so the upgrade cannot be started from this screen.
        boolean hisiUpgrade = androidx.fragment.app.a_2.e(helper, "fvDvr");
        if (hisiUpgrade) {
            Logger2.info("AboutDeviceActivity", "是升迈,隐藏固件版本和版本日期");
            checkUpgradeLayout.setVisibility(View.GONE);
            buildDateLayout.setVisibility(View.GONE);
            findViewById(R.id.lineBuildDate).setVisibility(View.GONE);
            findViewById(R.id.lineCheckDevUpgrade).setVisibility(View.GONE);
        } else {
            String describe = helper.getProtocol().getProtocolName();
            Logger2.info("AboutDeviceActivity", "不是升迈 " + describe);
        }
        redDot = (Cicle) findViewById(R.id.redDot);
        // A missing key reads as false, which hides the dot.
        boolean showRedBot = (boolean) PreferenceStore.getValue(getApplicationContext(), "redbot_dev_check_upgrade", false);
        redDot.setVisibility(showRedBot ? View.VISIBLE : View.GONE);

        checkUpgradeLayout.setOnClickListener(upgradeClickListener);
        speechActivateView.setOnClickListener(speechClickListener);
        // The send-log row always gets its click listener; only its visibility follows the
        // protocol's send-log flag.
        if (sendLogLayout != null) {
            boolean sendLog = helper.getProtocol().isSendLogEnabled();
            if (sendLog) {
                sendLogLayout.setVisibility(View.VISIBLE);
            } else {
                sendLogLayout.setVisibility(View.GONE);
            }
            sendLogLayout.setOnClickListener(new StartWaitingTaskClickListener(this));
        }

        // Built once for all uploads; it cannot be cancelled by back or outside touch, so only its
        // negative button or a result message closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.upload_title));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        final DialogInterface.OnClickListener listener = new ConfirmClickListener(this);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), listener);

        // Kept for startUpgradeFlow and the receiver, which choose between the separate upgrade
        // screen and the in-screen upload by this name.
        deviceType = helper.getProtocol().getProtocolName();
        Context appContext = getApplicationContext();
        //noinspection ConstantConditions
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        wifiConnector = new WifiConnector(wifiManager, cm, getApplicationContext());
        // The connector reports through AboutDeviceTimeoutHandler, not through ActivityHandler.
        wifiConnector.handler = new AboutDeviceTimeoutHandler(this);

        new Thread(new ShowIndicatorTask(this)).start();

        // 具体的升级相关参数
        String value = PreferenceStore.getAutoDownloadDevInfo(appContext);
        // With nothing stored, needUpgrade stays false and a click on the upgrade row only runs
        // the server check.
        if (TextUtils.isEmpty(value)) {
            Logger2.info("AboutDeviceActivity", "固件升级 本地下载固件信息为空");
        } else {
            // The stored info is split on '&'. Fields 0 to 2 are the package name, the version
            // code and the version text, so fewer than three fields or a non-numeric code throws
            // here. With more than three fields, an empty field 4 gives an empty version text.
            String[] infoArray = value.split("&");
            String pktName = infoArray[0];
            String pktVersionDesc = infoArray[2];
            serverVersionCode = Integer.parseInt(infoArray[1]);
            boolean allowUpgrade = false;
            if (infoArray.length > 3) {
                upgradePktName = infoArray[3];
                serverVersionName = infoArray.length > 4 ? infoArray[4] : "";
            } else {
                upgradePktName = FirmwareUpgradeManager.getInstance().path;
                serverVersionName = FirmwareUpgradeManager.getInstance().appDesc;
            }
            // When the camera's package name and the downloaded one are both set and differ, the
            // shared FirmwareUpgradeManager is reset to report no update and no path, and no
            // version test is made.
            String deviceModel = helper.deviceAttr.getVersionPackageName();
            // 和本地下载的包名比较
            if (!TextUtils.isEmpty(deviceModel)
                && !TextUtils.isEmpty(pktName)
                && !deviceModel.equals(pktName)) {
                Logger2.error("AboutDeviceActivity", "包名对不上");
                FirmwareUpgradeManager manager = FirmwareUpgradeManager.getInstance();
                manager.upToDate = true;
                manager.versionCode = 0;
                manager.versionName = null;
                manager.appDesc = null;
                manager.path = null;
                manager.packageName = null;
            } else {
                Objects.requireNonNull(FirmwareUpgradeManager.getInstance());
                // Example: stored code 112 with the camera at 108 sets allowUpgrade; stored code
                // 99, or the default -1, skips the test whatever the camera reports.
                if (serverVersionCode >= 100) {
                    int currentCode = helper.deviceAttr.getVersionCode();
                    if (currentCode < serverVersionCode) {
                        allowUpgrade = true;
                        y0_2.j(StringBuilderUtil.builder("版本号小于服务器版本 currentCode ", currentCode,
                            " serverVersionCode "), serverVersionCode, "AboutDeviceActivity");
                    }

                    // needUpgrade is set only when the version test passed and the package file is
                    // found; a missing file leaves it false and is only logged.
                    if (allowUpgrade && currentCode < serverVersionCode) {
                        boolean exists = checkUpgradeFileExists();
                        if (exists) {
                            needUpgrade = true;
                            // 代表从主函数那边点击过来的，而且有固件要进行升级
                            if (isFromMain) {
                                // Safe to call here only because checkUpgradeFileExists has just
                                // set localUpgradePath, which the upload reads.
                                startUpgradeFlow();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onStart() {
        // Version name and package name are refreshed on every start; with no attributes the texts
        // keep what they had.
        DeviceAttr deviceAttr = StorageUtils.helper.deviceAttr;
        if (deviceAttr != null) {
            firmwareVersionView.setText(deviceAttr.getVersionName());
            devModelView.setText(deviceAttr.getVersionPackageName());
        }
        // Any connection attempt from before the screen was stopped counts as abandoned.
        connecting = false;
        // A new receiver is registered on every start and unregistered in onStop.
        wifiReceiver = new ScanResultReceiver();
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Supplicant changes are needed for the wrong-password case and network state changes for
        // the connected case.
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);
        super.onStart();
    }

    /**
     * 连接到扫描对象
     */
    public final void connectToScanResult(ScanResult scanResult) {
        if (scanResult == null) {
            Logger2.error("123456", "scanResult == null");
            return;
        }

        // Only "WPA" or "WEP" in the capability string counts as secured; then the camera IP is
        // reset to its fallback and the stored password for the quote-stripped SSID is fetched.
        // Both branches post MSG_WIFI_SET_DEV_PASSWORD with arg1 BACK_TO_DEV_AP, and an open
        // network carries an empty password, which the handler turns into connection type 3
        // instead of 2.
        if (scanResult.capabilities.contains("WPA") || scanResult.capabilities.contains("WEP")) {
            Logger2.info("123456", "开始连接...");
            StorageUtils.helper.ip = StorageUtils.helper.fallbackIp;

            wifiPassword = LocalDevicePwdManager.getInstance().getPassword(getApplicationContext(),
                    scanResult.SSID.replace("\"", ""));

            final Message msg = handler.obtainMessage();
            msg.what = MSG_WIFI_SET_DEV_PASSWORD;
            msg.arg1 = BACK_TO_DEV_AP;
            msg.obj = wifiPassword;
            handler.sendMessage(msg);
        } else {
            Logger2.info("AboutDeviceActivity", scanResult.SSID + " NO PASSWORD");// 没有密码
            Logger2.error("123456", "没有密码");

            final Message msg = handler.obtainMessage();
            msg.what = MSG_WIFI_SET_DEV_PASSWORD;
            msg.arg1 = BACK_TO_DEV_AP;
            msg.obj = "";
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns false with a toast and a log for an empty package name, or with only a log when the
     * file is missing.
     */
    public final boolean checkUpgradeFileExists() {
        String uploadDir = FirmwareUploader.getUploadDir(this);
        if (TextUtils.isEmpty(upgradePktName)) {
            ToastHelper.showShort(getApplicationContext(), "error downloadPath 为空");
            AppHelper.writeLogFile("AboutDeviceActivity", "downloadPath 路径为空 ", "logDevUpgrade.txt");
            return false;
        } else {
            String fileName = StringUtils.getFileName(upgradePktName);
            // localUpgradePath is reassigned before the existence test, so it holds the looked-up
            // path even when false is returned.
            localUpgradePath = m_2.e(uploadDir, fileName);
            File file = new File(localUpgradePath);
            if (file.exists()) {
                return true;
            } else {
                AppHelper.writeLogFile("AboutDeviceActivity", "downloadPath 文件不存在 " + localUpgradePath, "logDevUpgrade.txt");
                return false;
            }
        }
    }

    /**
     * The whole upload runs on a new thread in four steps: SD check, header parse, package check
     * with the camera, then block upload. Each failure or success reached ends in a handler
     * message that dismisses the progress dialog; a cancelled upload sends none.
     */
    public final void startUpload(final String filePath) {
        // With connecting cleared, a timeout message still queued only dismisses the connecting
        // dialog instead of showing the timeout tip.
        connecting = false;

        StringBuilderUtil.log(" 固件升级文件名:", filePath, "12233");
        // The uploader's exception path posts through its own handler field, so it is pointed at
        // the activity handler before the thread starts.
        upgradeUploader.handler = handler;
        progressDialog.show();
        Logger2.info("12233", " 显示进度条");

        Logger2.info("12233", " 启动后台上传线程");
        Thread thread = new Thread() {
            @Override
            public void run() {
                // A result of -1 stops the upload before the file is opened and shows the SD card
                // message.
                int result = StorageUtils.helper.refreshSdInfo();
                Logger2.info("12233", " 获取SD卡状态");
                if (result == -1) {
                    handler.sendEmptyMessage(MSG_CHECK_SDCARD_ERROR);
                    Logger2.error("12233", " SD卡 错误");
                    return;
                }

                upgradeFile = new File(filePath);

                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(upgradeFile);
                    // Only the first 1024 bytes are read; characters 18 to 79 are taken as
                    // hardware and 80 to 144 as version. If the decoded text is shorter than 145
                    // characters, substring throws and the catch clears both values, which ends in
                    // the name error below.
                    byte[] b = new byte[1024];
                    fileInputStream.read(b);
                    String content = new String(b, Charset.defaultCharset());
                    String hardWare = content.substring(18, 80);
                    String version = content.substring(80, 145);
                    Logger2.info("12233", " 从前1024字节里获取 hardware " + hardWare + " version " + version);
                    //这里将字符串特殊字符过滤处理
                    hardwareModel = hardWare.replaceAll("[^0-9a-zA-Z-_]", "");
                    softVersion = version.replaceAll("[^0-9a-zA-Z-]", "");
                    Logger2.info("12233", " 从前1024字节里获取 hardwareModel " + hardwareModel + " softversion " + softVersion);
                    // Empty after filtering means the header field held none of the allowed
                    // characters; this ends the thread with the name error.
                    if ("".equals(hardwareModel) || "".equals(softVersion) || hardwareModel == null || softVersion == null) {
                        handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_NAME_ERROR);
                        Logger2.error("12233", "校验失败 MSG_CHECK_UPGRADEPKT_NAME_ERROR");
                        return;
                    }
                    // 前四位以点分隔，再拼上末尾8位
                    String str1 = softVersion.substring(0, 4);
                    // Example: cleaned version "1234ABCD5678EFGH" gives "1.2.3.4." from its first
                    // four characters, and its last eight "5678EFGH" are appended, so
                    // "1.2.3.4.5678EFGH" is sent. A version shorter than eight characters throws
                    // and is handled by the catch.
                    String[] split = str1.split("");
                    StringBuilder str1Builder = new StringBuilder();
                    for (int i = 0; i < split.length; i++) {
                        str1Builder.append(split[i]).append(".");
                    }

                    str1 = str1Builder.toString();
                    String str2 = softVersion.substring(softVersion.length() - 8, softVersion.length());
                    softVersion = str1 + str2;
                    Logger2.info("12233", "重组后的 softversion " + softVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                    hardwareModel = null;
                    softVersion = null;
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                Map<String, String> map = null;
                if (hardwareModel != null && softVersion != null) {
                    String ip = StorageUtils.helper.ip;
                    String model = hardwareModel;
                    String softversion = softVersion.trim();
                    // The length sent is the byte count of the whole package file.
                    String pktlen = String.valueOf(upgradeFile.length());

                    // requestCount fills nothing this code can see, but afterwards "offset" and
                    // "unitsize" are read from this map; a return of 0 is logged as success, any
                    // other as failure, yet only -1 throws the map away.
                    TreeMap<String, String> checkMap = new TreeMap<>();

                    Logger2.info("12233", "开始校验升级包  model " + model
                        + "  softversion " + softversion
                        + "  map " + checkMap.toString());

                    // The query carries the filtered hardware model, the rebuilt version and the
                    // package length to the camera at its current IP.
                    String urlPath = String.format("http://%s%s/checkupgradepktinfo.cgi?&-model=%s&-softversion=%s&-pktlen=%s",
                        ip, "/cgi-bin/hisnet", model, softversion, pktlen);
                    final int checkRetry = HttpUtil.requestCount(urlPath, checkMap);
                    if (0 == checkRetry) {//校验成功
                        Logger2.info("12233", "校验成功");
                    } else {//校验失败
                        AppHelper.writeLogFile("12233", "校验失败", "logException.txt");
                    }

                    if (-1 != checkRetry) {
                        map = checkMap;
                    }
                } else {
                    //校验名字错误
                    Logger2.error("12233", "校验名字错误 MSG_CHECK_UPGRADEPKT_NAME_ERROR ");
                    handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_NAME_ERROR);
                    return;
                }

                if (map != null) {
                    fileOffset = map.get("offset");
                    unitSize = map.get("unitsize");
                    m_2.g(new StringBuilder("获取到文件偏移 ").append(fileOffset).append(" 每一块大小 "),
                        unitSize, "12233");
                }

                // A missing offset is treated the same as a failed check.
                if (map == null || fileOffset == null) {
                    //校验错误
                    Logger2.error("12233", "校验错误 MSG_CHECK_UPGRADEPKT_INFO ");
                    handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_INFO);
                } else {
                    // An offset past the end of the file is reported as a name error, not as a
                    // check error.
                    if (Integer.valueOf(fileOffset) > upgradeFile.length()) {
                        //校验名字错误
                        Logger2.error("12233", "校验错误 MSG_CHECK_UPGRADEPKT_NAME_ERROR ");
                        handler.sendEmptyMessage(MSG_CHECK_UPGRADEPKT_NAME_ERROR);
                    } else {
                        // 校验成功开始上传
                        FirmwareUploader uploader = upgradeUploader;
                        File file = upgradeFile;
                        String offset = fileOffset;
                        String size = unitSize;
                        // The uploader's monitor is held while its block size, start offset and
                        // block total are set and the remaining blocks are sent.
                        synchronized (uploader) {
                            Logger2.info("12233", "固件升级包上传");
                            uploader.blockSize = Integer.parseInt(size);
                            // The upload resumes from the camera's offset rather than from byte 0.
                            uploader.uploadedBytes = Long.parseLong(offset);
                            try {
                                // Example: a 2500-byte file with 1024-byte blocks leaves 2500 %
                                // 1024 = 452, so 2 + 1 = 3 blocks; a 2048-byte file gives exactly
                                // 2. A unit size of 0 throws here and is caught below as an upload
                                // failure.
                                if (0L == file.length() % uploader.blockSize) {
                                    uploader.totalBlocks = (int) (file.length() / uploader.blockSize);
                                } else {
                                    uploader.totalBlocks = (int) (file.length() / uploader.blockSize + 1L);
                                }
                                Logger2.info("12233", "总块数 " + uploader.totalBlocks);
                                // uploadRemaining returns the block count reached; reaching
                                // totalBlocks counts as success.
                                int currentBlock = uploader.uploadRemaining(file);
                                Logger2.info("12233", "当前第几块 " + currentBlock);
                                if (currentBlock >= uploader.totalBlocks) {
                                    Logger2.info("12233", "当前块数 >= 总块数 上传成功!");
                                    if (uploader.listener != null) {
                                        Message message = handler.obtainMessage();
                                        message.what = MSG_FINISH_UPDATE_DEVICE;
                                        handler.sendMessage(message);
                                    }
                                } else if (!uploader.cancelled) {
                                    Logger2.info("12233", "当前块数 < 总块数 上传失败!");
                                    if (uploader.listener != null) {
                                        Message message = handler.obtainMessage();
                                        message.what = MSG_UPLOAD_FAILED;
                                        handler.sendMessage(message);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger2.info("12233", "异常 上传失败!" + e.getLocalizedMessage());
                                // Goes through the uploader's handler, which was set to the
                                // activity handler at the start of startUpload.
                                uploader.handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                            }
                        }
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 先检查连接状态，是否已经连接上了设备
     */
    public final void startUpgradeFlow() {
        // Here connected means only that Wi-Fi is on and the current SSID equals connectingSSID
        // without quotes; BSSID and supplicant state are not checked, unlike isConnectedTo.
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();

        if (wifiManager.isWifiEnabled()
            && connectionInfo.getSSID().replace("\"", "").equals(connectingSSID.replace("\"", ""))) {
            AppHelper.writeLogFile("AboutDeviceActivity", "已经连接上了记录仪，直接升级 ", "logDevUpgrade.txt");
            // "eeasytechDvr" hands the package path to FirmwareUpgradeEeasytechActivity; every
            // other protocol uploads from this screen.
            if (deviceType.equals("eeasytechDvr")) {
                AppHelper.writeLogFile("AboutDeviceActivity", "亿智方案，跳转 FirmwareUpgradeEeasytechActivity", "logDevUpgrade.txt");
                Intent intent = new Intent();
                intent.setClass(this, FirmwareUpgradeEeasytechActivity.class);
                intent.putExtra("localDevPath", localUpgradePath);
                startActivity(intent);
            } else {
                AppHelper.writeLogFile("AboutDeviceActivity", "海思方案 " + deviceType, "logDevUpgrade.txt");
                startUpload(localUpgradePath);
            }
        } else {
            Logger2.info("AboutDeviceActivity", "没有连接记录仪，先连接");
            // 连接wifi
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }

            // A recheck is queued at 8 s and a timeout at 15 s before scanning at once; each
            // success path removes both, or the timeout would fire after the upgrade had started.
            connecting = true;
            handler.sendEmptyMessageDelayed(MSG_WIFI_CONNECT, 8000);
            // 超时，可能没有输入密码
            handler.sendEmptyMessageDelayed(MSG_WIFI_CONNECT_TIMEOUT, 1000 * 15);
            scanForDevice(connectingSSID);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Pausing abandons a connection attempt, so a later timeout only closes the connecting
        // dialog; the dialogs are dropped unless finishing, and their show methods build new ones
        // next time.
        connecting = false;
        if (popupDialog != null && !isFinishing()) {
            popupDialog.dismiss();
            popupDialog = null;
        }

        if (tipDialog != null && !isFinishing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The field is cleared after unregistering so a second stop does not unregister the same
        // receiver again.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    /**
     * Reacts to the Wi-Fi broadcasts registered in onStart: joining the camera network while the
     * connecting dialog is up starts the upgrade, and an authentication error while connecting
     * ends the attempt.
     */
    public final class ScanResultReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger2.info("AboutDeviceActivity", "ScanResultReceiver action = " + action
                + ", bConnecting = " + connecting);

            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo currentInfo = wifiManager.getConnectionInfo();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // Only broadcasts that carry a NetworkInfo extra are examined; when it is absent
                // nothing happens.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    NetworkInfo.DetailedState detailState = info.getDetailedState();
                    Logger2.info("AboutDeviceActivity", "345453 start 网络改变 detailState = " + detailState.toString());
                    AppHelper.logToFile("AboutDeviceActivity", "345453 start 网络改变 detailState = " + detailState.toString());
                    if (NetworkInfo.DetailedState.CONNECTED == detailState || NetworkInfo.DetailedState.OBTAINING_IPADDR == detailState) {
                        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                        Logger2.info("AboutDeviceActivity", "345453 ipAddress = " + ipAddress);
                        AppHelper.logToFile("AboutDeviceActivity", "345453 IP地址 = " + ipAddress);
                        // Each test below only sets skip and logs, so every failing reason is
                        // written before the decision; all four must pass: a saved SSID, a
                        // non-zero IP, a current SSID with a BSSID that matches it, and a showing
                        // connecting dialog.
                        boolean skip = false;
                        if (TextUtils.isEmpty(connectingSSID)) {
                            skip = true;
                            AppHelper.logToFile("AboutDeviceActivity", "345453 connectingSSID 为空 " + connectingSSID);
                        }
                        if (ipAddress == 0) {
                            skip = true;
                            AppHelper.logToFile("AboutDeviceActivity", "345453 IP地址为 0 ");
                        }
                        if (currentInfo.getBSSID() == null
                            || !StringUtils.unquote(currentInfo.getSSID()).equals(StringUtils.unquote(connectingSSID))) {
                            skip = true;
                            AppHelper.logToFile("AboutDeviceActivity", "345453 当前连接的WIFI不是我们的设备 "
                                + currentInfo.getSSID()
                                + " currentDeviceSSID " + connectingSSID);
                        }

                        // The connecting dialog is shown only by the connect path in this screen,
                        // so this ties the upgrade start to an attempt made here.
                        if (connectingDialog == null || !connectingDialog.isShowing()) {
                            skip = true;
                            AppHelper.logToFile("AboutDeviceActivity", "345453 连接对话框未显示");
                        }

                        if (!skip) {
                            synchronized (LOCK) {
                                if (isFinishing()) {
                                    return;
                                }
                                // 开启升级流程
                                handler.removeMessages(MSG_WIFI_CONNECT);
                                handler.removeMessages(MSG_WIFI_CONNECT_TIMEOUT);
                                AppHelper.logToFile("AboutDeviceActivity", "清除超时1");
                                connecting = false;
                                AppHelper.logToFile("AboutDeviceActivity", "bConnecting = false 准备跳转");
                                try {
                                    // A 400 ms pause on the receiving thread comes before the
                                    // dialog closes and the upload or the other screen starts.
                                    Thread.sleep(400);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                dismissConnectingDialog();

                                Logger2.info("AboutDeviceActivity", "345453 startActivity PreviewActivity = "
                                    + detailState.toString());
                                CameraDevice helper = StorageUtils.helper;
                                if (deviceType.equals("eeasytechDvr")) {
                                    AppHelper.writeLogFile("AboutDeviceActivity",
                                        "亿智方案，跳转 FirmwareUpgradeEeasytechActivity",
                                        "logDevUpgrade.txt");
                                    Intent intent2 = new Intent();
                                    intent2.setClass(AboutDeviceActivity.this, FirmwareUpgradeEeasytechActivity.class);
                                    intent2.putExtra("localDevPath", localUpgradePath);
                                    startActivity(intent2);
                                } else {
                                    startUpload(localUpgradePath);
                                }
                            }
                        } else {
                            Logger2.info("AboutDeviceActivity", "345453 end 过滤 \n");
                            AppHelper.logToFile("AboutDeviceActivity", "345453 end 过滤 \n");
                        }
                    } else if (NetworkInfo.DetailedState.DISCONNECTED == detailState
                        && !wifiManager.isWifiEnabled()) {
                        Logger2.info("AboutDeviceActivity", "345453 网络改变 end 过滤 " + detailState.toString() + "\n");
                        AppHelper.logToFile("AboutDeviceActivity", "345453 网络改变 end 过滤 " + detailState.toString() + "\n");
                        if (connecting) {
                            wifiManager.setWifiEnabled(true);
                        }
                    }
                    AppHelper.logToFile("AboutDeviceActivity", "detailState = " +
                        detailState + ", connectingSSID = " + connectingSSID);
                    m_2.g(new StringBuilder().append("detailState = ").append(detailState)
                        .append(", connectingSSID = "), connectingSSID, "AboutDeviceActivity");
                }
            } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {

                // Defaults to -1 when the extra is absent, which matches no error code.
                int errorCode = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                w1_2.h("errorCode = ", errorCode, "AboutDeviceActivity");
                // A wrong password only matters during an attempt: it toasts, removes both queued
                // messages, clears the flag and closes the dialog; the password dialog is not
                // opened.
                if (errorCode == WifiManager.ERROR_AUTHENTICATING) {
                    if (connecting) {
                        ToastHelper.showShort(AboutDeviceActivity.this, R.string.password_error);
                        handler.removeMessages(MSG_WIFI_CONNECT_TIMEOUT);
                        AppHelper.logToFile("AboutDeviceActivity", "清除超时2");
                        handler.removeMessages(MSG_WIFI_CONNECT);
                        connecting = false;
                        AppHelper.logToFile("AboutDeviceActivity", "bConnecting = false 密码错误");
                        dismissConnectingDialog();
                    }
                }
            }
        }
    }

    /**
     * 展示连接等待框
     */
    public static void showConnectingDialog(final AboutDeviceActivity activity) {
        // Built on first use and dropped by dismissConnectingDialog, so each attempt after a
        // dismissal gets a new dialog; outside touches are ignored and key presses go to
        // BackKeyListener.
        if (activity.connectingDialog == null) {
            ProgressDialog2.Builder builder = new ProgressDialog2.Builder(activity);
            builder.title = activity.getString(R.string.device_connect);
            builder.message = activity.getString(R.string.please_wait);
            activity.connectingDialog = builder.build();
            activity.connectingDialog.setCanceledOnTouchOutside(false);
            activity.connectingDialog.setCancelable(false);
            activity.connectingDialog.setOnKeyListener(new BackKeyListener(activity));
        }
        activity.connectingDialog.show();
    }

    /**
     * Holds the activity weakly, so messages handled after the activity is collected are dropped
     * at the null check.
     */
    public static final class ActivityHandler extends Handler {
        public final WeakReference<AboutDeviceActivity> activityRef;

        public ActivityHandler(AboutDeviceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            AboutDeviceActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_WIFI_CONNECT: {
                    // If the phone is already on the camera network, isConnectedToDevice may start
                    // the upload, and only then are both queued messages removed and the dialog
                    // closed; otherwise another scan runs, which can queue this message again one
                    // second later.
                    if (activity.isConnectedTo(activity.connectingSSID)) {// 已连接上设备则直接开始上传
                        if (isConnectedToDevice(activity)) {
                            removeMessages(MSG_WIFI_CONNECT);
                            removeMessages(MSG_WIFI_CONNECT_TIMEOUT);
                            activity.connecting = false;
                            activity.dismissConnectingDialog();
                        }
                    } else {
                        activity.scanForDevice(activity.connectingSSID);
                    }
                    break;
                }
                case MSG_WIFI_HANDLER_NETWORK_CONNECT:
                    // Uses the scan result stored by scanForDevice just before it queued this
                    // message.
                    activity.connectToScanResult(activity.scanResult);
                    break;
                case MSG_WIFI_SET_DEV_PASSWORD:
                    // arg1 2 connects, with type 3 for an empty password and 2 otherwise, then
                    // shows the connecting dialog; arg1 11 opens the system Wi-Fi settings; any
                    // other arg1 only stores the password. A connect exception becomes a toast and
                    // no dialog is shown.
                    activity.wifiPassword = (String) msg.obj;
                    WifiConnector connector = activity.wifiConnector;
                    if (msg.arg1 == 2) {
                        try {
                            Logger2.info("AboutDeviceActivity", "wifi connect ssid = "
                                + activity.connectingSSID);
                            connector.connect(activity.connectingSSID, activity.wifiPassword,
                                "".equals(activity.wifiPassword) ? 3 : 2);
                            showConnectingDialog(activity);
                        } catch (Exception e) {
                            ToastHelper.showShort(activity, "wifi连接异常！");
                        }
                    } else if (msg.arg1 == 11) {
                        activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    }
                    break;
                case MSG_WIFI_NET_STATE_CHANGE:
                    // The delayed end of the server-check guard; the first check after it can send
                    // a new request.
                    activity.updateRequesting = false;
                    break;
                case MSG_FINISH_UPDATE_DEVICE:
                    activity.progressDialog.dismiss();
                    activity.handler.removeMessages(MSG_WIFI_CONNECT);
                    activity.handler.removeMessages(MSG_WIFI_CONNECT_TIMEOUT);
                    AppHelper.logToFile("AboutDeviceActivity", "清除超时1");
                    activity.connecting = false;
                    // The upload start time in whole seconds since the epoch is saved under
                    // "dev_upgrade_start_time_1", then a tip with only a confirm button is shown.
                    int curTime = (int) (System.currentTimeMillis() / 1000);
                    PreferenceStore.putValue(activity, "dev_upgrade_start_time_1", curTime);

                    CameraDevice helper = StorageUtils.helper;
                    String tipDialogContent = activity.getString(R.string.dev_upgrade_tips_content);
                    String btnText = activity.getString(R.string.i_know);
                    showTipDialog(activity, tipDialogContent, null, btnText);
                    break;
                case MSG_UPLOAD_FAILED:
                    activity.progressDialog.dismiss();
                    ToastHelper.showShort(activity, R.string.upload_failed);
                    break;
                case MSG_CHANGE_PROGRESS:
                    // Max is reset on every progress message, so the bar follows whatever total
                    // the uploader reports.
                    activity.progressDialog.setMax(msg.arg1);
                    activity.progressDialog.setProgress(msg.arg2);
                    break;
                case MSG_CHECK_UPDATE_SERVER_DEV_FW:
                    // On the camera network no request is made and only a toast is shown;
                    // otherwise a request goes out only if none is pending and a network is
                    // reported, and a repeat click within 30 s gets the waiting toast. The request
                    // passes LifecycleEvent.PAUSE to HttpRxObservable, and
                    // AboutDeviceVersionObserver gets the reply.
                    synchronized (activity) {
                        if (activity.isConnectedTo(activity.connectingSSID)) {
                            String tip = activity.getString(R.string.new_dev_version);
                            ToastHelper.showShort(activity.getApplicationContext(), tip);
                            return;
                        }

                        // 联网检查升级
                        if (!activity.updateRequesting) {
                            if (DeviceUtils.isNetworkConnected(activity)) {
                                activity.updateRequesting = true;
                                activity.handler.removeMessages(MSG_WIFI_NET_STATE_CHANGE);
                                activity.handler.sendEmptyMessageDelayed(MSG_WIFI_NET_STATE_CHANGE, 30000);

                                CameraDevice deviceHelper = StorageUtils.helper;
                                Logger2.info("AboutDeviceActivity", "updateDev " + deviceHelper.deviceAttr.getVersionPackageName());
                                HashMap<String, Object> parames = new HashMap<>();
                                parames.put("package", deviceHelper.deviceAttr.getVersionPackageName());
                                AboutDeviceVersionObserver subscriber = new AboutDeviceVersionObserver(activity);
                                HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(parames),
                                    activity, LifecycleEvent.PAUSE).subscribe(subscriber);
                            } else {
                                String tip = activity.getString(R.string.not_networrk);
                                ToastHelper.showShort(activity.getApplicationContext(), tip);
                                Logger2.error("AboutDeviceActivity", "no network");
                            }
                        } else {
                            String tip = activity.getString(R.string.waiting);
                            ToastHelper.showShort(activity.getApplicationContext(), tip);
                        }
                    }
                    break;
                case MSG_START_WIFI_LIST_ACTIVITY:
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    activity.startActivity(intent);
                    break;
                case MSG_WIFI_TOGGLE:
                    // Only switches Wi-Fi off; nothing here switches it back on.
                    activity.wifiManager.setWifiEnabled(false);
                    break;
                case MSG_WIFI_SET_PASSWORD_DIALOG:
                    activity.showPasswordDialog();
                    break;
                case MSG_CHECK_UPGRADEPKT_NAME_ERROR:
                    // The three check errors from the upload thread each close the progress dialog
                    // and show their own toast.
                    activity.progressDialog.dismiss();
                    // 更新包校验名字错误
                    ToastHelper.showShort(activity, R.string.check_pkt_name_failed);
                    break;
                case MSG_CHECK_UPGRADEPKT_INFO:
                    activity.progressDialog.dismiss();
                    // 更新包校验错误
                    ToastHelper.showShort(activity, R.string.check_pkt_failed);
                    break;
                case MSG_CHECK_SDCARD_ERROR:
                    activity.progressDialog.dismiss();
                    ToastHelper.showShort(activity, R.string.event_sdcard_not_exist);
                    break;
                case MSG_WIFI_CONNECT_TIMEOUT:
                    AppHelper.logToFile("AboutDeviceActivity", "超时");
                    // The retry count is reset so the next attempt starts with a fresh scan, and
                    // the recheck is removed. If the phone is connected by now and
                    // isConnectedToDevice starts the upload, only the dialog is closed.
                    activity.scanRetryCount = 6;
                    removeMessages(MSG_WIFI_CONNECT);
                    final String config = activity.connectingSSID;
                    if (activity.isConnectedTo(config)
                        && isConnectedToDevice(activity)) {
                        activity.dismissConnectingDialog();
                        AppHelper.logToFile("AboutDeviceActivity", "bConnecting = false MSG_CONNECT_TIMEOUT connected() = true");
                        activity.connecting = false;
                        return;
                    }

                    synchronized (LOCK) {
                        // A live attempt is ended with a tip built from the
                        // wifi_go_system_set_tips format with the timeout text, the SSID and the
                        // default password text; an attempt already ended only loses its dialog.
                        if (activity.connecting) {
                            Logger2.info("AboutDeviceActivity", "bConnecting = false MSG_CONNECT_TIMEOUT 超时");
                            activity.connecting = false;
                            activity.dismissConnectingDialog();
                            final String cancelStr = activity.getString(R.string.cancel);
                            final String confirmStr = activity.getString(R.string.i_know);
                            final String tips = activity.getString(R.string.connect_timeout);
                            String defultPwd = activity.getString(R.string.defult_pwd);
                            showTipDialog(activity, String.format(activity.getString(R.string.wifi_go_system_set_tips),
                                tips, activity.connectingSSID, defultPwd), cancelStr, confirmStr);
                        } else {
                            activity.dismissConnectingDialog();
                        }
                    }
                    break;
                case MSG_FINISH:
                    activity.finish();
                    break;
                default:
            }
        }
    }

    /**
     * Returns true only after starting the upload. The tests run in order: connecting set, SSID
     * present, SSID accepted by StringUtils.isFilteredDevice, state CONNECTED or OBTAINING_IPADDR,
     * non-zero IP, not finishing. It does not compare the SSID with connectingSSID; both callers
     * call isConnectedTo first.
     */
    public static boolean isConnectedToDevice(AboutDeviceActivity activity) {
        if (activity.connecting == false) {
            AppHelper.logToFile("AboutDeviceActivity", "connected bConnecting == false");
            return false;
        }

        WifiManager wifiManager = activity.wifiManager;
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        // The state comes from the supplicant state through WifiInfo.getDetailedStateOf, not from
        // a NetworkInfo.
        NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(currentInfo.getSupplicantState());
        Logger2.info("AboutDeviceActivity", "currentInfo ssid :" + currentInfo.getSSID()
            + ", connectingSSID :" + activity.connectingSSID
            + " getBSSID() " + currentInfo.getBSSID());
        Logger2.info("AboutDeviceActivity", "detailState = "
            + state.toString() + ", currentInfo.getIpAddress() =" + currentInfo.getIpAddress());
        if (currentInfo.getSSID() == null) {
            AppHelper.logToFile("AboutDeviceActivity", "currentInfo.getSSID() == null");
            return false;
        }

        String ssid = currentInfo.getSSID().replace("\"", "");
        if (!StringUtils.isFilteredDevice(ssid)) {
            AppHelper.logToFile("AboutDeviceActivity", "不是我们的设备");
            return false;
        }

        if (state != NetworkInfo.DetailedState.CONNECTED
            && state != NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            AppHelper.logToFile("AboutDeviceActivity", "detailState != CONNECTED OBTAINING_IPADDR");
            return false;
        }

        if (currentInfo.getIpAddress() == 0) {
            AppHelper.logToFile("AboutDeviceActivity", "IpAddress() == 0");
            return false;
        }

        if (activity.isFinishing()) {
            return false;
        }

        activity.startUpload(activity.localUpgradePath);
        return true;
    }

    /**
     * Built once per activity with the server version name known at that moment; later calls reuse
     * it and nothing is shown while finishing.
     */
    public static void showUpgradeDialog(final AboutDeviceActivity activity) {
        if (activity.upgradeDialog == null) {
            activity.upgradeDialog = ProgressDialogFragment.newInstance(activity.getString(R.string.dev_upgrade_title),
                activity.serverVersionName,
                activity.getString(R.string.cancel),
                activity.getString(R.string.update_immediately));
            activity.upgradeDialog.listener = new StartDownloadClickListener(activity);
        }
        if (!activity.isFinishing()) {
            activity.upgradeDialog.show(activity.getFragmentManager(), null);
        }
    }

    /**
     * Asks for the camera Wi-Fi's password; the dialog posts its answer to the activity handler.
     */
    public final void showPasswordDialog() {
        // Built once and reused; onPause drops it unless finishing, so the next call builds one
        // with the current SSID.
        if (popupDialog == null) {
            popupDialog = new WifiPasswordDialog();
            Bundle bundle = new Bundle();
            bundle.putString("SSID", connectingSSID);
            popupDialog.setArguments(bundle);
            popupDialog.setStyle(0, R.style.CustomDialog);
            popupDialog.handler = handler;
        }
        popupDialog.show(getFragmentManager(), null);
    }

    /**
     * Example: current SSID "\"CAM_01\"" and saved "CAM_01" both become CAM_01; the result is true
     * only if the BSSID is also not "00:00:00:00:00:00" and the supplicant state is COMPLETED. A
     * null or empty SSID argument gives false.
     */
    public final boolean isConnectedTo(String SSID) {
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(SSID)) {
            return false;
        }
        if (TextUtils.isEmpty(connectionInfo.getBSSID())) {
            return false;
        }
        if (TextUtils.isEmpty(connectionInfo.getSSID())) {
            return false;
        }
        if (connectionInfo.getSupplicantState() == null) {
            return false;
        }
        String configSSID = SSID.replace("\"", "");
        String currentSSID = connectionInfo.getSSID().replace("\"", "");
        return configSSID.equals(currentSSID) && !connectionInfo.getBSSID().equals("00:00:00:00:00:00")
            && connectionInfo.getSupplicantState().equals(SupplicantState.COMPLETED);
    }

    /**
     * While finishing, the dialog is left as it is and the reference is kept.
     */
    public final void dismissConnectingDialog() {
        if (connectingDialog == null) {
            return;
        }
        if (!isFinishing()) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    /**
     * Synchronized on the activity, the same monitor MSG_CHECK_UPDATE_SERVER_DEV_FW holds.
     */
    public final synchronized void scanForDevice(String ssid) {
        // A scan is requested only at the start of a round; retries read whatever results are
        // newest.
        if (scanRetryCount == 6) {
            Logger2.info("WifiAutoConnectManager", "START SCANNING....6");
            wifiManager.startScan();
        }

        // 定位权限判断
        if (ContextCompat.checkSelfPermission(AboutDeviceActivity.this,
            android.Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // An empty result list retries every second: 6, 5, … 1, which is six retries. At 0 the
        // count is reset to 6 and the search gives up. connecting is cleared when it gives up.
        if (scanResults == null || scanResults.size() < 1) {
            if (scanRetryCount < 1) {
                scanRetryCount = 6;
                dismissConnectingDialog();
                String msg = "附近没有搜索到 " + ssid;
                ToastHelper.showShort(this, msg);
                connecting = false;
            } else {
                scanRetryCount--;
                Logger2.info("WifiAutoConnectManager", "没有扫描到设备，1秒后重新扫描...");
                handler.sendEmptyMessageDelayed(MSG_WIFI_CONNECT, 1000);
            }
            return;
        }

        Logger2.info("123456", "开始搜索..");
        // Only SSIDs accepted by isFilteredDevice are considered. With AutoTestConfig.enabled the
        // first such network is used whatever its name; otherwise only the one equal to the saved
        // SSID is kept and the connect message queued after one second, and the first match wins.
        for (ScanResult scanResult : scanResults) {
            String scanSSID = scanResult.SSID.replace("\"", "");
            Logger2.info("123456", "搜索到 " + scanSSID + " result.level " + scanResult.level);

            if (StringUtils.isFilteredDevice(scanSSID)) {
                if (AutoTestConfig.enabled) {
                    Logger2.info("123456", "isAutoTestToggle ");
                    connectToScanResult(scanResult);
                    return;
                }
                if (scanSSID.equals(ssid.replace("\"", ""))) {
                    Logger2.info("123456", "匹配到 " + scanSSID);
                    this.scanResult = scanResult;
                    handler.sendEmptyMessageDelayed(MSG_WIFI_HANDLER_NETWORK_CONNECT, 1000);
                    return;
                }
            }
        }
        // When results exist but none matches, the attempt ends at once without a retry.
        dismissConnectingDialog();
        String msg = "附近没有搜索到 " + ssid;
        ToastHelper.showShort(this, msg);
        connecting = false;

    }
}
