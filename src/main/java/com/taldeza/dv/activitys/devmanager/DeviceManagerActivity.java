/*
 * Lists the saved camera devices, shows the first one's connection state with a slide banner, and
 * drives the phone's Wi-Fi link to that device. A tap reaches connectToDevice. If the phone is
 * already on the device's SSID, applyDeviceAddress runs at once. Otherwise connectDevice posts
 * message 5040 so MainHandler starts a WifiUtils connect. applyDeviceAddress derives the device IP
 * and posts 5050 to start a handshake thread, and message 5009 later opens the preview screen. The
 * steps share public fields (connecting, connectingSsid, connectPassword, matchedScanResult) and
 * the static wifiConnected. onResume reloads the list, matches a scan result and starts a firmware
 * version check.
 */
package com.taldeza.dv.activitys.devmanager;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.o_2;
import androidx.appcompat.widget.m_2;

import com.amap.api.col._3sl.ToastHelper;
import com.amap.api.maps.MapsInitializer;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.debug.LiveActivity;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.taldeza.dv.app.DashCamApp;
import com.taldeza.dv.service.MessageService;
import com.selnelor.cameralib.bean.DevInfo;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import com.selnelor.cameralib.utils.okhttp.Api.ApiUtils;
import com.selnelor.cameralib.utils.okhttp.observer.HttpRxObservable;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.prirolix.banner.Banner;
import com.prirolix.banner.indicator.CircleIndicator;
import com.prirolix.base.bean.DataBean;
import com.prirolix.base.ui.Cicle;

