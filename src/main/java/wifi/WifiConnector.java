/*
 * Connects the device to a given Wi-Fi network by rewriting the system's list of saved networks.
 * connect starts a ConnectTask on a new thread. The task turns Wi-Fi on and waits while the state
 * is 2, then removes networks saved by earlier runs, and removes but keeps any saved entry for the
 * target SSID. It adds a new configuration from createConfiguration, retries with the other SSID
 * quoting, and falls back to the kept entry. It then signals the handler if one is set, saves,
 * disables any other current network, reassociates and enables the chosen id.
 */
package wifi;

import text.StringBuilderUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import app.support.AppHelper;

import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.Logger2;

public final class WifiConnector {
    /**
     * Set by NetworkRequester.run once its request is built; it stays null when the preference
     * model is not 1.
     */
    public NetworkRequest request;
    public ConnectivityManager connectivityManager;
    public Context context;
    /**
     * Not assigned in this class; while it stays null, tryConnect sends nothing.
     */
    public Handler handler;
    public WifiManager wifiManager;

    public final class ConnectTask implements Runnable {
        public String password;
        public String ssid;
        public int securityType;


        public ConnectTask(String ssid, String password, int security) {
            this.ssid = ssid;
            this.password = password;
            this.securityType = security;
        }


        @Override
        public void run() {
            try {
                if (!WifiConnector.this.wifiManager.isWifiEnabled()) {
                    Logger2.info("WifiAutoConnectManager", "openWifi() false");
                    WifiConnector.this.wifiManager.setWifiEnabled(true);
                }
                // The 200 ms pause gives setWifiEnabled time to change the state before polling
                // starts. An interrupt during this pause reaches the outer catch and ends the
                // task, while interrupts inside the poll loop are ignored and polling goes on.
                Thread.sleep(200);
                // Polls every 100 ms with no time limit, so the task waits for as long as the
                // state stays 2.
                while (WifiConnector.this.wifiManager.getWifiState() == 2) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException interruptedException) {
                    }
                }
                //重新创建 wifi网络配置
                Logger2.info("WifiAutoConnectManager", "18563 开始连接... " + this.ssid);
                // Order matters: stale entries from earlier runs are removed first. Then the entry
                // for this SSID is removed but returned, so it can be restored if neither new
                // configuration is accepted.
                WifiConnector.this.removeSavedNetworks();
                WifiConfiguration oldConfig = removeConfigIfExist(WifiConnector.this, this.ssid);

                WifiConfiguration newConfig =
                        createConfiguration(WifiConnector.this, this.ssid, this.password, this.securityType, false);

                //添加网络
                int netId = WifiConnector.this.wifiManager.addNetwork(newConfig);
                Logger2.info("WifiAutoConnectManager", "18563 " + "netID == " +
                        netId);


                Logger2.info("WifiAutoConnectManager", "18563 addNetwork 1 netId = " + netId);

                // A negative id means addNetwork rejected the configuration. The retry changes
                // only the SSID quoting and rebuilds everything else the same way.
                if (netId < 0) {
                    //获取第二种格式的 网络wifi
                    newConfig =
                            createConfiguration(WifiConnector.this, this.ssid, this.password, this.securityType, true);
                    netId = WifiConnector.this.wifiManager.addNetwork(newConfig);
                    Logger2.info("WifiAutoConnectManager", "18563 addNetwork 2 netId = " + netId);
                }

                // With no old entry to fall back on, netId stays negative and the steps below run
                // with it unchanged.
                if (netId < 0) {
                    // Fall back to the previously saved configuration of this SSID
                    if (oldConfig != null) {
                        // Added again, as removeConfigIfExist may have removed it. A network that
                        // could not be removed, or not added again, keeps its old id.
                        int readdedId = WifiConnector.this.wifiManager.addNetwork(oldConfig);
                        if (readdedId >= 0) {
                            oldConfig.networkId = readdedId;
                        }
                        updateConfigOwner(WifiConnector.this, oldConfig);
                        netId = oldConfig.networkId;
                        Logger2.info("WifiAutoConnectManager", "18563 addNetwork 3 netId = " + netId);
                    }
                }
                // Runs even when every add failed; it only posts message 11, and only if a handler
                // is set.
                WifiConnector.this.tryConnect();

                if (!WifiConnector.this.wifiManager.saveConfiguration()) {

                    Logger2.info("WifiAutoConnectManager", "18563 " + "[connectToWifi] saveConfiguration failed.");
                }

