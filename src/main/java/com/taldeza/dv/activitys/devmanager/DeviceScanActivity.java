/*
 * Shows nearby Wi-Fi networks whose SSIDs pass StringUtils.isFilteredDevice, lets the user edit a
 * password for each one and join it, and on a confirmed connection fills in StorageUtils.helper
 * and starts a handshake thread. Control passes through ConnectHandler messages. The connect
 * button records scanResult, targetSsid and targetPwd and posts MSG_AFTER_SELECT_DEV. That message
 * validates the password and joins through connectWithWpa (WifiUtils) or MSG_CONNECT_AP
 * (WifiConnector). A successful join ends in checkConnectedDevice, which derives the camera
 * address and posts MSG_START_HANDSHAKE. The handler, WifiStateReceiver and the WifiUtils
 * callbacks share the connecting, connectingSsid/connectingPwd and connectSucceeded fields, and
 * LOCK guards part of that. A self-reposting MSG_START_WIFI_SCAN loop feeds DeviceListAdapter,
 * which keeps scan results and per-network password state in two parallel lists.
 */
package com.taldeza.dv.activitys.devmanager;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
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
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.m_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.col._3sl.ToastHelper;
import com.amap.api.col._3sl.w1_2;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.debug.LiveActivity;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.taldeza.dv.app.DashCamApp;
import com.taldeza.dv.service.MessageService;
import com.selnelor.cameralib.bean.DevInfo;
import com.selnelor.cameralib.utils.DeviceHelper;
import com.selnelor.cameralib.utils.LocalDeviceFilterManager;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