import app.adapter.ImageAdapter;
import app.activity.BaseActivity;
import clicks.AddDeviceBigClickListener;
import clicks.BannerClickListener;
import clicks.DeviceItemMenuClickListener;
import clicks.DeviceMoreClickListener;
import clicks.LocalPhoneClickListener;
import app.device.DeviceUtils;
import app.dialog2.ProgressDialog2;
import app.filelist.FileListManager;
import dialog.ConfirmDialogFragment;
import dialog.LocationTipsDialogFragment;
import event.LifecycleEvent;
import logging.Logger2;
import app.map.MapManager;
import pager.PageListener;
import permission.PermissionChecker;
import com.selnelor.cameralib.utils.PreferenceStore;
import app.support.AppHelper;
import text.StringBuilderUtil;
import app.upgrade.AppUpgradeManager;
import app.upgrade.UpgradeInfo;
import app.upgrade.UpgradeListener;
import app.upgrade2.FirmwareUpgradeManager;
import app.upgrade2.VersionCheckObserver;
import wifi.WifiConnector;
import app.wifi.WifiListManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, PageListener {
    /**
     * Permissions checked before scan results are read in onResume; the variant with
     * NEARBY_WIFI_DEVICES is used from API 33 (TIRAMISU) on.
     */
    public static String[] wifiPermissions = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
    };
    public static String[] wifiPermissionsWithNearby = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.NEARBY_WIFI_DEVICES
    };
    /**
     * Static, so it outlives this activity instance; this class only ever sets it to true,
     * whenever the phone is found joined to the device SSID.
     */
    public static boolean wifiConnected = false;
    /**
     * Set when message 5050 starts the handshake; onPause reads it to keep queued messages and the
     * connecting dialog alive while the handshake runs.
     */
    public boolean handshaking = false;
    public int unusedCounter = 0;

    /**
     * Holds the activity only through a weak reference so delayed messages cannot keep a closed
     * screen alive; every message is dropped once the reference is cleared. Message codes are
     * plain ints, and the same handler is handed to ConfirmDialogFragment, so senders outside this
     * class must use matching values.
     */
    public static final class MainHandler extends Handler {
        public final WeakReference<DeviceManagerActivity> activityRef;

        public MainHandler(DeviceManagerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            DeviceManagerActivity activity = activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                // obj carries a password string and arg1 an action code: 11 opens system Wi-Fi
                // settings unless already joined, 12 opens location settings, and 2 does nothing
                // beyond storing the password.
                case 2:
                    activity.connectPassword = (String) msg.obj;

                    int error = msg.arg1;
                    switch (error) {
                        case 2:
                            break;
                        case 11:
                            // Besides answering, isCurrentWifiConnected toggles firstCheckPending
                            // and on success calls applyDeviceAddress, which can start the
                            // handshake itself.
                            if (!activity.isCurrentWifiConnected()) {
                                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                            break;
                        case 12:
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    activity.startActivity(intent);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                            }
                            break;
                    }
                    break;
                case 5002:
                    // Restores the helper's fallback address before deciding whether the pending
                    // connect attempt should be abandoned.
                    StorageUtils.helper.ip = StorageUtils.helper.fallbackIp;

                    if (activity.waitingSsid == null) {
                        Logger2.info("DeviceManagerActivity", "connectAP waitforToConnectSSID is null");
                        activity.connecting = false;
                        AppHelper.logConnect("DeviceManagerActivity", "bConnecting = false connectAP() waitforToConnectSSID == null");
                        activity.dismissConnectingDialog();
                    }
                    break;

                case 456456:
                    break;

                case 5003:
                    // The device link is dropped before finishing so the phone does not stay on
                    // the camera network.
                    activity.disconnectWifi();
                    activity.finish();
                    break;

                case 5006:
                    // obj must be a DevInfo, otherwise the cast throws.
                    DevInfo dev1 = (DevInfo) msg.obj;
                    activity.connectDevice(dev1);
                    break;

                case 5015:
                    // Posted one second after onCreate; the stored flag decides whether the
                    // settings red dot is visible.
                    boolean redBotShow = (boolean) PreferenceStore.getValue(activity.getApplicationContext(), "redbot_dev_activity_setting", false);
                    activity.redDot.setVisibility(redBotShow ? View.VISIBLE : View.GONE);
                    Logger2.info("DeviceManagerActivity", "redbot 设备管理界面红点 " + redBotShow);
                    break;

                // Posted by onResume only when devices exist and the product is not "general";
                // here it only logs while holding the activity's lock.
                case 5030:
                    synchronized (activity) {
                        Logger2.debug("loadSlides 准备下载幻灯片");
                    }
                    break;

                // Posted 200 ms after connectDevice shows the dialog. The attempt time is saved
                // first. The saved password is looked up by the SSID with quotes stripped, so
                // "\"Cam1\"" and "Cam1" share one entry. matchedScanResult may be null when no
                // scan matched or permission was missing. Connect type 3 is passed as the last
                // flag, and the attempt gives up after 15000 ms.
                case 5040:
                    PreferenceStore.putValue(activity, "last_connect_time", System.currentTimeMillis());
                    activity.connectPassword = LocalDevicePwdManager.getInstance().getPassword(activity, activity.connectingSsid.replace("\"", ""));

                    // The password is masked so it never reaches the connect log.
                    AppHelper.logConnect("DeviceManagerActivity", StringBuilderUtil.create("连接 WIFI:").append(activity.connectingSsid)
                            .append(" 密码:").append("******").toString());

                    boolean connectTypeThree = PreferenceStore.getWifiConnectType(activity.getApplicationContext()).intValue() == 3;
                    WifiUtils.withContext(activity)
                            .connectWith(activity.connectingSsid, activity.connectPassword, activity.matchedScanResult, false, connectTypeThree)
                            .setTimeout(15000)
                            .onConnectionResult(new WifiConnectListener(activity))
                            .start();
                    break;

                case 5050:
                    // Posted by applyDeviceAddress once a usable IP exists; handshaking must be
                    // set before anything pauses so onPause keeps the queue intact.
                    AppHelper.logConnect("DeviceManagerActivity", "开始握手");
                    activity.handshaking = true;
                    activity.showConnectingDialog(R.string.device_connect, R.string.please_wait);
                    new HandshakeThread(activity).start();

                    break;

                // Preview model 3 opens LiveActivity, any other model PreviewActivity; request
                // code 0 makes onActivityResult clear firstCheckPending on return.
                case 5009:
                    activity.dismissConnectingDialog();

                    int devModel = PreferenceStore.getPreModel(activity.getApplicationContext()).intValue();

                    Intent previewIntent = devModel != 3 ?
                            new Intent(activity, PreviewActivity.class) :
                            new Intent(activity, LiveActivity.class);

                    activity.startActivityForResult(previewIntent, 0);

                    break;
            }
        }
    }

    public LinearLayout emptyLayout;
    public LinearLayout nonEmptyLayout;
    public GridView deviceGrid;
    public View connectButton;
    /**
     * Reloaded by refreshDeviceList on every resume; only index 0 is used for connecting, scan
     * matching and network removal.
     */
    public List<DevInfo> devices;
    public PopupWindow menuWindow;
    public String extraText;
    /**
     * Last scan result whose SSID contains the first device's name; reset to null on each resume
     * before the scan is read.
     */
    public ScanResult matchedScanResult;
    public LinearLayout menuDeleteLayout;
    public MainHandler handler;
    public WifiManager wifiManager;
    public TextView addSmallText;
    /**
     * Built lazily by showConnectingDialog and set to null on dismissal, so the next show builds a
     * fresh dialog.
     */
    public ProgressDialog2 connectingDialog;
    public DeviceAdapter deviceAdapter;
    public ConfirmDialogFragment confirmDialog;
    public LocationTipsDialogFragment warningDialog;
    public Cicle redDot;
    public ImageView addSmallButton;
    public ImageView addBigButton;
    public View settingsButton;
    public View localPhoneView;
    public CircleIndicator pageIndicator;
    /**
     * Blocks repeated taps while an attempt runs; set in connectToDevice and connectDevice, and
     * cleared by dismissConnectingDialog, onResume and the retry and settings-dialog paths.
     */
    public boolean connecting = false;
    /**
     * SSID of the device being joined, without quotes once connectDevice sets it; cleared in
     * onStart.
     */
    public String connectingSsid = "";
    public String connectPassword = "";
    public String waitingSsid = "";
    /**
     * When false, the next isCurrentWifiConnected call returns false and sets it back to true, so
     * the first check after returning from the preview screen (request 0) is skipped.
     */
    public boolean firstCheckPending = true;

    public ArrayList<DataBean> slides = new ArrayList<>();
    /**
     * True only between onResume and onPause; showGoSystemSettingDialog requires it so no fragment
     * is shown after state has been saved.
     */
    public boolean resumed2 = false;
    public boolean serviceBound = false;

    /**
     * Only the bound flag is kept from the binder; onDestroy unbinds when that flag is set.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MessageService.LocalBinder binder = (MessageService.LocalBinder) service;
            DeviceManagerActivity.this.serviceBound = true;
            Logger2.info("DeviceManagerActivity", "服务绑定成功");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DeviceManagerActivity.this.serviceBound = false;
        }
    };

    public long lastBackPressTime = 0;

    /**
     * Two presses within 1000 ms exit; otherwise a toast is shown and the time recorded. Example:
     * a press at 5000 ms followed by one at 5800 ms gives 800 < 1000 and exits, while one at 6200
     * ms gives 1200 and only restarts the window.
     */
    @Override
    public final void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 1000) {//在规定的时间内（1s），双击退出app
            // The cache folder is purged only below API 30.
            if (Build.VERSION.SDK_INT < 30) {
                FileListManager.deleteDirFiles("cache");
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            // Only networks that pass isFilteredDevice are dropped, so an unrelated Wi-Fi stays
            // connected.
            if (info != null && StringUtils.isFilteredDevice(info.getSSID())) {
                disconnectWifi();
            }

            //出现退出标志
            DashCamApp.exiting = true;

            Logger2.info("DeviceManagerActivity", "退出前台服务");

            // The exit broadcast goes out before the service is stopped; onResume later resets
            // DashCamApp.exiting to false.
            Intent intent = new Intent("action.exit.service");
            sendBroadcast(intent);

            stopService(new Intent(this, MessageService.class));

            PreferenceStore.putValue(getApplicationContext(), "last_exit_app_time", System.currentTimeMillis());
            finish();
            return;
        }
        ToastHelper.showLong(this, getString(R.string.press_again_quit));

        lastBackPressTime = now;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Saved fragment state is removed before super.onCreate so the framework does not recreate
        // old dialog fragments; onSaveInstanceState strips the same key.
        if(savedInstanceState!=null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.waylink_device_manage);
        // Forces the map manager singleton to exist, and the map SDK privacy flags are set before
        // any map use.
        Objects.requireNonNull(MapManager.getInstance());
        MapsInitializer.updatePrivacyShow(this,true,true);
        MapsInitializer.updatePrivacyAgree(this,true);
        // Created before the delayed 5015 message below is posted.
        handler = new MainHandler(this);

        StorageUtils.initStorageDir(this.getApplicationContext());

        // 动态切换 SDK 的协议方式
        String ip = (String) PreferenceStore.getValue(this, "local_dev_ip", "192.168.0.1");
        Logger2.info("DeviceManagerActivity", StringBuilderUtil.create("协议 取ip ").append(StorageUtils.helper.ip).toString());
        StorageUtils.helper.switchProtocol(PreferenceStore.getLocalDevSsid(this), ip);

        deviceGrid = (GridView) findViewById(R.id.gvDeviceList);

        emptyLayout = (LinearLayout) findViewById(R.id.layout_dev_empty);
        nonEmptyLayout = (LinearLayout) findViewById(R.id.layout_dev_not_empty);

        connectButton = findViewById(R.id.btnConnect);

        localPhoneView = findViewById(R.id.localphone);
        settingsButton = findViewById(R.id.ibsetting);

        addSmallButton = (ImageView) findViewById(R.id.addDevSmall);
        addSmallText = (TextView) findViewById(R.id.tvAddDevSmall);
        addBigButton = (ImageView) findViewById(R.id.addDevBig);

        redDot = (Cicle) findViewById(R.id.redDot);

        View menuView = View.inflate(getApplicationContext(), R.layout.dev_item_menu_file, null);
        menuDeleteLayout = (LinearLayout) menuView.findViewById(R.id.ibdelete);

        menuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // PopupWindow浮动下拉框布局
        menuWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));


        Context appContext = getApplicationContext();
        int densityDpi = appContext.getResources().getDisplayMetrics().densityDpi;
        float density = appContext.getResources().getDisplayMetrics().scaledDensity;
        float density2 = appContext.getResources().getDisplayMetrics().density;

        float xdpi = appContext.getResources().getDisplayMetrics().xdpi;
        float ydpi = appContext.getResources().getDisplayMetrics().ydpi;

        int width = appContext.getResources().getDisplayMetrics().widthPixels;
        int height = appContext.getResources().getDisplayMetrics().heightPixels;

        // 屏幕宽度算出英寸
        float x = width / xdpi;
        float y = height / ydpi;
        double screenInches = Math.sqrt(y * x + x * x);

        // Hidden until message 5015 reads the stored flag.
        redDot.setVisibility(View.GONE);

        // 延后1秒获取redbot标志
        handler.sendEmptyMessageDelayed(5015, 1000);


        // 去除点击时出现的黄色
        deviceGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The application context is used so the system service does not hold this activity.
        wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        new WifiConnector(wifiManager, cm, getApplicationContext());

        WifiUtils.withContext(this);
        WifiUtils.enableLog(true);

        // devices is still null here; onResume assigns the loaded list to the adapter before
        // attaching it to the grid.
        deviceAdapter = new DeviceAdapter(devices);

        deviceGrid.setOnItemClickListener(this);
        localPhoneView.setOnClickListener(new LocalPhoneClickListener(this));
        settingsButton.setOnClickListener(new AppSettingsClickListener(this));
        // The small add button is absent from some layouts, hence the null checks on it and its
        // label.
        if (addSmallButton != null)
            addSmallButton.setOnClickListener(new AddDeviceBigClickListener(this));
        addBigButton.setOnClickListener(new AddDeviceBigClickListener(this));

        // 删除设备
        menuDeleteLayout.setOnClickListener(new DeleteDeviceClickListener(this));

        // Receives the row's more button with that row's DevInfo set as its tag (see getView).
        deviceAdapter.itemClickListener = new DeviceMoreClickListener(this);
        connectButton.setOnClickListener(new ConnectClickListener(this));

        //  app 启动时，上一次选择的协议类型
        int type = (Integer) PreferenceStore.getValue(getApplicationContext(), "device_type", 0);
        StorageUtils.helper.getProtocol().setDeviceType(type);

        Logger2.info("DeviceManagerActivity", " camnum CAMERA_DEVICE.camNum 1");


        // 检测新版本，以便显示红点
        AppUpgradeManager.getInstance().checkUpgrade(this, new UpgradeListener() {
            @Override
            public void onNewVersion() {
                UpgradeInfo info = AppUpgradeManager.getInstance().upgradeInfo;
                o_2.getInstance();
                Context context = getApplicationContext();
                String version = info.versionCode + ":" + info.packageName + ":" + info.versionName;
                String savedVersion = (String) PreferenceStore.getValue(context, "redbot_app_version", "");
                if (!TextUtils.isEmpty(savedVersion)) {
                    String[] parts = savedVersion.split(":");
                    Integer.valueOf(parts[0]).intValue();
                    String savedPackage = parts[1];
                    String savedName = parts[2];
                    Logger2.info("RedBotManager", "redbot 显示所有APP红点");
                }
                PreferenceStore.putValue(context, "redbot_app_version", version);
                PreferenceStore.setSettingRedDot(context, true);
                PreferenceStore.setAboutRedDot(context, true);
                PreferenceStore.setUpgradeRedDot(context, true);
            }

            @Override
            public void onCheckStart() {

            }

            @Override
            public void onCheckFailed() {

            }

            @Override
            public void onCheckFinish() {

            }

            @Override
            public void onLatestVersion() {
                // 已经是最新版本，将APP的红点归0
                PreferenceStore.setSettingRedDot(getApplicationContext(), false);
                PreferenceStore.setAboutRedDot(getApplicationContext(), false);
                PreferenceStore.setUpgradeRedDot(getApplicationContext(), false);
            }
        });


    }

    @Override
    public final void onResume() {
        super.onResume();

        resumed2 = true;
        DashCamApp.exiting = false;
        Logger2.info("DeviceManagerActivity", "onResume");
        AppHelper.writeLogFile("DeviceManagerActivity", "进入了设备管理界面", "logUrl.txt");
        if (PreferenceStore.isTestModel(getApplicationContext())) {
            finish();
        }

        // A stale in-progress flag from before the pause would otherwise block every tap.
        connecting = false;
        AppHelper.logConnect("DeviceManagerActivity", "bConnecting = false; onResume");

        // 如果已经连接上了，则进入控制界面
        isCurrentWifiConnected();



        // Must run before the size checks below, which read the freshly loaded list.
        refreshDeviceList();

        if (devices != null && devices.size() > 0) {
            DevInfo device = devices.get(0);
            if (device != null) {
                TextView tvWifiName = (TextView) findViewById(R.id.tvWifiName);
                // The header views exist only in some layouts; without them the header setup is
                // skipped and the scan and firmware steps still run.
                if (tvWifiName != null) {

                    String pack = PreferenceStore.getLocalDevPackage(getApplicationContext());

                    TextView tvOpenWifi = (TextView) findViewById(R.id.openWifiTips);
                    // The open-Wi-Fi tip shows only for a stored package starting with "hime." or
                    // containing "dual".
                    tvOpenWifi.setVisibility(!TextUtils.isEmpty(pack) && (pack.startsWith("hime.") || pack.contains("dual")) ? View.VISIBLE : View.GONE);

                    ImageView ivCameraIcon = (ImageView) findViewById(R.id.ivCameraIcon);

                    TextView tvConnectState = (TextView) findViewById(R.id.connectState);
                    ImageView ibMore = (ImageView) findViewById(R.id.device_more);

                    ImageView ivConnectState = (ImageView) findViewById(R.id.ivConnectState);
                    pageIndicator = (CircleIndicator) findViewById(R.id.indicator);
                    if (pageIndicator != null) {
                        pageIndicator.getIndicatorConfig().normalColor = getResources().getColor(R.color.gray_text);
                        pageIndicator.getIndicatorConfig().selectedColor = getResources().getColor(R.color.main_color);
                    }

                    Banner banner = (Banner) findViewById(R.id.banner);
                    initBanner2(banner);

                    tvWifiName.setText(device.getName().replace("\"", ""));

                    // One connection check drives the label, the icon and the connect button text.
                    boolean result = isConnectedTo(device.getName());
                    tvConnectState.setText(result ? R.string.connected : R.string.un_connect);

                    ivConnectState.setImageResource(result ? R.drawable.camera_icon_connect : R.drawable.camera_icon_unconnect);

                    if (connectButton instanceof Button) {
                        ((Button) connectButton).setText(result ? R.string.btn_connected : R.string.btn_un_connect);
                    }

                    ibMore.setOnClickListener(new DeviceItemMenuClickListener(this, device));

                }

            }

            // 系统定位权限
            matchedScanResult = null;
            if (!PermissionChecker.hasPermissions(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? wifiPermissionsWithNearby : wifiPermissions)) {
                AppHelper.writeLogFile("DeviceManagerActivity", "没有定位权限", "logConnect.txt");
            } else {
                // Connect type 1 joins through system settings (see connectDevice), so no scan
                // match is needed.
                if (PreferenceStore.getWifiConnectType(getApplicationContext()).intValue() != 1) {
                    Logger2.info("DeviceManagerActivity", "开始搜索...");
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        List<ScanResult> scanResults = wifiManager.getScanResults();
                        // Containment, not equality: a device named "CamX" matches an SSID
                        // "CamX-5G". When several results match, the last one wins.
                        for (ScanResult result : scanResults) {
                            if (result.SSID.contains(devices.get(0).getName())) {
                                matchedScanResult = result;
                                m_2.g(StringBuilderUtil.create("搜索匹配到 "), result.SSID, "DeviceManagerActivity");
                            }
                        }
                    }
                }
            }


            // The version request needs a non-empty firmware version, SSID and package plus a
            // network; otherwise only the first failing reason is logged. The request is tied to
            // LifecycleEvent.PAUSE and compared against the stored firmware version code.
            FirmwareUpgradeManager upgradeManager = FirmwareUpgradeManager.getInstance();
            String reason;
            if (TextUtils.isEmpty(PreferenceStore.getLocalDevVersion(this))) {
                reason = "固件版本名为空";
                Logger2.error("固件升级 AutoDownloadDevManager", reason);
            } else if (TextUtils.isEmpty(PreferenceStore.getLocalDevSsid(this))) {
                reason = "设备SSID为空";
                Logger2.error("固件升级 AutoDownloadDevManager", reason);
            } else {
                String devPackage = PreferenceStore.getLocalDevPackage(this);
                if (TextUtils.isEmpty(devPackage)) {
                    reason = "设备包名为空";
                    Logger2.error("固件升级 AutoDownloadDevManager", reason);
                } else {
                    int versionCode = PreferenceStore.getFirmwareVersionCode(this);
                    if (DeviceUtils.isNetworkConnected(this)) {
                        HashMap<String, Object> params = new HashMap<>();
                        upgradeManager.packageName = devPackage;
                        params.put("package", devPackage);
                        VersionCheckObserver observer = new VersionCheckObserver(upgradeManager, this, versionCode);
                        HttpRxObservable.getObservable(ApiUtils.getApi().updateApp(params), null, LifecycleEvent.PAUSE).subscribe(observer);
                    } else {
                        reason = "没有网络";
                        Logger2.error("固件升级 AutoDownloadDevManager", reason);
                    }
                }
            }
        } else {
            // With no saved devices, the shared list manager is created on first use and asked to
            // fetch a list for this screen.
            if (WifiListManager.instance == null) {
                WifiListManager.instance = new WifiListManager();
            }
            WifiListManager.instance.fetchList(DeviceManagerActivity.this);
        }

        // The grid is re-attached each resume so the adapter always reflects the list just loaded.
        deviceAdapter.items = devices;
        deviceGrid.setAdapter(deviceAdapter);
        deviceAdapter.notifyDataSetChanged();

        // 延后3秒执行
        handler.sendEmptyMessageDelayed(5020, 3000);


        PreferenceStore.getSlidesCache(getApplicationContext());

        String product = (String) PreferenceStore.getValue(getApplicationContext(), "local_dev_product", "general");

        Logger2.debug(m_2.e("loadSlides 1 ", product));
        // Slide loading is posted only while the non-empty layout is showing.
        if (emptyLayout.getVisibility() == View.GONE && !product.equals("general")) {
            handler.sendEmptyMessageDelayed(5030, 3000);
        }
    }

    /**
     * The position is ignored; the first device is always used.
     */
    @Override
    public final void onConnectRequest(int itemPosition) {
        connectToDevice();
    }

    /**
     * Rejects the tap within 45 s of a recorded firmware upgrade start (times in seconds), within
     * 10 s of a restore, or while an attempt is running. Example: start 1000, now 1030 gives 30 <
     * 45 and is refused; a start later than now is not refused.
     */
    public final void connectToDevice() {
        Logger2.info("DeviceManagerActivity", "点击了设备");

        int startTime = PreferenceStore.getDevUpgradeStartTime(this);
        int now = (int) (System.currentTimeMillis() / 1000);

        if (startTime <= now && now - startTime < 45) {
            ToastHelper.showShort(getApplicationContext(), getString(R.string.dev_upgrade_tips_content));
            return;
        }

        // 是否正在还原设备
        if(isRestoringDevice()){
            ToastHelper.showShort(getApplicationContext(), getString(R.string.tips_restoreing));
            return;
        }

        if (connecting) {
            AppHelper.logConnect("DeviceManagerActivity", "93457954 过滤点击了设备");
            return;
        }
        connecting = true;

        AppHelper.logConnect("DeviceManagerActivity", "93457954 点击了设备1");

        Logger2.info("DeviceManagerActivity", "93457954  isOppoTime() end");

        // Assumes the adapter holds at least one device.
        DevInfo device = deviceAdapter.items.get(0);

        // Already joined: the address is applied directly and connecting is cleared, even though
        // the handshake may still be running.
        if (isConnectedTo(device.getName())) {
            wifiConnected = true;
            connectingSsid = device.getName();
            applyDeviceAddress();
            connecting = false;
        } else {
            connectDevice(device);
        }
    }

    /**
     * Uses do-while(false) so each failed condition can break with a reason that is logged once
     * below. Success needs connecting set, an SSID passing isFilteredDevice, a state of CONNECTED
     * or OBTAINING_IPADDR, a non-zero IP and a screen that is not finishing; it then records the
     * SSID and applies the device address.
     */
    public final boolean  isCurrentWifiConnected() {

        if (!firstCheckPending) {
            firstCheckPending = true;
            return false;
        }

        String reason = "";
        do {
            if (!connecting) {
                reason = "connected bConnecting == false";
                break;
            }


            WifiInfo currentInfo = wifiManager.getConnectionInfo();


            NetworkInfo.DetailedState detailState = WifiInfo.getDetailedStateOf(currentInfo.getSupplicantState());

            Logger2.info("DeviceManagerActivity", StringBuilderUtil.create("currentInfo ssid :").append(currentInfo.getSSID())
                    .append(", connectingSSID :").append(connectingSsid).append(" getBSSID() ").append(currentInfo.getBSSID()).toString());
            Logger2.info("DeviceManagerActivity", "detailState = " + detailState.toString() + ", currentInfo.getIpAddress() =" + currentInfo.getIpAddress());

            if (currentInfo.getSSID() == null) {
                reason = "currentInfo.getSSID() == null";
                break;
            }

            if (!StringUtils.isFilteredDevice(currentInfo.getSSID().replace("\"",""))) {
                reason = "不是我们的设备";
                break;
            }

            if ((detailState != NetworkInfo.DetailedState.CONNECTED) && (detailState != NetworkInfo.DetailedState.OBTAINING_IPADDR)) {
                reason = "detailState != CONNECTED OBTAINING_IPADDR";
                break;
            }

            if ( currentInfo.getIpAddress() == 0 ) {
                reason = "IpAddress() == 0";
                break;
            }

            // Returns without logging, so a closing screen never starts the handshake.
            if (isFinishing()) {
                return false;
            }

            connectingSsid = currentInfo.getSSID().replace("\"", "");
            Logger2.info("DeviceManagerActivity", StringBuilderUtil.create("currentInfo already connected to CameraDevice:")
                    .append(currentInfo.getSSID()).toString());
            wifiConnected = true;
            applyDeviceAddress();

            return true;


        } while (false);


        AppHelper.logConnect("DeviceManagerActivity", reason);

        return false;
    }

    public final void applyDeviceAddress() {
        StorageUtils.helper.streamSetting.ssid = connectingSsid;

        m_2.g(StringBuilderUtil.create("isMStart "), connectingSsid, "DeviceManagerActivity");

        WifiInfo info = wifiManager.getConnectionInfo();

        String localIp = Formatter.formatIpAddress(info.getIpAddress());
        String ipAddress = localIp.substring(0, localIp.lastIndexOf('.')) + ".1";

        StorageUtils.helper.ip = ipAddress;

        StorageUtils.helper.deviceId = localIp;
        Logger2.info("DeviceManagerActivity", "取得IP：" + ipAddress + " ipAddress " + localIp);

        Logger2.info("DeviceManagerActivity", "取得IP：" + ipAddress + " ipAddress " + localIp);

        StorageUtils.helper.remark = StringUtils.unquote(info.getSSID());

        if (StorageUtils.helper.ip.equals("0.0.0.1") || StorageUtils.helper.ip.equals("0.0.0.0")) {
            AppHelper.logConnect("DeviceManagerActivity", "ip 为 0.0.0.0，重连");
            ToastHelper.showShort(getApplicationContext(), "ip 为 0.0.0.0，重连");
            WifiInfo currentInfo = wifiManager.getConnectionInfo();
            // keep trying
            if (currentInfo != null && StringUtils.isFilteredDevice(currentInfo.getSSID())) {
                // The device network is dropped so the next attempt starts from a fresh join.
                disconnectWifi();
            }

            // Retried a second later, while the phone waits for the camera to give it an address.
            connecting = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectToDevice();
                }
            }, 1000L);
        } else {
            // Picks the protocol for this SSID and address before the handshake message is posted.
            StorageUtils.helper.switchProtocol(connectingSsid, StorageUtils.helper.ip);

            handler.sendEmptyMessage(5050);
        }


    }

    public final void connectDevice(DevInfo device) {
        connectingSsid = device.getName().replace("\"", "");
        if (PreferenceStore.getWifiConnectType(getApplicationContext()).intValue() == 1) {
            String str = getString(R.string.defult_pwd);
            showGoSystemSettingDialog(
                    String.format(getString(R.string.wifi_go_system_set_tips), "", connectingSsid, str),
                    getString(R.string.cancel), getString(R.string.i_know));
            connecting = false;
        } else {

            Logger2.info("DeviceManagerActivity", StringBuilderUtil.create("93457954  itemClickListener() ").append(device.getName()).toString());
            StorageUtils.helper.ip = "192.168.0.1";
            if (!isConnectedTo(connectingSsid)) {
                connecting = true;
                showConnectingDialog(R.string.device_connect, R.string.please_wait);
                handler.sendEmptyMessageDelayed(5040, 200);
            } else {
                wifiConnected = true;
                applyDeviceAddress();
            }
        }
    }

    /**
     * Swaps the empty and non-empty layouts and the small add controls according to whether the
     * loaded list has entries.
     */
    public final void refreshDeviceList() {
        LocalDevicePwdManager manager = LocalDevicePwdManager.getInstance();
        devices = manager.loadDevList(this);
        if (devices != null && devices.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            nonEmptyLayout.setVisibility(View.VISIBLE);
            if (addSmallButton != null)
                addSmallButton.setVisibility(View.VISIBLE);
            if (addSmallText != null)
                addSmallText.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            nonEmptyLayout.setVisibility(View.GONE);
            if (addSmallButton != null)
                addSmallButton.setVisibility(View.GONE);
            if (addSmallText != null)
                addSmallText.setVisibility(View.GONE);
        }
    }

    /**
     * Built once and cannot be cancelled by touch or back. A back key-down is forwarded to
     * onBackPressed and consumed, so the double-press exit still works while the dialog is up.
     */
    public final void showConnectingDialog(int contentId, int contentId2) {
        if (connectingDialog == null) {
            ProgressDialog2.Builder builder = new ProgressDialog2.Builder(this);
            builder.title = this.getString(R.string.device_connect);
            builder.message = this.getString(R.string.please_wait);
            connectingDialog = builder.build();
            connectingDialog.setCanceledOnTouchOutside(false);

            connectingDialog.setCancelable(false);

            connectingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                Logger2.info("DeviceManagerActivity", "KeyEvent.KEYCODE_BACK4");
                                onBackPressed();
                                return true;
                            }
                            return false;
                    }
                    return false;
                }
            });
        }

        connectingDialog.show();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public static void showMenu2(DeviceManagerActivity activity, View view) {

        Logger2.info("DeviceManagerActivity", "acmetech_fun showMenu()");
        while (activity.menuWindow.getWidth() == 0) {
            Logger2.info("DeviceManagerActivity", "showMenu");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The menu opens under the anchor shifted 60 dp left; at density 2.0 that is -120 px.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        activity.menuWindow.showAsDropDown(view, -(int) (60 * dm.density), (int) (0 * dm.density));
    }


    /**
     * connecting is always cleared, but the dialog is left alone while finishing; onDestroy
     * dismisses it directly for that case.
     */
    public final void dismissConnectingDialog() {
        connecting = false;
        if (connectingDialog != null && !isFinishing()) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }


    public final void showGoSystemSettingDialog(String tips, String cancel, String sure) {
        // Shown only when this screen is on top and resumed; the fragment gets the handler so its
        // choice can come back as a message.
        if (DeviceUtils.isTopActivity(this, this.getClass().getName()) && resumed2) {
            Logger2.info("DeviceManagerActivity", "onSaveInstanceState showGoSystemSettingDialog");
            confirmDialog = ConfirmDialogFragment.newInstance(tips, cancel, sure);
            confirmDialog.handler =  handler;
            confirmDialog.show(getFragmentManager(), null);
        }
    }

    @Override
    public final void onStart() {
        // Each time the screen becomes visible, any old attempt's dialog and credentials are
        // discarded.
        super.onStart();
        dismissConnectingDialog();
        connectingSsid = "";
        connectPassword = "";

        deviceAdapter.notifyDataSetChanged();
        handler.sendEmptyMessage(5000);
    }

    @Override
    public final void onPause() {
        super.onPause();

        resumed2 = false;
        Logger2.info("DeviceManagerActivity", "退出了设备管理界面");
        // Outside a handshake, every pending message and runnable is dropped, including a delayed
        // 5040 or the one-second retry; during a handshake they are kept so the preview message
        // can still arrive.
        if (!handshaking) {
            handler.removeCallbacksAndMessages(null);
            dismissConnectingDialog();
        }



        // Dialog fragments are closed on pause because they may not be shown or kept across saved
        // state.
        if (confirmDialog != null && !isFinishing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        if (warningDialog != null && !isFinishing()) {
            warningDialog.dismiss();
            warningDialog = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the preview screen; clearing the flag makes the next isCurrentWifiConnected
        // call return false once.
        if (requestCode == 0) firstCheckPending = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // dismissConnectingDialog leaves the dialog alone while finishing.
        if (connectingDialog != null) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
        // Unbinds only when the connection callback reported a bind, since unbinding an unbound
        // connection throws.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        dismissConnectingDialog();
    }

    public static final class DeviceViewHolder {
        public TextView titleView;
        public TextView stateView;
        public ImageView moreButton;
        public ImageView stateIcon;
        public Banner banner;
    }




    /**
     * Reloads cached slides, gives the banner a new ImageAdapter and replaces its indicator with a
     * fresh CircleIndicator. The old indicator view is removed first so two do not stack. This
     * activity becomes the page listener, which feeds onPageSelected.
     */
    public final void initBanner2(Banner  banner) {

        Logger2.info("DeviceManagerActivity", "7654123 initBanner()");

        // 使用缓存的图片
        String cacheData = PreferenceStore.getSlidesCache(getApplicationContext());
        loadSlides(cacheData);

        StringBuilderUtil.log("7654123 上一次加载的图片 ", cacheData, "DeviceManagerActivity");

        if (pageIndicator != null) {
            pageIndicator.onPageChanged(slides.size(), 0);
        }

        ImageAdapter adapter = new ImageAdapter(slides, this);
        banner.adapter = adapter;
        if (!banner.infiniteLoop) {
            adapter.mode = 0;
        }
        adapter.registerAdapterDataObserver(banner.adapterDataObserver);
        banner.viewPager.setAdapter(adapter);
        banner.setCurrentItem(banner.startPosition, false);
        banner.initIndicator();

        CircleIndicator indicator = new CircleIndicator(this, null);
        if (banner.indicator != null) {
            banner.removeView(banner.indicator.getIndicatorView());
        }
        indicator.getIndicatorConfig().attachToBanner = true;
        banner.indicator = indicator;
        banner.initIndicator();

        if (banner.getAdapter() != null) {
            banner.getAdapter().listener = BannerClickListener.INSTANCE;
        }
        banner.pageChangeListener = this;

    }

    /**
     * Expects JSON like {"slides":[{"url":…,"title":…,"type":1}]}. A missing key throws
     * JSONException, which is logged, and entries parsed before it are kept. An empty or failed
     * result falls back to one built-in slide.
     */
    public final void loadSlides(Object cache) {
        slides.clear();

        if (cache != null) {
            try {
                if (!cache.equals("")) {
                    JSONObject jsonObject = new JSONObject(cache.toString());
                    JSONArray slideArray = jsonObject.getJSONArray("slides");
                    for (int i = 0; i < slideArray.length(); i++) {
                        JSONObject item = slideArray.getJSONObject(i);
                        // 跳转的地址
                        String imgUrl = item.getString("url");
                        String text = item.getString("title");
                        int type = item.getInt("type");

                        DataBean bean = new DataBean(imgUrl, text, type);
                        slides.add(bean);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.error("DeviceManagerActivity", " 解析幻灯片失败 " + cache);
            }
        }

        if (slides.size() <= 0) {
            ArrayList<DataBean> defaults = new ArrayList<>();
            defaults.add(new DataBean(R.drawable.phone_connect, "手机互联", 1));
            slides.addAll(defaults);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Same key as in onCreate, so fragments are never saved for restoration.
        if(bundle!=null)
            bundle.remove("android:support:fragments");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Logger2.info("DeviceManagerActivity", "onSaveInstanceState");
    }


    /**
     * Every field is checked before comparing, so a missing SSID, BSSID or state logs its reason
     * and yields false. The match ignores quotes on both sides ("\"Cam1\"" equals "Cam1"), rejects
     * an all-zero BSSID and requires the supplicant to be COMPLETED.
     */
    public final boolean isConnectedTo(String targetSSID) {
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        String reason = "";



        do {
            if (currentInfo == null) {
                reason = "currentInfo == null";
                break;
            }

            if (TextUtils.isEmpty(targetSSID)) {
                reason = "ssid == null";
                break;
            }

            if (TextUtils.isEmpty(currentInfo.getBSSID())) {
                reason = "currentInfo.getBSSID() == null";
                break;
            }

            if (TextUtils.isEmpty(currentInfo.getSSID())) {
                reason = "currentInfo.getSSID() == null";
                break;
            }

            if (currentInfo.getSupplicantState() == null) {
                reason = "currentInfo.getSupplicantState() == null";
                break;
            }

            return targetSSID.replace("\"", "").equals(currentInfo.getSSID().replace("\"", ""))
                    && !currentInfo.getBSSID().equals("00:00:00:00:00:00")
                    && currentInfo.getSupplicantState().equals(SupplicantState.COMPLETED);
        } while (false);

        AppHelper.logConnect("DeviceManagerActivity", reason);

         return false;
    }


    /**
     * Disconnects first, then removes the saved network named after the first device, if there is
     * one.
     */
    public final void disconnectWifi() {
        WifiUtils.withContext(this).disconnect(new WifiDisconnectCallback());



        if(null!=devices && devices.size()>0)
            WifiUtils.withContext(this).remove(devices.get(0).getName(), new WifiRemoveCallback());
    }

    /**
     * True only within 10 s after a recorded restore start, in seconds; a start time in the future
     * counts as not restoring.
     */
    public final boolean isRestoringDevice() {
        int startTime = PreferenceStore.getDevRestoreStartTime(this);

        int now = (int) (System.currentTimeMillis() / 1000);

        if (startTime > now) {
            return false;
        } else if (now - startTime < 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inner class so rows can read the activity's slides, connection state and connect button.
     */
    public final class DeviceAdapter extends BaseAdapter {


        public List<DevInfo> items = new ArrayList<>();
        public View.OnClickListener itemClickListener;

        public DeviceAdapter(List<DevInfo> deviceList) {
            this.items = deviceList;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }


        @Override
        public final boolean isEmpty() {
            return items.size() == 0;
        }

        /**
         * Rows are inflated from the tablet or phone layout and reuse a holder. The banner is
         * rebuilt on every call, and each row also rewrites the shared connect button label.
         */
        @Override
        public final View getView(final int position, View view, ViewGroup parent) {

            Logger2.debug("banner getView");
            DeviceViewHolder holder;
            if (view == null) {

                boolean isTablet =  DeviceUtils.isTablet(DeviceManagerActivity.this.getApplicationContext());
                view = View.inflate(getApplicationContext(), isTablet ? R.layout.device_item_0821 : R.layout.device_item, null);
                holder = new DeviceViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.tvWifiName);
                holder.stateView = (TextView) view.findViewById(R.id.connectState);
                holder.moreButton = (ImageView) view.findViewById(R.id.device_more);
                holder.stateIcon = (ImageView) view.findViewById(R.id.ivConnectState);
                holder.banner = (Banner) view.findViewById(R.id.banner);
                view.setTag(holder);
            } else {
                holder = (DeviceViewHolder) view.getTag();
            }


            Logger2.debug(StringBuilderUtil.create("banner initBanner()").append(slides.size()).toString());
            initBanner2(holder.banner);

            String resultName = items.get(position).getName().replace("\"", "");

            holder.titleView.setText(resultName);

            boolean connected = isConnectedTo(items.get(position).getName());
            holder.stateView.setTextColor(getResources().getColor(connected ?
                    R.color.connected_text : R.color.unconnect_text));

            holder.stateView.setText(connected ? R.string.connected : R.string.un_connect);
            holder.stateIcon.setImageResource(connected ? R.drawable.camera_icon_connect : R.drawable.camera_icon_unconnect);

            if (connectButton instanceof Button) {
                ((Button) connectButton).setText(connected ? R.string.btn_connected : R.string.btn_un_connect);
            }

            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceAdapter.this.itemClickListener != null) {
                        // The row's DevInfo is put in the view's tag before delegating, so the
                        // listener can tell which device was picked.
                        v.setTag(DeviceAdapter.this.items.get(position));
                        DeviceAdapter.this.itemClickListener.onClick(v);
                    }
                }
            });
            return view;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Keeps the indicator in step with the banner page.
        if (pageIndicator != null) {
            pageIndicator.onPageChanged(slides.size(), position);
        }
    }

    @Override
    public final void onPermissionDenied() {
        ToastHelper.showShort(this, getString(R.string.missing_permission));
    }

    @Override
    public final void onPageScrollStateChanged() {

    }

    @Override
    public final void onPageScrolled() {

    }
}
