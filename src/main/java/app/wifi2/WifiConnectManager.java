/*
 * Connects the phone to one of the app's device Wi-Fi networks and reports the outcome to an
 * ActivationFailureCallback. connect() is one route: unless an attempt is already running, it
 * enables Wi-Fi, returns early if already on the target, looks up the stored password and hands
 * off to WifiUtils, whose success or failure clears bConnecting. The handler drives a second,
 * scan-based route: MSG_CONNECTOR_TIMEOUT schedules MSG_RECONNECT and a 15 s deadline,
 * MSG_RECONNECT scans and matches the SSID, MSG_SCAN_CUR_MDL calls connectToScanned, and the
 * MSG_CONNECT_SPECIFIED_WIFI message it posts reaches connector.connect. Both routes share
 * bConnecting, connectingSSID, connectingKey, nRetryCount and targetResult.
 */
package app.wifi2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import config.AutoTestConfig;

import com.taldeza.dv.activitys.debug.ActivateSpeechActivity;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

import app.activate.ActivationFailureCallback;

import app.support.AppHelper;

import java.util.List;
import java.util.Objects;

import wifi.WifiConnector;

import logging.Logger2;

/**
 * Drives one connection attempt at a time to a device network, guarded by bConnecting. Scan
 * retries, rescans and the overall timeout are sequenced as messages on the handler below. Every
 * callback use casts to ActivationFailureCallback, so any other ConnectCallback implementation throws
 * ClassCastException.
 */
public final class WifiConnectManager   {

    /**
     * Written by MSG_RECONNECT on a match and read by MSG_SCAN_CUR_MDL and by connect(), which
     * passes it to WifiUtils even when no scan has matched yet (null). It is kept until a later
     * match overwrites it.
     */
    public ScanResult targetResult = null;     // set when a scan finds the target SSID

    /**
     * Static, so it is shared by every instance; in this class it is taken only around the timeout
     * failure report.
     */
    public final static Object LOCK = new Object();

    /**
     * While true, connect() refuses to start another attempt. It is cleared by the WifiUtils
     * callbacks, by notifyFailure, by isConnected returning true and by the give-up branch of the
     * empty-scan case.
     */
    public boolean bConnecting = false;
    public Context context;
    /**
     * Stored unquoted, then compared against scan SSIDs after their quotes are stripped.
     */
    public String connectingSSID = null;      // set in connect()
    /**
     * Filled from LocalDevicePwdManager, but MSG_CONNECT_SPECIFIED_WIFI overwrites it with
     * msg.obj, which is "" for open networks.
     */
    public String connectingKey = null;

    public ConnectCallback callback;

    public WifiManager wifiManager;
    /**
     * A value of 3 marks a fresh search, so only that pass calls startScan. Each miss decrements
     * it, and a miss at 0 gives up and restores 3. Example: misses at 3, 2 and 1 schedule rescans,
     * and the fourth miss (at 0) reports failure.
     */
    public int nRetryCount = 3;     // scan retries left

    public WifiConnector connector;