import autotest.ConnectApThread;
import autotest.DropoutClickListener;
import autotest.HideOrShowClickListener;
import autotest.SetRssiClickListener;
import autotest.SetWifiNameClickListener;
import app.activity.BaseActivity;
import camera.CameraDevice;
import androidx.core.content.ContextCompat;
import config.AutoTestConfig;
import app.device.DeviceUtils;
import dialog.ConfirmDialogFragment;
import dialog.LocationTipsDialogFragment;
import logging.Logger2;
import permission.PermissionChecker;
import app.dialog2.ProgressDialog2;
import app.support.AppHelper;
import wifi.WifiConnector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceScanActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set once an automatic connect has been fired from getView in test mode, so at most one
     * automatic connect happens until onResume clears it again.
     */
    public boolean autoConnectTriggered = false;
    /**
     * One-shot permission for checkConnectedDevice: that method does nothing unless this is true,
     * and it clears the flag first. The already-connected branch, WifiUtils success, a timeout
     * that still ended connected, and the Wi-Fi settings branch of MSG_CONNECT_AP all set it.
     */
    public boolean connectSucceeded = false;
    /**
     * Unquoted SSID and password chosen from a row (or by test-mode auto connect).
     * MSG_AFTER_SELECT_DEV validates the password, and MSG_GO_TO_PREVIEW stores the pair or
     * filters the SSID.
     */
    public String targetSsid = null;
    public String targetPwd = null;
    private final static String TAG = "DeviceScanActivity";
    /**
     * Handler message codes. MSG_CONNECT_AP also uses arg1 to pick between joining, opening Wi-Fi
     * settings and opening location settings.
     */
    private static final int MSG_CONNECT_AP = 2;
    private static final int MSG_GO_TO_PREVIEW = 10;
    private static final int MSG_CHECK_CONNECTED_TIME_OUT = 11;
    /**
     * The scan loop: each handling of this code scans and reposts it 20000 ms later, until onPause
     * removes all messages.
     */
    private static final int MSG_START_WIFI_SCAN = 5000;
    private static final int MSG_CONNECT_TIME_OUT = 5001;
    private static final int MSG_CONNECT_AP_WAITTING = 5002;

    /**
     * Built lazily by ensureConnectingDialog and set to null by dismissConnectingDialog, so every
     * show after a dismiss builds a fresh dialog.
     */
    public ProgressDialog2 connectingDialog;
    public LinearLayout settingLayout;
    public GridView gridView;
    /**
     * SSID being joined by this screen, without quotes. It is cleared in onStart, and
     * WifiStateReceiver treats an empty value as a connection the user made outside this screen.
     */
    public String connectingSsid = "";
    public String connectingPwd = "";
    /**
     * When a newly listed network has this SSID, loadData2 posts MSG_CONNECT_AP_WAITTING. An empty
     * string disables that match.
     */
    public String waitingSsid = "";
    /**
     * True while a join started here is pending. The timeout handler, the supplicant-error path
     * and the receiver's success path each test or clear it.
     */
    public boolean connecting = false;
    public String tempText = "";
    public DeviceHelper deviceHelper;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Built as a field initializer because it is an inner class bound to this activity instance.
     */
    public DeviceListAdapter adapter = new DeviceListAdapter();
    /**
     * Static, so it is shared by every instance. It serializes the timeout handler's
     * check-and-clear of connecting with the success path in WifiStateReceiver, so only one of the
     * two acts on a given attempt.
     */
    public static final Object LOCK = new Object();

    private static final int MSG_SHOW_CONNECTING_DIALOG = 5008;
    private static final int MSG_AFTER_SELECT_DEV = 5007;
    private static final int MSG_RECONNECT = 5040;
    private static final int MSG_START_HANDSHAKE = 5050;

    /**
     * Set when MSG_START_HANDSHAKE runs. While it is true, onPause keeps queued messages and the
     * connecting dialog so the handshake can finish in the background.
     */
    public boolean handshaking = false;

    /**
     * Row views cached in the convertView tag so recycled rows skip findViewById.
     */
    public static final class ViewHolder {
        public RelativeLayout deviceLayout;
        public TextView tvSSID;
        public TextView rssi;
        public EditText etPasswd;
        public Button btnConnect;
        public ImageView ivClear;
        public ImageView ivPasswd;
    }

    /**
     * Network chosen for the current attempt and passed to WifiUtils. It is cleared after a
     * timeout or a scan failure so a stale entry is not reused.
     */
    public ScanResult scanResult;
    public WifiManager wifiManager;
    /**
     * Created and registered in onStart, unregistered and set to null in onStop.
     */
    public WifiStateReceiver wifiReceiver;
    public WifiConnector wifiConnector;
    /**
     * Created in onCreate and shared with WifiConnector and the two dialog fragments.
     */
    public ConnectHandler handler;

    /**
     * Latest raw list from WifiManager.getScanResults. The adapter merges it into its own list in
     * loadData2.
     */
    public List<ScanResult> scanResults;
    public int counter = 0;
    /**
     * serviceBound follows the connection callbacks. bindRequested records whether bindService
     * returned true, so onStop only unbinds a binding that was requested.
     */
    public boolean serviceBound = false;
    private boolean bindRequested = false;
    /**
     * Kept so onPause can dismiss whichever of these dialogs is open.
     */
    public ConfirmDialogFragment goSystemSettingDialog;
    public LocationTipsDialogFragment gpsDialog;

    /**
     * Only tracks whether MessageService is bound. The binder cast in onServiceConnected is not
     * kept anywhere.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            MessageService.LocalBinder messageBinder = (MessageService.LocalBinder) binder;
            serviceBound = true;
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * Static with a weak reference so delayed messages such as the 20 s scan or the 13 s timeout
     * do not keep a finished activity alive. Messages that arrive after the activity is gone are
     * ignored.
     */
    public static final class ConnectHandler extends Handler {
        public final WeakReference<DeviceScanActivity> activityRef;

        public ConnectHandler(DeviceScanActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            DeviceScanActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // obj carries the password. arg1 2 joins through WifiConnector and shows the
                    // dialog, 11 opens system Wi-Fi settings, and 12 opens location settings with
                    // a fallback to the general settings screen.
                    case MSG_CONNECT_AP: {
                        String pwd = (String) msg.obj;
                        activity.connectingPwd = pwd;
                        int key_mgmt = msg.arg1;
                        if (key_mgmt == 2) {
                            try {
                                Logger2.debug(TAG, "wifi connect ssid = " + activity.connectingSsid);
                                // The mode argument is 2 when a password is given and 3 when it is
                                // empty. The open-network branch of MSG_AFTER_SELECT_DEV sends "",
                                // so it ends up with mode 3.
                                activity.wifiConnector.connect(activity.connectingSsid, pwd, !"".equals(pwd) ? 2 : 3);
                                activity.showConnectingDialog();
                            } catch (Exception e) {
                                ToastHelper.showShort(activity, "wifi连接异常！");
                            }
                        } else if (key_mgmt == 11) {
                            // Set before leaving for system settings, so the checkConnectedDevice
                            // call in onResume can accept a network the user joined there by hand.
                            activity.connectSucceeded = true;
                            Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            activity.startActivity(i);
                        } else if (key_mgmt == 12) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // NEW_TASK is kept when the action is swapped for the plain settings
                            // screen below.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // Reached when the device has no activity for the location
                                // settings action. Any failure on the fallback is only printed.
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    activity.startActivity(intent);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return;
                    }
                    case MSG_START_WIFI_SCAN:
                        activity.startWifiScan();
                        // Reposting after each scan keeps the loop running, one scan every 20
                        // seconds.
                        sendEmptyMessageDelayed(MSG_START_WIFI_SCAN, 20000);
                        return;
                    case MSG_CONNECT_TIME_OUT:
                        // If the phone joined the target in the meantime, the attempt is handed to
                        // checkConnectedDevice, which still needs connectSucceeded to be set.
                        // Otherwise the attempt is ended only while connecting is still true, so a
                        // receiver that already succeeded under LOCK wins.
                        if (activity.isConnectedTo(activity.connectingSsid)) {
                            activity.checkConnectedDevice();
                        } else {
                            synchronized (LOCK) {
                                if (activity.connecting) {
                                    activity.connecting = false;
                                    activity.dismissConnectingDialog();
                                    String wifiPWD = activity.getString(R.string.defult_pwd);
                                    // The tips text takes three values: the reason (connect
                                    // timeout), the SSID and the default device password.
                                    String message = String.format(activity.getString(R.string.wifi_go_system_set_tips), activity.getString(R.string.connect_timeout), activity.connectingSsid, wifiPWD);
                                    activity.showGoSystemSettingDialog(message, activity.getString(R.string.cancel), activity.getString(R.string.i_know));
                                }
                            }
                        }
                        return;
                    case MSG_SHOW_CONNECTING_DIALOG:
                        activity.showConnectingDialog();
                        return;
                    case MSG_START_HANDSHAKE:
                        Logger2.debug(TAG, "开始握手");
                        // Set before the thread starts so that an onPause caused by the next
                        // screen does not wipe the queue or the dialog while the handshake runs.
                        activity.handshaking = true;
                        activity.showConnectingDialog();

                        new ScanHandshakeThread(activity).start();
                        return;
                    // Checks run in order: no selection, already joined, empty password, fewer
                    // than 8 characters, more than 32 characters, and only then a join. For
                    // example, "1234567" (7 characters) gets the pwd_less_than_8 toast and the
                    // dialog the click showed is closed. Any password of 8 to 32 characters goes
                    // on to connect.
                    case MSG_AFTER_SELECT_DEV: {
                        boolean showDialog = true;
                        DeviceScanActivity dev = activity;

                        ScanResult result = dev.scanResult;
                        String wifiPwd = dev.targetPwd;

                        if (result == null) {
                            showDialog = false;
                            AppHelper.logConnect(TAG, "scanResult == null");
                        } else if (activity.isConnectedTo(result.SSID)) {
                            AppHelper.logConnect(TAG, "已经连上了");
                            activity.connectSucceeded = true;
                            activity.checkConnectedDevice();
                        } else if (TextUtils.isEmpty(wifiPwd)) {
                            showDialog = false;
                            AppHelper.logConnect(TAG, "密码为空");
                            ToastHelper.showShort(activity.getApplicationContext(), R.string.pwd_is_not_empty);
                        } else if (wifiPwd.length() < 8) {
                            showDialog = false;
                            AppHelper.logConnect(TAG, "密码小于8位");
                            ToastHelper.showShort(activity.getApplicationContext(), R.string.pwd_less_than_8);
                        } else if (wifiPwd.length() > 32) {
                            showDialog = false;
                            AppHelper.logConnect(TAG, "密码大于32位");
                            ToastHelper.showShort(activity.getApplicationContext(), R.string.pwd_greater_than_32);
                        } else {
                            // Quotes are stripped so later comparisons, the WifiUtils call and the
                            // stored key all use the bare name.
                            activity.connectingSsid = result.SSID.replace("\"", "");
                            // A network is treated as open when its capabilities mention neither
                            // WPA nor WEP. It is joined through MSG_CONNECT_AP with arg1 2 and an
                            // empty password. The dialog is closed here, and MSG_CONNECT_AP shows
                            // it again.
                            if (!result.capabilities.contains("WPA") && !result.capabilities.contains("WEP")) {
                                Logger2.debug(TAG, result.SSID + " NO PASSWORD");

                                Logger2.error("123456", "没有密码");
                                Message message = activity.handler.obtainMessage();
                                message.what = MSG_CONNECT_AP;
                                message.arg1 = 2;
                                message.obj = "";

                                activity.handler.sendMessage(message);

                                showDialog = false;

                            } else {
                                Logger2.debug("123456", "开始连接...");
                                // The helper's ip is reset to its fallbackIp before joining.
                                // checkConnectedDevice overwrites it with the derived gateway once
                                // the link is up.
                                CameraDevice cameraDevice = StorageUtils.helper;
                                cameraDevice.ip = cameraDevice.fallbackIp;
                                activity.connectingPwd = wifiPwd;
                                activity.connectWithWpa();
                            }
                        }

                        if (!showDialog) {
                            activity.dismissConnectingDialog();
                        }
                        return;
                    }
                    // Posted by loadData2 when waitingSsid shows up in a scan. It starts
                    // ConnectApThread and arms a 5000 ms timeout. Any earlier timeout is removed
                    // first so only one stays pending.
                    case MSG_CONNECT_AP_WAITTING: {
                        CameraDevice cameraDevice = StorageUtils.helper;
                        cameraDevice.ip = cameraDevice.fallbackIp;
                        // A null waitingSsid ends the attempt and closes the dialog without
                        // starting the thread.
                        if (activity.waitingSsid == null) {
                            Logger2.debug(TAG, "connectAP waitforToConnectSSID is null");
                            activity.connecting = false;
                            activity.dismissConnectingDialog();
                            return;
                        }
                        ConnectApThread thread = new ConnectApThread(activity);
                        thread.start();
                        activity.handler.removeMessages(MSG_CONNECT_TIME_OUT);
                        activity.handler.sendEmptyMessageDelayed(MSG_CONNECT_TIME_OUT, 5000);
                        activity.connecting = true;
                        activity.showConnectingDialog();

                        return;
                    }
                    // Posted 2000 ms after a WifiUtils success that checkConnectedDevice did not
                    // accept, for example while the IP address is still 0. The whole join is then
                    // retried.
                    case MSG_RECONNECT:
                        activity.connectWithWpa();
                        return;
                    case MSG_GO_TO_PREVIEW: {
                        activity.dismissConnectingDialog();
                        // Normal mode clears the slides cache and stores the password for the
                        // SSID. Test mode instead adds the SSID to the local filter, so its row is
                        // greyed and skipped by auto connect in later scans.
                        if (!AutoTestConfig.enabled) {
                            PreferenceStore.setSlidesCache(activity.getApplicationContext(), "");

                            LocalDevicePwdManager.getInstance().savePassword(activity.targetSsid, activity.targetPwd, activity.getApplicationContext());
                        } else {
                            LocalDeviceFilterManager.getInstance().addFilter(activity.targetSsid, activity.getApplicationContext());
                        }

                        Intent intent;
                        // Pre-model 3 opens LiveActivity; otherwise test mode opens TestActivity, else PreviewActivity.
                        if (PreferenceStore.getPreModel(activity.getApplicationContext()) == 3) {
                            intent = new Intent(activity, LiveActivity.class);
                        } else {
                            if (!AutoTestConfig.enabled) {
                                intent = new Intent(activity, PreviewActivity.class);
                            } else {
                                intent = new Intent().setClassName(activity, "com.taldeza.dv.activitys.test.TestActivity");
                            }
                        }
                        AppHelper.logConnect(TAG, "跳预览");
                        // In test mode this activity stays on the stack below the started screen.
                        // Otherwise it finishes.
                        activity.startActivityForResult(intent, 0);

                        if (!AutoTestConfig.enabled) {
                            activity.finish();
                        }
                        return;
                    }
                    // Marks an attempt as pending and arms the connect timeout at 13000 ms instead
                    // of the 5000 ms used by MSG_CONNECT_AP_WAITTING.
                    case MSG_CHECK_CONNECTED_TIME_OUT:
                        activity.connecting = true;
                        activity.handler.sendEmptyMessageDelayed(MSG_CONNECT_TIME_OUT, 13000);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Builds the screen, the test-mode panel and the system service helpers. It also asks for
     * Wi-Fi permissions and checks GPS. Scanning itself starts in onResume.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_scanf);
        handler = new ConnectHandler(this);

        // The test-mode panel binds three switches to stored flags: RSSI auto connect, auto exit
        // after a passing test, and name auto connect. It also fills the RSSI threshold and the
        // target name from storage.
        if (AutoTestConfig.enabled) {
            ScrollView scroll = findViewById(R.id.autoTestLayout);
            scroll.setVisibility(View.VISIBLE);

            Button btnDropout = findViewById(R.id.tvdropout);
            DropoutClickListener clickListener = new DropoutClickListener(this);
            btnDropout.setOnClickListener(clickListener);

            WifiSwitchCheckListener listener = new WifiSwitchCheckListener(this);

            Switch switchRssiAuto = findViewById(R.id.switchRssi);
            Switch switchAutoExit = findViewById(R.id.switchAutoExit);
            Switch switchWifiName = findViewById(R.id.switchWifiName);
            switchRssiAuto.setChecked((boolean) PreferenceStore.getValue(this, "is_rssi_auto_connect", false));
            switchRssiAuto.setOnCheckedChangeListener(listener);
            switchAutoExit.setChecked((boolean) PreferenceStore.getValue(this, "is_test_pass_auto_exit", false));
            switchAutoExit.setOnCheckedChangeListener(listener);
            switchWifiName.setChecked((boolean) PreferenceStore.getValue(this, "is_wifiname_auto_connect", false));
            switchWifiName.setOnCheckedChangeListener(listener);

            TextView tvRssiAutoConnect = findViewById(R.id.tvRssiAutoConnect);
            // The stored threshold is compared with a row's level + 120 in getView. The same value
            // prefills the edit box.
            int rssiValue = PreferenceStore.getRssiValue(this);
            String format = String.format(getString(R.string.rssi_threshold_tips), rssiValue);
            tvRssiAutoConnect.setText(format);
            EditText etRssiValue = findViewById(R.id.edTextRssi);
            etRssiValue.setText("" + rssiValue);
            Button btnSetRssi = findViewById(R.id.btnSetRssi);
            btnSetRssi.setOnClickListener(new SetRssiClickListener(this));

            TextView tvWifiNameAutoConnect = findViewById(R.id.tvWifiNameAutoConnect);
            String name = (String) PreferenceStore.getValue(this, "wifiname_for_auto_connect", "");
            tvWifiNameAutoConnect.setText(String.format(getString(R.string.search_to), name));
            EditText etWifiName = findViewById(R.id.edTextWifiName);
            etWifiName.setText(name);
            Button btnSetWifiName = findViewById(R.id.btnSetWifiName);
            btnSetWifiName.setOnClickListener(new SetWifiNameClickListener(this));

            Button btnHideOrShow = findViewById(R.id.btnHideOrShow);
            btnHideOrShow.setOnClickListener(new HideOrShowClickListener(this));
        }

        // On API 33 and above the permission list with the nearby-devices permission is used. The
        // same choice is made in updatePermissionTips.
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = DeviceManagerActivity.wifiPermissionsWithNearby;
        } else {
            permissions = DeviceManagerActivity.wifiPermissions;
        }
        // A final copy is needed for use inside the anonymous listener.
        final String[] permissionsCopy = permissions;
        // Only when a permission is missing, an explanation dialog (request 111) appears, and its
        // confirm button calls checkPermissions. A grant then arrives in onPermissionGranted.
        if (!PermissionChecker.hasPermissions(this, permissions)) {
            showDialog(getString(R.string.dialog_tips), getString(R.string.location_permission_des), getString(R.string.cancel), getString(R.string.ok), 111, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkPermissions(permissionsCopy);
                }
            });
        }
        StorageUtils.initStorageDir(getApplicationContext());
        // Built up front so the first showConnectingDialog finds a dialog ready.
        ensureConnectingDialog();

        // In test mode the header button becomes a manual rescan button.
        if (AutoTestConfig.enabled) {
            ImageView ibsetting = findViewById(R.id.ibsetting);
            ibsetting.setImageResource(R.drawable.hi_refresh_head_progress);
            settingLayout = findViewById(R.id.layout_ibsetting);
            settingLayout.setVisibility(View.VISIBLE);
            settingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWifiScan();
                }
            });
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);

        gridView = (GridView) findViewById(R.id.gvDeviceList);
        TextView tvTitle = (TextView) this.findViewById(R.id.title_content);
        tvTitle.setText(R.string.title_select_dev);

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceScanActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // deviceHelper supplies the preferences context and the last-connected SSID used by
        // saveDeviceInfo and deleteDeviceInfo.
        deviceHelper = new DeviceHelper(this, true);
        gridView.setOnItemClickListener(this);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager conManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiConnector = new WifiConnector(wifiManager, conManager, getApplicationContext());
        // The connector gets this handler so it shares the activity's message queue.
        wifiConnector.handler = handler;

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // If GPS is off and this screen is in front, the location tips dialog is shown.
        // connectingSsid is still "" at this point. The dialog gets the handler, and
        // MSG_CONNECT_AP with arg1 12 is the branch that opens location settings.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled && DeviceUtils.isTopActivity(this, this.getClass().getName())) {
            showGpsDialog(connectingSsid);
        }
    }

    private void showGpsDialog(String message) {
        // The text is passed to the fragment under the "SSID" argument key. The fragment is kept
        // so onPause can dismiss it.
        LocationTipsDialogFragment dialog = new LocationTipsDialogFragment();
        Bundle args = new Bundle();
        args.putString("SSID", message);
        dialog.setArguments(args);
        gpsDialog = dialog;
        dialog.handler = handler;
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Each start binds MessageService, resets any earlier attempt, and wires the row button
     * listener. It registers the Wi-Fi receiver last.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Intent intent = new Intent(DeviceScanActivity.this, MessageService.class);
        bindRequested = bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        // Resetting here means an attempt that was pending when the screen stopped is not resumed,
        // and any dialog left from it is closed.
        connecting = false;
        dismissConnectingDialog();
        connectingSsid = "";
        connectingPwd = "";

        gridView.setAdapter(adapter);

        // Each row's connect button tags the view with its ScanResult and DevInfo before calling
        // this. With connect type 1 the dialog is skipped, because connectWithWpa then only shows
        // system-settings instructions. The 200 ms delay lets the dialog appear before validation
        // runs.
        adapter.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.logConnect(TAG, "点击了连接按钮");
                if (PreferenceStore.getWifiConnectType(DeviceScanActivity.this.getApplicationContext()) != 1) {
                    DeviceScanActivity.this.showConnectingDialog();
                }
                ScanResult device = (ScanResult) v.getTag();
                DeviceScanActivity.this.scanResult = device;

                DevInfo devInfo = (DevInfo) v.getTag(R.id.pwd_item);
                DeviceScanActivity.this.targetSsid = device.SSID.replace("\"", "");
                DeviceScanActivity.this.targetPwd = devInfo.getPwd();

                handler.sendEmptyMessageDelayed(MSG_AFTER_SELECT_DEV, 200);
            }

        };
        wifiReceiver = new WifiStateReceiver();
        IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered here and unregistered in onStop.
        registerReceiver(wifiReceiver, intentFilter);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.debug(TAG, "onSaveInstanceState");
    }

    /**
     * Unless a handshake is running, every queued message is dropped, including the scan loop and
     * connect timeouts, and the dialog is closed. connecting is always cleared. The other dialogs
     * are dismissed when the activity is not finishing.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (!handshaking) {
            handler.removeCallbacksAndMessages(null);
            dismissConnectingDialog();
        }
        connecting = false;

        if (goSystemSettingDialog != null && !isFinishing()) {
            goSystemSettingDialog.dismiss();
            goSystemSettingDialog = null;
        }
        if (gpsDialog != null && !isFinishing()) {
            gpsDialog.dismiss();
            gpsDialog = null;
        }
    }

    /**
     * Calling checkConnectedDevice here resumes the flow after a return from system settings (see
     * MSG_CONNECT_AP arg1 11). The scan loop is restarted, and removing the message first keeps
     * two loops from running at once.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Logger2.debug(TAG, "onResume");
        AppHelper.writeLogFile(TAG, "进入设备扫描界面", "logUrl.txt");
        //check wifi state
        checkConnectedDevice();
        autoConnectTriggered = false;
        DashCamApp.inPreview = false;

        updatePermissionTips();
        handler.removeMessages(MSG_START_WIFI_SCAN);
        handler.sendEmptyMessage(MSG_START_WIFI_SCAN);
    }

    /**
     * dismissConnectingDialog does nothing while the activity is finishing, so the dialog is
     * dismissed directly here as well.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        dismissConnectingDialog();
        if (connectingDialog != null) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    @Override
    public final void onStop() {
        // Receiver unregistration and unbinding mirror onStart, so each start-stop cycle registers
        // and binds once.
        super.onStop();
        // Nulled so that a second onStop does not unregister it twice.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        // 断开 MessageService 的连接
        if (bindRequested) {
            unbindService(serviceConnection);
            bindRequested = false;
            serviceBound = false;
        }
    }

    /**
     * 检查设备的wifi链接状态
     */
    public final boolean checkConnectedDevice() {
        // Runs only when connectSucceeded is set. It then needs a non-null SSID that passes
        // isFilteredDevice, a CONNECTED or OBTAINING_IPADDR state and a non-zero IP. It returns
        // true only after filling StorageUtils.helper and posting MSG_START_HANDSHAKE. A state
        // other than those two returns false without logging a reason.
        String failReason;
        if (!connectSucceeded) {
            failReason = " 不自动跳预览";
        } else {
            // The flag is cleared before any check, so after a rejection the next call only
            // proceeds once some path sets it again. The WifiUtils success path does this through
            // MSG_RECONNECT.
            connectSucceeded = false;
            WifiInfo currentInfo = wifiManager.getConnectionInfo();
            NetworkInfo.DetailedState detailState = WifiInfo.getDetailedStateOf(currentInfo.getSupplicantState());

            Logger2.debug(TAG, "currentInfo ssid :" + currentInfo.getSSID() + ", connectingSSID :" + this.connectingSsid);
            Logger2.debug(TAG, "detailState = " + detailState.toString() + ", currentInfo.getIpAddress() =" + currentInfo.getIpAddress());
            if (currentInfo.getSSID() == null) {
                failReason = "SSID为空 currentInfo.getSSID() == null";
            } else if (!StringUtils.isFilteredDevice((currentInfo.getSSID().replace("\"", "")))) {
                failReason = "不是我们的设备";
            } else {
                if (detailState != NetworkInfo.DetailedState.CONNECTED && detailState != NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    return false;
                }
                // An address of 0 means DHCP has not given the phone an address yet. The state may
                // still be OBTAINING_IPADDR.
                if (currentInfo.getIpAddress() == 0) {
                    failReason = "IP地址错误 IpAddress() == 0";
                } else {
                    Logger2.debug(TAG, "already connected to CameraDevice:" + currentInfo.getSSID());
                    CameraDevice dev = StorageUtils.helper;
                    // streamSetting.ssid keeps the SSID as the system reports it; remark holds it
                    // unquoted.
                    dev.streamSetting.ssid = currentInfo.getSSID();

                    WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wm.getConnectionInfo();
                    String currentIp = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                    String g = currentIp.substring(0, currentIp.lastIndexOf('.')) + ".1";
                    dev.ip = g;
                    dev.deviceId = currentIp;
                    Logger2.debug(TAG, g + "");
                    dev.remark = StringUtils.unquote(wifiInfo.getSSID());
                    // A pending preview jump is dropped because the handshake now decides when to
                    // continue.
                    handler.removeMessages(MSG_GO_TO_PREVIEW);
                    dev.switchProtocol(this.targetSsid, dev.ip);
                    handler.sendEmptyMessage(MSG_START_HANDSHAKE);
                    return true;
                }
            }
        }

        AppHelper.logConnect(TAG, failReason);
        return false;
    }

    /**
     * The dialog ignores outside touches and cancel, so it only closes through code or the back
     * key. On key down, back calls onBackPressed, which finishes the activity with
     * RESULT_CANCELED. Key-up events and other keys are not consumed.
     */
    public final void ensureConnectingDialog() {
        if (connectingDialog == null) {
            ProgressDialog2.Builder builder = new ProgressDialog2.Builder(this);
            builder.title = getString(R.string.device_connect);
            builder.message = getString(R.string.please_wait);
            connectingDialog = builder.build();
            connectingDialog.setCanceledOnTouchOutside(false);

            connectingDialog.setCancelable(false);
            connectingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return false;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            Logger2.debug(TAG, "KeyEvent.KEYCODE_BACK4");
                            onBackPressed();
                            return true;
                        default:
                            return false;
                    }

                }
            });

        }
    }

    public final void dismissConnectingDialog() {
        AppHelper.logConnect(TAG, "关闭等待框");
        // When the activity is finishing, the dialog is neither dismissed nor set to null.
        // onDestroy handles that case.
        if (connectingDialog != null && !isFinishing()) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    public final void showGoSystemSettingDialog(String msg, String cancelStr, String okStr) {
        // Shown only while this activity is in front, because the fragment transaction needs a
        // visible host. The fragment is kept for onPause and gets the handler.
        if (!DeviceUtils.isTopActivity(this, this.getClass().getName())) {
            return;
        }
        Logger2.debug(TAG, "onSaveInstanceState showGoSystemSettingDialog");
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(msg, cancelStr, okStr);
        goSystemSettingDialog = dialog;
        dialog.handler = handler;
        dialog.show(getFragmentManager(), null);
    }

    /**
     * A swipe only refreshes the permission hint. The spinner is cleared by the next
     * startWifiScan, which the scan loop runs at most 20 s later while it is active.
     */
    @Override
    public final void onRefresh() {
        updatePermissionTips();
    }

    //请求权限的回调
    @Override
    public final void onPermissionGranted(int requestCode) {
        // A grant refreshes the hint and scans at once now that results can be read.
        Logger2.debug(TAG, "权限被允许 " + requestCode);
        updatePermissionTips();
        handler.sendEmptyMessage(MSG_START_WIFI_SCAN);
    }

    @Override
    public final void onBackPressed() {
        DeviceScanActivity.this.setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * For network-state and scan-result broadcasts, it decides whether a fresh connection belongs
     * to an attempt started here, then reloads the list. For supplicant changes, it ends the
     * attempt on an authentication error. All state it touches is the outer activity's.
     */
    public final class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            NetworkInfo.DetailedState detailState = null;
            String action = intent.getAction();

            Logger2.debug(TAG, "345453 ScanResultReceiver action = " + action + ", bConnecting = " + DeviceScanActivity.this.connecting);
            WifiManager wifiManager = (WifiManager) DeviceScanActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    || action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {

                // Only network-state broadcasts carry this extra, so for scan results networkInfo
                // is null and only the list reload below runs.
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    detailState = networkInfo.getDetailedState();
                    Logger2.debug(TAG, "345453 start 网络改变 detailState = " + detailState.toString());
                    // byhand ends up true when any sign points to a connection this screen did not
                    // start: no target SSID, no IP address yet, or no visible connecting dialog. A
                    // non-device SSID is only logged and does not set it.
                    boolean byhand = false;
                    if (NetworkInfo.DetailedState.CONNECTED == detailState
                            || NetworkInfo.DetailedState.OBTAINING_IPADDR == detailState) {

                        WifiInfo WI = wifiManager.getConnectionInfo();
                        int ipAddress = WI.getIpAddress();
                        w1_2.h("345453 ipAddress = ", ipAddress, TAG);
                        DeviceScanActivity.this.adapter.notifyDataSetChanged();

                        WifiInfo currentInfo = wifiManager.getConnectionInfo();
                        if (TextUtils.isEmpty(DeviceScanActivity.this.connectingSsid)) {
                            byhand = true;
                            AppHelper.logConnect(TAG, "345453 connectingSSID 为空 " + DeviceScanActivity.this.connectingSsid);
                        }
                        if (ipAddress == 0) {
                            byhand = true;
                            AppHelper.logConnect(TAG, "345453 IP地址为 0 ");
                        }
                        if (!StringUtils.isFilteredDevice(currentInfo.getSSID())) {
                            AppHelper.logConnect(TAG, "345453 当前连接的WIFI不是我们的设备 " + currentInfo.getSSID());
                        }
                        Dialog connectingDialog = DeviceScanActivity.this.connectingDialog;
                        if (connectingDialog == null || !connectingDialog.isShowing()) {
                            byhand = true;
                            AppHelper.logConnect(TAG, "345453 连接对话框未显示");
                        }
                        // For an attempt started here, the timeout is cancelled and connecting is
                        // cleared under LOCK, so the timeout handler cannot also report a failure.
                        // The SSID and password are then saved.
                        if (!byhand) {
                            synchronized (LOCK) {
                                DeviceScanActivity.this.handler.removeMessages(MSG_CONNECT_TIME_OUT);
                                DeviceScanActivity.this.connecting = false;
                                Logger2.debug(TAG, "345453 startActivity PreviewActivity = " + detailState.toString());
                                DeviceScanActivity.this.saveDeviceInfo();
                            }
                        } else {
                            Logger2.debug(TAG, "345453 end 过滤 \n");
                        }
                    } else if (NetworkInfo.DetailedState.DISCONNECTED == detailState) {
                        // When Wi-Fi was switched off during an attempt, it is turned back on so
                        // the attempt can continue.
                        if (!wifiManager.isWifiEnabled()) {
                            Logger2.debug(TAG, "345453 网络改变 end 过滤 " + detailState.toString() + "\n");
                            if (DeviceScanActivity.this.connecting) {
                                wifiManager.setWifiEnabled(true);
                            }
                        }
                    }
                    m_2.g(new StringBuilder().append("detailState = ").append(detailState).append(", connectingSSID = "), DeviceScanActivity.this.connectingSsid, TAG);
                }

                // 0 is PERMISSION_GRANTED. Without fine location the scan results cannot be read,
                // so the list is left as it is.
                if (ContextCompat.checkSelfPermission(DeviceScanActivity.this.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    return;
                }

                DeviceScanActivity.this.scanResults = wifiManager.getScanResults();
                DeviceScanActivity.this.adapter.loadData2();

            } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                // -1 marks a broadcast without an error. The value 1 tested below is
                // WifiManager.ERROR_AUTHENTICATING, treated as a wrong password.
                int errorCode = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR,
                        -1);
                w1_2.h("errorCode = ", errorCode, TAG);
                if (errorCode == 1 && DeviceScanActivity.this.connecting) {
                    ToastHelper.showShort(DeviceScanActivity.this, R.string.password_error);
                    DeviceScanActivity.this.handler.removeMessages(MSG_CONNECT_TIME_OUT);
                    DeviceScanActivity.this.connecting = false;
                    dismissConnectingDialog();

                    // The rejected password is removed from storage so it is not offered again.
                    DeviceScanActivity.this.deleteDeviceInfo();
                }

            }
        }

    }

    private void deleteDeviceInfo() {
        // Runs only with a helper and a non-empty connectingSsid. It removes the SSID from the
        // ";"-separated list, its password key, and the last-connected key if that pointed at it.
        if (deviceHelper != null && connectingSsid != null && connectingPwd != null && !connectingSsid.equals("")) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(deviceHelper.context);
            SharedPreferences.Editor editor = prefs.edit();
            String allSsid = prefs.getString("all_dv_device_ssid_list", "");
            if (!allSsid.equals("") && allSsid.contains(connectingSsid)) {
                // Adding ";" in front lets the first entry match ";ssid;" too, and substring(1)
                // drops it again. For example, "camA;camB;" without camA becomes ";camA;camB;",
                // then ";camB;", then "camB;".
                editor.putString("all_dv_device_ssid_list", (";" + allSsid).replace(";" + connectingSsid + ";", ";").substring(1));
            }
            editor.remove(connectingSsid);
            if (connectingSsid.equals(deviceHelper.getLastConnectedSsid())) {
                editor.remove("wifi_last_Connected_SSID");
            }
            editor.commit();
        }
    }

    private void saveDeviceInfo() {
        // Stores the SSID in the ";"-terminated list, its password under the SSID key, and the
        // last-connected SSID. commit writes synchronously.
        if (deviceHelper != null && connectingSsid != null && connectingPwd != null && !connectingSsid.equals("")) {
            Logger2.debug("HiWifiManager", "saveDeviceInfo = " + connectingSsid);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(deviceHelper.context);
            SharedPreferences.Editor editor = prefs.edit();
            String allSsid = prefs.getString("all_dv_device_ssid_list", "");
            Logger2.debug("HiWifiManager", "allSSID = " + allSsid);
            // Matching against ";" + list finds only whole entries, so "cam" is not taken as
            // already present in "mycam;". For example, "camA;" plus camB becomes "camA;camB;".
            if (!(";" + allSsid).contains(";" + connectingSsid + ";")) {
                editor.putString("all_dv_device_ssid_list", allSsid + connectingSsid + ";");
            }
            editor.putString(connectingSsid, connectingPwd);
            editor.putString("wifi_last_Connected_SSID", connectingSsid);
            editor.commit();
        }
    }

    public final void connectWithWpa() {
        // Connect type 1 means joining by hand: it shows only the settings instructions with the
        // default password and never calls WifiUtils.
        if (PreferenceStore.getWifiConnectType(getApplicationContext()) == 1) {
            String pwd = getString(R.string.defult_pwd);
            dismissConnectingDialog();
            showGoSystemSettingDialog(String.format(getString(R.string.wifi_go_system_set_tips), "", connectingSsid, pwd), getString(R.string.cancel), getString(R.string.i_know));
            return;
        }

        AppHelper.logConnect(TAG, "connectWithWpa 开始连接... " + connectingSsid);

        AppHelper.logConnect(TAG, "15秒后超时");

        // Type 3 switches on the final WifiUtils flag. Any other type passes false. The join times
        // out after 15000 ms.
        boolean autoPasswordMode = PreferenceStore.getWifiConnectType(getApplicationContext()) == 3;
        // 密码方式连接
        WifiUtils.withContext(this)
                .connectWith(connectingSsid, connectingPwd, scanResult, false, autoPasswordMode)
                .setTimeout(15000)
                .onConnectionResult(new ConnectionSuccessListener() {
                    @Override
                    public void success() {
                        AppHelper.logConnect(TAG, "connectWithWpa 连接结束,连接成功");
                        connectSucceeded = true;
                        // A success from the library is checked again. If checkConnectedDevice
                        // refuses, for example because the IP is still 0, the whole join is
                        // retried 2000 ms later through MSG_RECONNECT.
                        if (!checkConnectedDevice()) {
                            handler.sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
                        }
                    }

                    @Override
                    public void failed(ConnectionErrorCode errorCode) {
                        AppHelper.logConnect(TAG, "connectWithWpa 连接结束,连接失败 " + errorCode.toString());
                        if (errorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {
                            // A library timeout can still leave the phone on the target network.
                            // In that case it is handled as a success and none of the failure
                            // messages below are shown.
                            if (isConnectedTo(connectingSsid.replace("\"", ""))) {
                                connectSucceeded = true;
                                checkConnectedDevice();
                                AppHelper.logConnect(TAG, "连接成功，是我们的设备");
                                return;
                            } else {
                                AppHelper.logConnect(TAG, "超时");
                            }
                        }

                        // From here the attempt is over. Each error code picks its message: not
                        // found gives a toast, timeout or scan refusal gives the settings dialog
                        // and clears scanResult, and other codes depend on test mode.
                        connecting = false;
                        dismissConnectingDialog();
                        String defPwd = getString(R.string.defult_pwd);
                        if (errorCode == ConnectionErrorCode.DID_NOT_FIND_NETWORK_BY_SCANNING) {
                            ToastHelper.showShort(getApplicationContext(), getString(R.string.not_found_nearby));
                        } else if (errorCode == ConnectionErrorCode.TIMEOUT_OCCURRED) {
                            scanResult = null;
                            String msg = String.format(getString(R.string.wifi_go_system_set_tips), getString(R.string.connect_timeout), connectingSsid, defPwd);
                            showGoSystemSettingDialog(msg, getString(R.string.cancel), getString(R.string.i_know));
                        } else if (errorCode == ConnectionErrorCode.COULD_NOT_SCAN) {
                            scanResult = null;
                            String msg = String.format(getString(R.string.wifi_go_system_set_tips), getString(R.string.connections_are_too_frequent), connectingSsid, defPwd);
                            showGoSystemSettingDialog(msg, getString(R.string.cancel), getString(R.string.i_know));
                        } else if (!AutoTestConfig.enabled) {
                            String oldMsg = getString(R.string.connect_failed);
                            if (errorCode == ConnectionErrorCode.AUTHENTICATION_ERROR_OCCURRED) {
                                AppHelper.logConnect(TAG, "连接失败，密码错误! WIFI:" + connectingSsid);
                                String tips = getString(R.string.password_error_tips);
                                ToastHelper.showShort(getApplicationContext(), tips);
                                return;
                            } else {
                                oldMsg = oldMsg + " " + errorCode;
                            }

                            String msg = String.format(getString(R.string.wifi_go_system_set_tips), oldMsg, connectingSsid, defPwd);
                            showGoSystemSettingDialog(msg, getString(R.string.cancel), getString(R.string.i_know));

                        }
                    }
                }).start();
    }

    // 是否连接到指定的wifi
    public final boolean isConnectedTo(String ssid) {
        // True only when every check passes: a non-empty SSID, a BSSID that is not all zeros,
        // supplicant state COMPLETED, and matching SSIDs once quotes are removed. For example, a
        // phone reporting "\"cam1\"" matches the argument "cam1".
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return false;
        }

        if (TextUtils.isEmpty(ssid)) {
            return false;
        }

        if (TextUtils.isEmpty(info.getBSSID())) {
            return false;
        }

        if (TextUtils.isEmpty(info.getSSID())) {
            return false;
        }

        if (info.getSupplicantState() == null) {
            return false;
        }

        return ssid.replace("\"", "").equals(info.getSSID().replace("\"", ""))
                && !info.getBSSID().equals("00:00:00:00:00:00")
                && info.getSupplicantState().equals(SupplicantState.COMPLETED);
    }

    public final void showConnectingDialog() {
        AppHelper.logConnect(TAG, "显示等待框");
        // The dialog is built first so a dismissed one is recreated. The show is skipped once the
        // activity is destroyed or finishing, to avoid showing a window for a dead activity.
        ensureConnectingDialog();
        if (isDestroyed() || isFinishing()) {
            return;
        }
        connectingDialog.show();
    }

    public final void startWifiScan() {
        WifiManager wifiManager = (WifiManager) DeviceScanActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // startScan may be throttled and return false. The results read below are whatever the
        // system currently holds, whether or not this scan started.
        boolean result = this.wifiManager.startScan();
        Logger2.debug(TAG, "扫描 START SCANNING....4 扫描结果:" + result);
        if (AutoTestConfig.enabled) {
            Toast.makeText(getApplicationContext(), result ? "刷新成功" : "刷新太频繁", Toast.LENGTH_SHORT).show();
        }
        refreshLayout.setRefreshing(false);
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return;
        }
        scanResults = wifiManager.getScanResults();
        adapter.loadData2();
    }

    /**
     * Shows the permission hint while any Wi-Fi permission is missing. The permission list follows
     * the same API 33 rule as onCreate.
     */
    public final void updatePermissionTips() {
        TextView tvPermissionTips = (TextView) findViewById(R.id.tvPermissionTips);
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = DeviceManagerActivity.wifiPermissionsWithNearby;
        } else {
            permissions = DeviceManagerActivity.wifiPermissions;
        }
        if (!PermissionChecker.hasPermissions(getApplicationContext(), permissions)) {
            tvPermissionTips.setVisibility(View.VISIBLE);
            AppHelper.writeLogFile(TAG, "没有权限", "logConnect.txt");
        } else {
            tvPermissionTips.setVisibility(View.GONE);
            Logger2.debug(TAG, "有权限");
        }
    }

    /**
     * Keeps two parallel lists in which devInfos.get(i) belongs to scanResults.get(i). loadData2
     * restores that after each sort. The shown methods only add rows, so a network stays listed
     * after it drops out of later scans.
     */
    public final class DeviceListAdapter extends BaseAdapter {
        public final DeviceScanActivity activity = DeviceScanActivity.this;
        public ArrayList scanResults;
        public ArrayList<DevInfo> devInfos;
        public View.OnClickListener itemClickListener = null;

        public DeviceListAdapter() {
            this.scanResults = new ArrayList();
            this.devInfos = new ArrayList<>();
        }

        @Override
        public final int getCount() {
            return this.scanResults.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.scanResults.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Rebinds a recycled or new row: filtered-network background, clear and eye buttons,
         * signal level, test-mode auto connect, the password field with its watcher, and the
         * connect button. Every listener captures this position and reads the lists at click time.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(DeviceScanActivity.this.getApplicationContext(), R.layout.device_item_select, null);
                holder = new ViewHolder();
                holder.deviceLayout = (RelativeLayout) convertView.findViewById(R.id.device_item_layout);
                holder.tvSSID = (TextView) convertView.findViewById(R.id.tvWifiName);
                holder.etPasswd = (EditText) convertView.findViewById(R.id.etPasswd);
                holder.btnConnect = (Button) convertView.findViewById(R.id.btnConnect);
                holder.ivClear = (ImageView) convertView.findViewById(R.id.ivClear);
                holder.ivPasswd = (ImageView) convertView.findViewById(R.id.ivPasswd);
                holder.rssi = (TextView) convertView.findViewById(R.id.rssi);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ScanResult result = (ScanResult) this.scanResults.get(position);
            final DevInfo devInfo = this.devInfos.get(position);
            String ssid = result.SSID.replace("\"", "");

            // Filtered SSIDs, added in test mode or after a test-mode preview, get a grey
            // background and are skipped by auto connect.
            boolean filtered = LocalDeviceFilterManager.getInstance().isFiltered(result.SSID, getApplicationContext());
            if (filtered) {
                holder.deviceLayout.setBackgroundColor(0xFF666666);
                m_2.g(new StringBuilder().append("改变过滤设备的背景颜色 "), result.SSID, TAG);
            } else {
                holder.deviceLayout.setBackgroundResource(R.drawable.title_bg);
            }

            // In test mode the clear button filters the network out. Otherwise it only empties
            // that row's password.
            holder.ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AutoTestConfig.enabled) {
                        Logger2.debug(TAG, "过滤设备" + result.SSID);
                        LocalDeviceFilterManager.getInstance().addFilter(result.SSID, getApplicationContext());
                    } else {
                        devInfos.get(position).setPwd("");
                    }

                    notifyDataSetChanged();
                }

            });

            holder.ivPasswd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    devInfos.get(position).setPwdIsDisplay(!devInfos.get(position).isPwdIsDisplay());
                    notifyDataSetChanged();
                }
            });
            holder.tvSSID.setText(ssid);
            holder.ivPasswd.setImageResource(this.devInfos.get(position).isPwdIsDisplay() ? R.drawable.icon_eyes_open : R.drawable.icon_eyes_close);
            holder.etPasswd.setInputType(this.devInfos.get(position).isPwdIsDisplay() ? InputType.TYPE_TEXT_VARIATION_PASSWORD : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));

            //+120
            int level = result.level + 120;

            if (AutoTestConfig.enabled || PreferenceStore.isRssiEnabled(StorageUtils.appContext)) {
                if (level < PreferenceStore.getRssiValue(StorageUtils.appContext)) {
                    holder.rssi.setTextColor(Color.RED);
                } else {
                    holder.rssi.setTextColor(Color.GREEN);
                }
                holder.rssi.setText("" + level);
            }

            // Test-mode auto connect fires when the signal reaches the threshold or the SSID
            // equals the stored name. autoConnectTriggered limits this to one row until onResume.
            // The default password is used, and the dialog message is queued ahead of
            // MSG_AFTER_SELECT_DEV.
            if (AutoTestConfig.enabled) {
                if (level >= PreferenceStore.getRssiValue(StorageUtils.appContext)) {
                    if ((boolean) PreferenceStore.getValue(StorageUtils.appContext, "is_rssi_auto_connect", false)) {
                        if (!autoConnectTriggered && !filtered) {
                            autoConnectTriggered = true;
                            handler.sendEmptyMessage(MSG_SHOW_CONNECTING_DIALOG);
                            scanResult = result;

                            targetSsid = result.SSID.replace("\"", "");
                            targetPwd = getString(R.string.defult_pwd);
                            handler.sendEmptyMessage(MSG_AFTER_SELECT_DEV);
                        }
                    }
                }

                if ((boolean) PreferenceStore.getValue(StorageUtils.appContext, "is_wifiname_auto_connect", false)) {
                    if (((String) PreferenceStore.getValue(StorageUtils.appContext, "wifiname_for_auto_connect", "")).equals(result.SSID.replace("\"", ""))) {
                        if (!autoConnectTriggered && !filtered) {
                            autoConnectTriggered = true;
                            handler.sendEmptyMessage(MSG_SHOW_CONNECTING_DIALOG);
                            scanResult = result;

                            targetSsid = result.SSID.replace("\"", "");
                            targetPwd = getString(R.string.defult_pwd);
                            handler.sendEmptyMessage(MSG_AFTER_SELECT_DEV);
                        }
                    }
                }
            }

            // The previous watcher is removed before the text is set. Otherwise a recycled row
            // would write the new text into the old row's DevInfo.
            if (holder.etPasswd.getTag() instanceof TextWatcher) {
                holder.etPasswd.removeTextChangedListener((TextWatcher) holder.etPasswd.getTag());
            }

            Logger2.debug(TAG, "100001" + " ssid " + ssid + " i = " + position);

            holder.etPasswd.setText(devInfo.getPwd());
            TextWatcher textWatcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    devInfos.get(position).setPwd(s.toString());
                }
            };
            holder.etPasswd.addTextChangedListener(textWatcher1);
            // The watcher is kept in the tag so the next rebind of this view can remove it.
            holder.etPasswd.setTag(textWatcher1);

            // Moves the cursor to the end of the restored password.
            Editable etable = holder.etPasswd.getText();
            if (etable instanceof Spannable) {
                Spannable spanText = etable;
                Selection.setSelection(spanText, etable.length());
            }
            // Tags the button with this row's ScanResult and DevInfo, the two values the
            // activity's listener reads back.
            holder.btnConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        view.setTag(scanResults.get(position));
                        view.setTag(R.id.pwd_item, devInfos.get(position));
                        itemClickListener.onClick(view);
                    }
                }
            });
            return convertView;
        }

        @Override
        public final boolean isEmpty() {
            return this.scanResults.size() == 0;
        }

        /**
         * 过滤相同SSID
         */
        public final boolean addScanResultIfNew(ScanResult temp) {
            // Returns false for an SSID already listed, comparing without quotes. In test mode the
            // existing entry's level is refreshed first. Outside test mode, SSIDs with a stored
            // password entry are also left out. Only a new, permitted SSID is appended, and then
            // it returns true.
            for (ScanResult scan : (ArrayList<ScanResult>) this.scanResults) {
                if (temp.SSID.replace("\"", "").equals(scan.SSID.replace("\"", ""))) {
                    if (AutoTestConfig.enabled) {
                        scan.level = temp.level;
                        Logger2.debug(TAG, "扫描 更新信号 SSID " + temp.SSID + " 信号 " + (temp.level + 120));
                    }
                    return false;
                }
            }

            List<DevInfo> connectedDevInfoList = LocalDevicePwdManager.getInstance().loadDevList(getApplicationContext());
            for (DevInfo item : connectedDevInfoList) {
                if (temp.SSID.replace("\"", "").equals(item.getName().replace("\"", ""))) {
                    if (!AutoTestConfig.enabled) {
                        return false;
                    }
                }
            }

            this.scanResults.add(temp);
            return true;
        }


        /**
         * Synchronized so two reloads cannot interleave their appends to the two lists. Each
         * accepted new network gets a DevInfo with its saved password, or the default one, and may
         * trigger the waiting-SSID connect.
         */
        public final synchronized void loadData2() {
            List<ScanResult> scanResults = DeviceScanActivity.this.scanResults;
            if (scanResults == null) {
                return;
            }
            Logger2.debug(TAG, "6876789 loadData()...");
            for (ScanResult result : scanResults) {
                String ssid = result.SSID.replace("\"", "");

                if (StringUtils.isFilteredDevice(ssid)) {
                    if (addScanResultIfNew(result)) {
                        DevInfo temp = new DevInfo();
                        temp.setName(ssid);
                        String pwd = LocalDevicePwdManager.getInstance().getPassword(getApplicationContext(), ssid);
                        if (TextUtils.isEmpty(pwd)) {
                            temp.setPwd(getString(R.string.defult_pwd));
                        } else {
                            temp.setPwd(pwd);
                        }

                        Logger2.debug(TAG, "100001  " + "扫描到 " + ssid + " 信号 " + result.level);

                        devInfos.add(temp);

                        if (!DeviceScanActivity.this.waitingSsid.equals("") && DeviceScanActivity.this.waitingSsid.equals(ssid)) {
                            Logger2.debug(TAG, "do MSG_CONNECT_AP");
                            DeviceScanActivity.this.handler.sendEmptyMessage(DeviceScanActivity.MSG_CONNECT_AP_WAITTING);
                        }
                    }
                } else {
                    Logger2.debug(TAG, "过滤设备 " + ssid);
                }
            }

            // Sorting reorders only scanResults, so alignDevInfos must run before the views are
            // refreshed, or rows would show another network's password.
            Collections.sort(this.scanResults, new ScanResultComparator(this));
            alignDevInfos();
            notifyDataSetChanged();
        }

        /**
         * Rebuilds devInfos in the order of scanResults by matching unquoted names. The first
         * DevInfo with a matching name is used for each row.
         */
        private void alignDevInfos() {
            ArrayList<DevInfo> ordered = new ArrayList<>();
            for (ScanResult sr : (ArrayList<ScanResult>) this.scanResults) {
                String name = sr.SSID.replace("\"", "");
                for (DevInfo info : this.devInfos) {
                    if (name.equals(info.getName())) {
                        ordered.add(info);
                        break;
                    }
                }
            }
            this.devInfos.clear();
            this.devInfos.addAll(ordered);
        }
    }
}