                //开始连接
                WifiInfo connectionInfo = WifiConnector.this.wifiManager.getConnectionInfo();
                // A current connection to a different network is disabled first so the device
                // moves away from it. An id of -1 is skipped, and the target network itself is
                // left alone.
                if (connectionInfo != null && connectionInfo.getNetworkId() != -1 &&
                        connectionInfo.getNetworkId() != netId) {
                    boolean disableNetwork = WifiConnector.this.wifiManager.disableNetwork(connectionInfo.getNetworkId());

                    int networkID = connectionInfo.getNetworkId();
                    Logger2.info("WifiAutoConnectManager", "18563 " + ("[connectToWifi] disableNetwork 1, " + " getNetworkId = " + networkID + " result = " + disableNetwork));
                }
                boolean result = WifiConnector.this.wifiManager.reassociate();
                Logger2.info("WifiAutoConnectManager", "18563 " + ("[connectToWifi] reassociate 3 result = " + result));
                // Passing true asks the system to disable the other networks while enabling this
                // one.
                boolean isEnable = WifiConnector.this.wifiManager.enableNetwork(netId, true);
                // newConfig holds the last configuration that was tried, so after a fallback to
                // the old entry this logs the rejected SSID, not the one that was enabled.
                String text = newConfig.SSID;
                Logger2.info("WifiAutoConnectManager", "18563 " + ("[connectToWifi] - " + text + "  netID: " + netId + ",isEnable:" + isEnable));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


   private  void tryConnect() throws Exception
    {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(11);
        }
    }

