/*
 * Asks the system for a network matching a request with transport type 1, and routes the whole
 * process's traffic through it while that network is available. run builds the request, stores it
 * on the shared connector, and registers a callback: onAvailable binds the process to the network
 * and onLost clears the binding. run reads the connector's connectivity manager and context, so
 * both must be set before it starts. If registering throws a SecurityException, the error is
 * printed and no callback is registered.
 */
package wifi;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;

import text.StringBuilderUtil;

import logging.Logger2;

public final class NetworkRequester implements Runnable {
    public final WifiConnector connector;

    public NetworkRequester(WifiConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void run() {
        NetworkRequest.Builder net_builder = new NetworkRequest.Builder();
        net_builder.addTransportType(1);
        this.connector.request = net_builder.build();
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public final void onAvailable(Network network_1) {
                super.onAvailable(network_1);
                Logger2.info(("WifiAutoConnectManager"), "[NetworkCallback.onAvailable] wifi: " + network_1);
                // API 23 added the instance method bindProcessToNetwork to replace the static
                // setProcessDefaultNetwork, which older releases still use.
                if (Build.VERSION.SDK_INT >= 23) {
                    NetworkRequester.this.connector.connectivityManager.bindProcessToNetwork(network_1);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(network_1);
                }
            }

            @Override
            public final void onLost(Network network_1) {
                super.onLost(network_1);
                Logger2.info(("WifiAutoConnectManager"), "[NetworkCallback.onLost] wifi: " + network_1);
                if (Build.VERSION.SDK_INT >= 23) {
                    // Passing null removes the binding, so traffic goes back to the system default
                    // network once the requested one is lost.
                    NetworkRequester.this.connector.connectivityManager.bindProcessToNetwork(null);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(null);
                }
            }
        };
        try {
            this.connector.connectivityManager.requestNetwork(this.connector.request, networkCallback);
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
            // Only on API 23: if the app may not write system settings, open the write-settings
            // screen for this package.
            if (Build.VERSION.SDK_INT == 23) {
                if (!android.provider.Settings.System.canWrite(this.connector.context)) {
                    Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    // The package: URI opens the settings screen at this app's own entry.
                    intent.setData(Uri.parse(StringBuilderUtil.builder("package:").append(this.connector.context.getPackageName()).toString()));
                    intent.setFlags(268435456);
                    this.connector.context.startActivity(intent);
                }
            }
        }
    }
}
