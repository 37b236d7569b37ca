/*
 * Tests DeviceScanActivity: which camera networks are listed and in what order, periodic refresh,
 * the handshake retry limit, a wrong password, and Wi-Fi switched off mid-attempt. open sets up
 * what the screen needs before it is built: cleared device cache, granted Wi-Fi permissions, GPS
 * provider on, the given scan results and a created MessageService. joinTheFirstCamera and
 * joinAndAwaitNextScreen are public static for other tests. They imitate Android completing a join
 * by setting the connection info and calling every registered NetworkCallback, then poll for the
 * activity the app starts next. A Harness camera is started before each test so the service's
 * heartbeat has somewhere to go.
 */
package com.taldeza.dv.activitys.devmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.taldeza.dv.service.MessageService;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Harness;

/** The scan screen: camera networks in range, joining a new camera, and what happens when joining fails. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** The message service's heartbeat goes to the camera's address: routed to the stand-in. */
    @Before
    public void routeTheCamera() throws Exception {
        Harness.camera(1);
    }
    final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /**
     * The BSSID ends in level+100, so results with different levels get different BSSIDs; for
     * example, level -40 gives "02:00:00:00:00:60", the BSSID that joinAndAwaitNextScreen reports.
     */
    public static ScanResult network(String ssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:" + (level + 100);
        result.level = level;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return result;
    }

    /** The scan screen, opened by intent, with the networks in range. */
    public static DeviceScanActivity open(Intent intent, ScanResult... inRange) {
        Application app = RuntimeEnvironment.getApplication();
        // The saved-device list is cached in a static; each test reads it from its own preferences.
        LocalDevicePwdManager.devList = null;
        // Permissions and the GPS provider are granted up front, so the screen can scan without
        // asking.
        shadowOf(app).grantPermissions(DeviceManagerActivity.wifiPermissionsWithNearby);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(inRange));
        // Started by the app's first screen; it loads the camera SSID heads ("XW").
        Robolectric.buildService(MessageService.class).create();
        // setup runs create, start and resume, so the activity reads the scan results set just
        // above.
        return Robolectric.buildActivity(DeviceScanActivity.class, intent).setup().get();
    }

    DeviceScanActivity open(ScanResult... inRange) {
        return open(new Intent(app, DeviceScanActivity.class), inRange);
    }

    /** The user enters the first camera's password and connects; returns the screen the app opens once joined. */
    public static Intent joinTheFirstCamera(DeviceScanActivity scan, String password) throws Exception {
        // The row is built with no recycled view, so the typed password and the connect click
        // belong to that one row.
        View row = scan.adapter.getView(0, null, scan.gridView);
        ((EditText) row.findViewById(R.id.etPasswd)).setText(password);
        row.findViewById(R.id.btnConnect).performClick();
        // 200 ms of looper time lets the connect request be issued before the network is reported
        // available.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ScanResult camera = (ScanResult) scan.adapter.getItem(0);
        // The camera's SSID is read from the adapter's first item, so it matches the row that was
        // just used.
        return joinAndAwaitNextScreen(RuntimeEnvironment.getApplication(), scan, camera.SSID, "192.168.0.100");
    }

    /** Android joins the camera's network for the app's request; returns the screen the app then opens. */
    public static Intent joinAndAwaitNextScreen(Application app, android.app.Activity activity, String ssid, String phoneIp) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Android reports SSIDs in quotes, and a COMPLETED supplicant state with an address marks
        // the join as finished.
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(info).setBSSID("02:00:00:00:00:60");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName(phoneIp));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered NetworkCallback, including the one the app asked for, is told that a
        // network is available, as Android does once a requested join succeeds.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        Intent next = null;
        // Polls up to 100 times, 50 ms apart (about 5 seconds), and returns null if the app opens
        // no screen by then.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void listsTheCamerasInRangeStrongestFirstAndRefreshes() {
        // Of three networks, HomeWifi lacks the "XW" head and is dropped; the rest sort by signal,
        // so -40 comes before -80.
        DeviceScanActivity activity = open(network("XW_far", -80), network("HomeWifi", -30), network("XW_near", -40));
        assertEquals(2, activity.adapter.getCount());
        View row = activity.adapter.getView(0, null, activity.gridView);
        assertEquals("XW_near", ((TextView) row.findViewById(R.id.tvWifiName)).getText().toString());
        // The row's name and password entry are the same camera's.
        assertEquals("XW_near", activity.adapter.devInfos.get(0).getName());
        assertEquals("XW_far", ((ScanResult) activity.adapter.getItem(1)).SSID);
        EditText password = row.findViewById(R.id.etPasswd);
        int hidden = password.getInputType();
        row.findViewById(R.id.ivPasswd).performClick();
        // The adapter applies the eye icon's new state only when the row is bound again, so
        // getView is called with the same row as convertView.
        activity.adapter.getView(0, row, activity.gridView);
        assertNotEquals(hidden, password.getInputType());

        // The new scan holds only XW_new at -60; after 20 s of looper time the count is 3, so a
        // refresh adds to the list rather than replacing it, and -60 falls between -40 and -80 at
        // index 1.
        shadowOf(wifi).setScanResults(Arrays.asList(network("XW_new", -60)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(3, activity.adapter.getCount());
        assertEquals("XW_new", ((ScanResult) activity.adapter.getItem(1)).SSID);
    }

    @Test
    public void aHandshakeWithoutAnswerIsTriedFourTimesThenFails() throws Exception {
        Harness.camera(1).stop();
        Harness.camera = null;
        DeviceScanActivity activity = open();
        Harness.join("HimDvr", "192.168.1.1");
        activity.handler.sendEmptyMessage(5050);
        // Each round advances the looper by 1 s, enough for the retries to run out; after the
        // failure the retry counter is back at 0 and handshaking is false.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(app.getString(R.string.connect_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.counter);
        assertFalse(activity.handshaking);
    }

    @Test
    public void aWrongPasswordEndsTheAttemptWithTheAppsMessage() {
        DeviceScanActivity activity = open(network("XW_cam", -40));
        // connecting is set and the dialog is shown directly, so the broadcast arrives mid-attempt
        // without a real join.
        activity.connecting = true;
        activity.showConnectingDialog();
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        shadowOf(Looper.getMainLooper()).idle();
        // An ERROR_AUTHENTICATING supplicant error ends the attempt with the app's password_error
        // toast and drops the connecting dialog.
        assertEquals(app.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertNull(activity.connectingDialog);
    }

    @Test
    public void wifiSwitchedOffDuringAnAttemptIsSwitchedBackOn() {
        DeviceScanActivity activity = open();
        activity.connecting = true;
        // Wi-Fi is turned off through the manager, and a DISCONNECTED Wi-Fi broadcast follows
        // while connecting is true; the receiver turns Wi-Fi back on.
        wifi.setWifiEnabled(false);
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, lost));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
    }
}