    public WifiConnectManager(Context context)  {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connector = new WifiConnector(wifiManager, connectivityManager, this.context);
        // The handler field initializer runs before the constructor body, so handler is already
        // non-null here.
        connector.handler = handler;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
     * manager must be built on a thread that has one; every case below runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Blocks the handler thread instead of posting a delay: 400 ms, or 3000 + 400 =
                // 3400 ms when the stored pre-model is 1.
                case MSG_CONNECTOR_HANDSHAKE: {
                    bConnecting = true;
                    try {
                        Integer integer = PreferenceStore.getPreModel(context);
                        if (integer == 1) {
                            Thread.sleep(3000);
                        }
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Starts the scan route: the first MSG_RECONNECT comes after 8 s and the overall
                // deadline after 15 s, so the scan loop has about 7 s before the timeout judges
                // it.
                case MSG_CONNECTOR_TIMEOUT:
                    // Fails fast with NullPointerException if connector is null.
                    Objects.requireNonNull(connector);
                    Logger2.trace("MSG_CONNECT_TIMEOUT");
                    bConnecting = true;
                    AppHelper.logConnect("WififConnectManager","bConnecting = true wac.setHandler");
                    AppHelper.logConnect("WififConnectManager","wac.setHandler MSG_RECONNECT 8000");
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 8000);
                    //连接超时15秒
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 15000);
                    AppHelper.logConnect("WififConnectManager","15秒后超时");
                    break;

                // connect to the target found by the scan
                case MSG_SCAN_CUR_MDL:
                    // Called with a null targetResult, connectToScanned only logs a warning and
                    // returns.
                    connectToScanned(targetResult);
                    break;

                case MSG_CONNECT_SPECIFIED_WIFI:
                    // Despite the variable name, msg.obj holds the password that connectToScanned
                    // attached, not an SSID.
                    String strRouterSSID = (String) msg.obj;
                    connectingKey = strRouterSSID;
                    // connectToScanned always sets arg1 to SECURITY_WPA, so this branch is always
                    // taken. The real security type comes from the password: "" selects
                    // SECURITY_NONE (3), anything else SECURITY_WPA (2).
                    if (msg.arg1 == SECURITY_WPA) {
                        try {
                            Logger2.info("WififConnectManager", "wifi connect ssid = " + connectingSSID + ", connectingKey = ***");
                            connector.connect(connectingSSID, strRouterSSID, "".equals(strRouterSSID) ?  SECURITY_NONE : SECURITY_WPA);
                        } catch (Exception ex) {
                            // Any exception becomes failure code 3, which also clears bConnecting
                            // and cancels the pending rescan and deadline.
                            notifyFailure(3, "wifi连接异常！");
                        }

                    }
                    break;

                case MSG_CONNECT_TIMEOUT:
                    AppHelper.logConnect("WififConnectManager", "超时");
                    // Resets the budget so the next search again starts with startScan.
                    nRetryCount = 3;

                    // Cancels a pending rescan so the loop cannot keep running after the deadline.
                    removeMessages(MSG_RECONNECT);

                    // If the phone reached the target and has an IP, the deadline ends quietly
                    // with no callback; isConnected has already cleared bConnecting on that path.
                    if (isConnectedTo(connectingSSID) && isConnected(WifiConnectManager.this)) {
                        AppHelper.logConnect("WififConnectManager","bConnecting = false MSG_CONNECT_TIMEOUT connected() = true");
                        bConnecting = false;
                        return;
                    }

                    synchronized (LOCK) {
                        Logger2.info("WififConnectManager", "bConnecting = false MSG_CONNECT_TIMEOUT 超时");
                        // Otherwise failure code 4 is reported.
                        notifyFailure(4, "超时");
                    }
                    break;
                // rescan and connect once the target network shows up
                case MSG_RECONNECT:
                    // If the phone is already associated with the target, nothing is rescheduled.
                    // The deadline is cancelled only when isConnected also confirms an IP;
                    // otherwise the pending timeout still decides the outcome.
                    if (isConnectedTo(connectingSSID)) {
                        if (isConnected(WifiConnectManager.this)) {
                            removeMessages(MSG_CONNECT_TIMEOUT);
                        }
                        return;
                    }

                    AppHelper.logConnect("WififConnectManager", "MSG_RECONNECT loadData() ");
                    // Copies connectingSSID before scanning so the whole pass compares against one
                    // value.
                    String ssid = connectingSSID;

                    synchronized (WifiConnectManager.this) {
                        {
                            AppHelper.logConnect("WififConnectManager", "loadData() " + ssid);
                            //SCAN只第一次的枚举用
                            if (nRetryCount == 3) {
                                AppHelper.logConnect("WififConnectManager","345856 START SCANNING....2");
                                wifiManager.startScan();
                            }
                            List<ScanResult> scanResults = wifiManager.getScanResults();

                            boolean bRecongize = false;
                            if (scanResults != null && scanResults.size() >= 1) {
                                AppHelper.logConnect("WififConnectManager", "345856 开始遍历WIFI列表...");
                                for (ScanResult scanResult : scanResults) {
                                    String strSSID = scanResult.SSID;
                                    // SSIDs can arrive wrapped in quotes, so both sides of the
                                    // match are compared with quotes stripped.
                                    strSSID = strSSID.replace("\"", "");
                                    Logger2.info("123456", "搜索到 " + strSSID + " result.level " + scanResult.level);//信号强度
                                    if (StringUtils.isFilteredDevice(strSSID)) {//只处理我们设备的WIFI
                                        //自动测试模式 自动判定为匹配
                                        if (AutoTestConfig.isAutoTestToggle) {
                                            Logger2.info("123456", "isAutoTestToggle ");
                                            connectToScanned(scanResult);
                                            bRecongize = true;
                                            break;
                                        }
                                        if (strSSID.equals(ssid.replace("\"", ""))) {
                                            bRecongize = true;
                                            targetResult = scanResult;
                                            // When the pre-model is 1, the connect message is
                                            // posted 1 s later; otherwise it is queued at once.
                                            // Either way it reads targetResult, set just above.
                                            if (PreferenceStore.getPreModel(context) == 1) {
                                                AppHelper.logConnect("WififConnectManager", "345856 匹配到 " + strSSID + " 1秒后连接");
                                                handler.sendEmptyMessageDelayed(MSG_SCAN_CUR_MDL, 1000); //1秒后连接目标WIFI
                                            } else{
                                                AppHelper.logConnect("WififConnectManager", "345856 匹配到 " + strSSID);
                                                handler.sendEmptyMessage(MSG_SCAN_CUR_MDL);
                                            }
                                            break;
                                        }
                                    }
                                }
                                // target not in the list: retry or give up
                                if (!bRecongize) {
                                    // A non-empty list without the target retries after 7 s. Once
                                    // the budget is spent, failure code 1 is reported and the
                                    // counter is restored to 3.
                                    if (nRetryCount < 1) {
                                        nRetryCount = 3;
                                        notifyFailure(1, "附近没有搜索到 " + ssid);
                                    } else {
                                        nRetryCount--;
                                        Logger2.info("WifiAutoConnectManager", "没有扫描到设备，1秒后重新扫描...");
                                        AppHelper.logConnect("WififConnectManager", "MSG_RECONNECT 7000");
                                        handler.sendEmptyMessageDelayed(MSG_RECONNECT, 7000);
                                    }
                                }
                            } else {
                                // A null or empty scan list retries sooner, after 1 s, with the
                                // same 3-retry budget.
                                if (nRetryCount < 1) {
                                    nRetryCount = 3;
                                    AppHelper.logConnect("WififConnectManager","345856 附近没有搜索到..." + ssid);
                                    notifyFailure(1, "附近没有搜索到 " + ssid);
                                    // bConnecting is cleared only when the search gives up.
                                    bConnecting = false;
                                } else {
                                    nRetryCount--;
                                    AppHelper.logConnect("WififConnectManager","345856 没有扫描到设备，1秒后重新扫描..." + ssid);
                                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 1000);
                                }
                            }
                        }
                    }
                    break;

            }
            // Handler's default handleMessage does nothing, so this call adds no behaviour.
            super.handleMessage(msg);
        }
    };


    // connect to wifi if exist
    public final void connect(String ssid) {
        AppHelper.logConnect("WififConnectManager","345856 开始连接 " + ssid);
        // A second call during an attempt is rejected through the callback and does not replace
        // connectingSSID.
        if (bConnecting) {
            AppHelper.logConnect("WififConnectManager","345856 正在连接..结束 " + ssid);
            if (callback != null) {
                ((ActivationFailureCallback) callback).onConnectFailed("正在连接...,");
            }
            return;
        }

        // Only the stored copy is unquoted; isConnectedTo and the password lookup below still
        // receive the raw argument and strip quotes themselves.
        connectingSSID = StringUtils.unquote(ssid);

        if (!wifiManager.isWifiEnabled())
        {
            AppHelper.logConnect("WififConnectManager","345856 未始能WIFI 待始能");
            // This only requests enabling; the code does not wait for Wi-Fi to come up before
            // continuing.
            wifiManager.setWifiEnabled(true);
        }

        // Already on the target network: the method returns without notifying the callback.
        if (isConnectedTo(ssid)) {  //连接成功
            AppHelper.logConnect("WififConnectManager","345856 已经连上了，结束");
            bConnecting = false;
            return;
        }

        if (callback != null) {
            ActivationFailureCallback speechCallback = (ActivationFailureCallback) callback;
            Logger2.info(speechCallback.activity.logTag, "开始连接");
            speechCallback.activity.appendTip("开始连接...");
        }
        // Resets the scan budget, although this route hands the connection to WifiUtils rather
        // than to the handler loop.
        nRetryCount = 3;
        AppHelper.logConnect("WififConnectManager","bConnecting = true");

        Logger2.trace("MSG_CONNECT_TIMEOUT1");

        bConnecting = true;

        {
            // Passwords are looked up by the quote-stripped SSID, the same key connectToScanned
            // uses.
            connectingKey = LocalDevicePwdManager.getInstance().getPassword(context, ssid.replace("\"", ""));
            // A Wi-Fi connect type of 3 sets the last flag passed to connectWith.
            final boolean isLocationOn = PreferenceStore.getWifiConnectType(context) == 3;
            // WifiUtils gives up after 15000 ms. Both its success and failed callbacks clear
            // bConnecting, so this route never depends on the handler's timeout.
            WifiUtils.withContext(context)
                    .connectWith(ssid, connectingKey
                            , targetResult, false, isLocationOn)
                    .setTimeout(15000)
                    .onConnectionResult(new ConnectionSuccessListener() {
                        @Override
                        public void success() {
                            Logger2.info("WififConnectManager", "WifiUtils 连接成功");
                            bConnecting = false;
                            if (callback != null) {
                                ActivateSpeechActivity.onWifiConnected(((ActivationFailureCallback) callback).activity);
                            }
                        }

                        @Override
                        public void failed(ConnectionErrorCode errorCode) {
                            Logger2.info("WififConnectManager", "连接失败 " + errorCode);
                            bConnecting = false;
                            if (callback != null) {
                                // Whatever the error code, the callback receives onConnectFailed
                                // with an empty message.
                                switch (errorCode){

                                    case COULD_NOT_SCAN:
                                    case USER_CANCELLED:
                                    case TIMEOUT_OCCURRED:
                                    case COULD_NOT_CONNECT:
                                        ((ActivationFailureCallback) callback).onConnectFailed("");
                                        break;

                                    case COULD_NOT_ENABLE_WIFI:
                                    case AUTHENTICATION_ERROR_OCCURRED:
                                    case DID_NOT_FIND_NETWORK_BY_SCANNING:
                                    default:
                                        ((ActivationFailureCallback) callback).onConnectFailed("");
                                        break;
                                }
                            }
                        }
                    }).start();
        }
    }

    // requests a connection to the scanned network
    public final void connectToScanned(ScanResult scanResult) {
        if (scanResult == null) {
            Logger2.warn("123456", "scanResult == null");
            return;
        }

        //OPEN模式
        if (!scanResult.capabilities.contains("WPA") && !scanResult.capabilities.contains("WEP")) {
            Logger2.info("WififConnectManager", scanResult.SSID + " NO PASSWORD");
            Logger2.warn("123456", "没有密码");
            Message dc = handler.obtainMessage();
            dc.what = MSG_CONNECT_SPECIFIED_WIFI;   //连接到对应的WIFI
            dc.arg1 = SECURITY_WPA;
            dc.obj = "";
            handler.sendMessage(dc);
            return;
        }


        // Done only on the secured path; open networks return before this point.
        StorageUtils.helper.ip = StorageUtils.helper.fallbackIp;
        connectingKey = LocalDevicePwdManager.getInstance().getPassword(context, scanResult.SSID.replace("\"", ""));

        // The connection itself happens later, when the handler processes this message on its own
        // thread.
        Message dc = handler.obtainMessage();
        dc.what = MSG_CONNECT_SPECIFIED_WIFI;   //连接到对应的WIFI
        dc.arg1 = SECURITY_WPA;
        dc.obj = connectingKey;
        handler.sendMessage(dc);
    }

    // true once the phone is on one of our device networks and has an IP address
    public static boolean isConnected(WifiConnectManager manager) {
        if (!manager.bConnecting) {
            AppHelper.logConnect("WififConnectManager","connected bConnecting == false");
            return false;
        }

        WifiInfo currentInfo = manager.wifiManager.getConnectionInfo();

        SupplicantState supState = currentInfo.getSupplicantState();
        NetworkInfo.DetailedState detailState = WifiInfo.getDetailedStateOf(supState);

        Logger2.info("WififConnectManager", "currentInfo ssid :" + currentInfo.getSSID()
                + ", connectingSSID :" + manager.connectingSSID
                + " getBSSID() " + currentInfo.getBSSID());
        Logger2.info("WififConnectManager", "detailState = " + detailState.toString()
                + ", currentInfo.getIpAddress() =" + currentInfo.getIpAddress());

        String ssid = currentInfo.getSSID();
        // A null SSID falls through to the final return false.
        if (ssid == null) {
            AppHelper.logConnect("WififConnectManager","currentInfo.getSSID() == null");
        } else {

            //不是我们的设备
            if (!StringUtils.isFilteredDevice(currentInfo.getSSID().replace("\"", ""))) {
                AppHelper.logConnect("WififConnectManager","不是我们的设备");
                return false;
            }

            //非连接成功
            if (detailState != NetworkInfo.DetailedState.CONNECTED && detailState != NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                AppHelper.logConnect("WififConnectManager","detailState != CONNECTED OBTAINING_IPADDR");
                return false;
            }

            //还没有IP
            if (currentInfo.getIpAddress() == 0) {
                AppHelper.logConnect("WififConnectManager", "IpAddress() == 0");
                return false;
            }

            // Side effect: a successful check ends the attempt by clearing bConnecting.
            manager.bConnecting = false;
            return true;
        }
        return false;
    }

    /**
     * Checks run in order, and only the first failing one is logged. It returns true only when the
     * quote-stripped SSIDs match, the BSSID is not all zeros and the supplicant state is
     * COMPLETED; no IP is required. Example: "\"ABC\"" matches a current SSID of ABC.
     */
    public final boolean isConnectedTo(String ssid) {
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        String strError = null;
        if (currentInfo == null)
            strError = "currentInfo == null";
        else if (TextUtils.isEmpty(ssid))
            strError = "ssid == null";
        else if (TextUtils.isEmpty(currentInfo.getBSSID()))
            strError = "currentInfo.getBSSID() == null";
        else if (TextUtils.isEmpty(currentInfo.getSSID()))
            strError = "currentInfo.getSSID() == null";
        else if (currentInfo.getSupplicantState() == null)
            strError = "currentInfo.getSupplicantState() == null";
        else
            return ssid.replace("\"", "").equals(currentInfo.getSSID().replace("\"", ""))
                    && !currentInfo.getBSSID().equals("00:00:00:00:00:00")
                    && currentInfo.getSupplicantState().equals(SupplicantState.COMPLETED);
        AppHelper.logSpeech("WififConnectManager", strError);
        return false;
    }

    // stops the pending rescan and timeout and reports the error
    public final void notifyFailure(int errorCode, String message) {
        bConnecting = false;
        handler.removeMessages(MSG_RECONNECT);
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        if (callback != null) {
            ((ActivationFailureCallback) callback).onConnectFailed(message);
        }
    }

    /**
     * Message what codes for the handler; only their distinctness matters to the switch.
     */
    private final static int MSG_CONNECTOR_HANDSHAKE = 10;
    private final static int MSG_CONNECTOR_TIMEOUT = 11;
    private final static int MSG_RECONNECT = 5004;      //自动重连...
    private final static int MSG_CONNECT_TIMEOUT = 5001;
    private final static int MSG_SCAN_CUR_MDL = 5005;
    private final static int MSG_CONNECT_SPECIFIED_WIFI = 5008;

    /**
     * Security types passed to connector.connect, chosen by whether the password is empty.
     */
    private final static int SECURITY_WPA = 2;
    private final static int SECURITY_NONE = 3;
}
