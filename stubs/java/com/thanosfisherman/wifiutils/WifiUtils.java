// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils, a fork with a 5-argument connectWith; not
// served): joins, leaves and forgets Wi-Fi networks through Android's WifiManager and ConnectivityManager.
package com.thanosfisherman.wifiutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveErrorCode;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;

/**
 * Joins a Wi-Fi network by SSID as a one-shot builder. connectWith, setTimeout and
 * onConnectionResult only set fields. start then checks that Wi-Fi is on, whether that SSID is
 * already joined, and whether it appears in the last scan results. It arms a timeout on the
 * main-thread handler and asks the system to join: a network request on Android 10 and later, a
 * saved configuration before that. finish reports to the listener once, guarded by done, and
 * clears pending handler callbacks so the timeout cannot report again. Because done is never
 * reset, each instance serves one start. disconnect and remove answer their listeners
 * synchronously.
 */
public final class WifiUtils {

    static boolean logEnabled;

    final Context context;
    final WifiManager wifiManager;
    final ConnectivityManager connectivityManager;
    final Handler handler = new Handler(Looper.getMainLooper());

    String ssid;
    String password;
    /** Joins with a WPA3 key instead of a WPA2 one. */
    boolean wpa3;
    long timeoutMs = 30000;
    ConnectionSuccessListener listener;
    boolean done;

    WifiUtils(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public static void enableLog(boolean enabled) {
        logEnabled = enabled;
    }

    static void log(String msg) {
        if (logEnabled) {
            Log.d("WifiUtils", msg);
        }
    }

    /** The fourth flag of the fork is not needed to join here; the network must be in the phone's scan results. */
    public WifiUtils connectWith(String ssid, String password, ScanResult scanResult, boolean flag, boolean wpa3) {
        this.ssid = ssid == null ? "" : ssid.replace("\"", "");
        this.password = password;
        this.wpa3 = wpa3;
        return this;
    }

    public WifiUtils setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    /** Joins the network; the listener hears success, or the failure (not in range, refused), or a timeout. */
    public void start() {
        log("connecting to " + ssid);
        if (!wifiManager.isWifiEnabled() && !wifiManager.setWifiEnabled(true)) {
            finish(ConnectionErrorCode.COULD_NOT_ENABLE_WIFI);
            return;
        }
        if (isConnected()) {
            finish(null);
            return;
        }
        if (!inRange()) {
            finish(ConnectionErrorCode.DID_NOT_FIND_NETWORK_BY_SCANNING);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(isConnected() ? null : ConnectionErrorCode.TIMEOUT_OCCURRED);
            }
        }, timeoutMs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestNetwork();
        } else if (!enableLegacyNetwork()) {
            finish(ConnectionErrorCode.COULD_NOT_CONNECT);
        }
    }

    boolean isConnected() {
        android.net.wifi.WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && info.getSSID() != null && ssid.equals(info.getSSID().replace("\"", ""));
    }

    boolean inRange() {
        for (ScanResult result : wifiManager.getScanResults()) {
            if (ssid.equals(result.SSID.replace("\"", ""))) {
                return true;
            }
        }
        return false;
    }

    void requestNetwork() {
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        if (!TextUtils.isEmpty(password)) {
            if (wpa3) {
                specifier.setWpa3Passphrase(password);
            } else {
                specifier.setWpa2Passphrase(password);
            }
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build();
        connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connectivityManager.bindProcessToNetwork(network);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(null);
                    }
                });
            }

            /** The system could not join the network in range with that key. */
            @Override
            public void onUnavailable() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(ConnectionErrorCode.AUTHENTICATION_ERROR_OCCURRED);
                    }
                });
            }
        });
    }

    @SuppressWarnings("deprecation")
    boolean enableLegacyNetwork() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int id = wifiManager.addNetwork(config);
        return id != -1 && wifiManager.enableNetwork(id, true) && wifiManager.reconnect();
    }

    /** Reports once: success when error is null. */
    void finish(ConnectionErrorCode error) {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacksAndMessages(null);
        log("connect " + ssid + (error == null ? " succeeded" : " failed: " + error));
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.success();
        } else {
            listener.failed(error);
        }
    }

    @SuppressWarnings("deprecation")
    public void disconnect(DisconnectionSuccessListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager.bindProcessToNetwork(null);
        }
        if (wifiManager.disconnect()) {
            listener.success();
        } else {
            listener.failed(DisconnectionErrorCode.COULD_NOT_DISCONNECT);
        }
    }

    /** Forgets the saved network of that SSID. */
    @SuppressWarnings("deprecation")
    public void remove(String ssid, RemoveSuccessListener listener) {
        String quoted = "\"" + ssid.replace("\"", "") + "\"";
        java.util.List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (quoted.equals(config.SSID) && wifiManager.removeNetwork(config.networkId)) {
                    wifiManager.saveConfiguration();
                    listener.success();
                    return;
                }
            }
        }
        listener.failed(RemoveErrorCode.COULD_NOT_REMOVE);
    }
}