    /**
     * Builds a new configuration from scratch and never uses connector. The SSID quoting depends
     * on useDoubleQuotesToSpecify and a manufacturer check. securityType 1, 2 or 3 picks the
     * branch that fills in the rest; any other value leaves only the SSID set.
     */
    public  static  WifiConfiguration createConfiguration(WifiConnector connector,String ssid, String password,int securityType,boolean useDoubleQuotesToSpecify)
    {
        Logger2.info(("WifiAutoConnectManager"), "18563 创建配制 "+ ssid +" Type "+ androidx.fragment.app.a_2.g(securityType));
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        // The XOR turns the flag around on a matching manufacturer. On other devices, false ^ true
        // = true strips the quotes, and a true flag quotes the SSID. On a matching device, false
        // quotes and true strips. So on any device the second addNetwork attempt uses the opposite
        // form from the first.
        if (useDoubleQuotesToSpecify ^ !Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("meizu")) {
            configuration.SSID = stripQuotes(ssid);
        } else {
            configuration.SSID = StringBuilderUtil.concat("\"", ssid, "\"");
        }
        if (securityType == 3) {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        if (securityType == 1) {
            // An empty or null password sets no key, but the auth and key-management bits below
            // are still set.
            if (!TextUtils.isEmpty(password)) {
                // A WEP key of 10, 26 or 58 hex digits is used as is, anything else is quoted
                boolean isHex = false;
                // Example: the 10 characters 0123456789 pass the check and are stored bare. A
                // 10-character key containing g, or any 12-character key, is quoted as text.
                if (password.length() == 10 || password.length() == 26 || password.length() == 58) {
                    isHex = true;
                    for (int i = password.length() - 1; i >= 0; i--) {
                        char c = password.charAt(i);
                        if (!((c >= '0' && c <= '9') || ((c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')))) {
                            isHex = false;
                            break;
                        }
                    }
                }
                if (isHex) {
                    configuration.wepKeys[0] = password;
                } else {
                    configuration.wepKeys[0] = StringBuilderUtil.concat("\"", password, "\"");
                }
            }
            configuration.allowedAuthAlgorithms.set(0);
            configuration.allowedAuthAlgorithms.set(1);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.wepTxKeyIndex = 0;
        }
        if (securityType == 2) {
            configuration.preSharedKey = StringBuilderUtil.concat("\"", password, "\"");
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms.set(0);
            configuration.allowedGroupCiphers.set(2);
            configuration.allowedPairwiseCiphers.set(1);
            configuration.allowedKeyManagement.set(1);
            configuration.allowedGroupCiphers.set(3);
            configuration.allowedPairwiseCiphers.set(2);
            configuration.allowedProtocols.set(1);
            configuration.allowedProtocols.set(0);
            configuration.status = 2;
            configuration.priority = 49616;
        }
        return configuration;
    }

    /**
     * Sets three fields by reflection, in order, then always calls updateNetwork. getDeclaredField
     * looks only at fields declared on the config's own runtime class. The first missing or
     * blocked field throws, so the fields after it are skipped. The error is logged and
     * updateNetwork still runs. Its id is logged but not checked.
     */
    public static  void updateConfigOwner(WifiConnector connector, WifiConfiguration config) {
        Logger2.info("WifiAutoConnectManager", "18563 修改配制 " + config.SSID);
        try {
            Field f2 = config.getClass().getDeclaredField("didSelfAdd");
            f2.setAccessible(true);
            f2.set(config, Boolean.TRUE);
            Field f3 = config.getClass().getDeclaredField("selfAdd");
            f3.setAccessible(true);
            f3.set(config, Boolean.TRUE);
            Field f4 = config.getClass().getDeclaredField("priority");
            f4.setAccessible(true);
            f4.set(config, Integer.valueOf(49616));
        } catch (Exception ex) {
            Logger2.error("WifiAutoConnectManager", StringBuilderUtil.builder(" 18563 ").append(ex.toString()).toString());
        }
        int netId = connector.wifiManager.updateNetwork(config);
        Logger2.error("WifiAutoConnectManager", "18563 " + ("[updateConfigOwner] updateConfigOwner:" + config.SSID + " netid=" + netId));
    }

    /**
     * Each call starts its own thread, so quick repeated calls run their tasks at the same time
     * against the same wifiManager.
     */
    public final void connect(String ssid, String password, int security) {
        AppHelper.logConnect("WifiAutoConnectManager", "345856 开始连接...ssid " + ssid + " password ******");
        new Thread(new  ConnectTask(ssid,password,security)).start();
    }

    public final void removeSavedNetworks() {
        Logger2.info("WifiAutoConnectManager", "18563 删除所有设备wifi");
        List<WifiConfiguration> configedWifiList = wifiManager.getConfiguredNetworks();

        if(configedWifiList != null){
            // Loops over a copy, and a null list becomes an empty one; with nothing to loop over,
            // only saveConfiguration runs.
            configedWifiList = new ArrayList<WifiConfiguration>(configedWifiList);
        } else {
            configedWifiList = new ArrayList<WifiConfiguration>();
        }
        for(WifiConfiguration existingConfig : configedWifiList)
        {
            androidx.appcompat.widget.m_2.g(StringBuilderUtil.builder("18563 获取配制列表" ), existingConfig.SSID, "WifiAutoConnectManager");
            // Networks created by createConfiguration carry priority 49616
            if(existingConfig.priority == 49616 && StringUtils.isFilteredDevice(WifiConnector.stripQuotes(existingConfig.SSID)))
            {
                androidx.appcompat.widget.m_2.g(StringBuilderUtil.builder("18563 删除该网络 " ), existingConfig.SSID, "WifiAutoConnectManager");
                wifiManager.removeNetwork(existingConfig.networkId);
            }
        }

        wifiManager.saveConfiguration();
    }

    /**
     * The fields are assigned before the requester thread starts, because NetworkRequester.run
     * reads connectivityManager and context from this object.
     */
    public WifiConnector(WifiManager wifiManager, ConnectivityManager connectivityManager, Context ctx) {
        this.context = ctx;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        if ( PreferenceStore.getPreModel(context).intValue()  == 1) {
            new Thread(new NetworkRequester(this)).start();
        }
    }

    /**
     * Compares each saved SSID, with its quotes stripped, against ssidStr exactly as given, so a
     * quoted ssidStr never matches. Only the first match is removed and returned, even when
     * removeNetwork fails. Returns null for a null or empty list, or when nothing matches.
     */
    public static WifiConfiguration removeConfigIfExist(WifiConnector connector, String ssidStr) {
        List<WifiConfiguration> configedWifiList = connector.wifiManager.getConfiguredNetworks();
        if (configedWifiList == null || configedWifiList.isEmpty()) {
            Logger2.info(("WifiAutoConnectManager"), "[removeConfigIfExist] 111 return null.");
            return null;
        }
        for (WifiConfiguration config : configedWifiList) {
            if (stripQuotes(config.SSID).equals(ssidStr)) {
                boolean ret = connector.wifiManager.removeNetwork(config.networkId);
                if (!ret) {
                    Logger2.info(("WifiAutoConnectManager"), "[removeConfigIfExist] remove failed: " + config);
                }
                return config;
            }
        }
        return null;
    }


    /**
     * Drops the first and last characters when the string starts with a quote and is longer than
     * two; the last character is not checked. Example: "cam" with its quotes (5 characters) gives
     * cam, a bare pair of quotes is returned unchanged, and null or empty gives an empty string.
     */
    public static String stripQuotes(String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            return  "";
        }
        if (inputString.startsWith("\"") && inputString.length() > 2) {
            return  inputString.substring(1, inputString.length() - 1);
        }
        return inputString;
    }
}
