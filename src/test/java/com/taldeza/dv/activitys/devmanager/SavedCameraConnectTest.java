/*
 * Drives the device list's Connect button for one saved camera under Robolectric and checks where
 * it ends up. Each test first routes the camera through Harness. connect then seeds the saved
 * password, permissions, location, scan results and a MessageService, builds DeviceManagerActivity
 * and clicks Connect. The success case hands over to DeviceScanActivityTest's join helper and
 * checks the next screen, the helper's address and the chosen protocol. The failure case checks
 * the toast and that the connecting flag falls back to false.
 */
package com.taldeza.dv.activitys.devmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.StorageUtils;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.taldeza.dv.service.MessageService;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Harness;

/** The saved camera on the device list: connect joins its Wi-Fi, shakes hands and opens the live view. */
@RunWith(RobolectricTestRunner.class)
public class SavedCameraConnectTest {
    /**
     * Robolectric's application, used for every system-service shadow set up below and by the
     * password store.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** The message service's heartbeat goes to the camera's address: routed to the stand-in. */
    @Before
    public void routeTheCamera() throws Exception {
        Harness.camera(1);
    }

    /** The device list with the saved camera XW_saved, its Connect pressed while these networks are in range. */
    DeviceManagerActivity connect(ScanResult... inRange) {
        // connect runs twice in one test and devList is static, so it is cleared before the
        // password is saved again.
        LocalDevicePwdManager.devList = null;
        LocalDevicePwdManager.getInstance().savePassword("XW_saved", "camera123", app);
        shadowOf(app).grantPermissions(DeviceManagerActivity.wifiPermissionsWithNearby);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only the given networks are reported as in range; the failure test leaves the saved SSID
        // out of this list the first time.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(inRange));
        Robolectric.buildService(MessageService.class).create();
        DeviceManagerActivity activity = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();

        activity.findViewById(R.id.btnConnect).performClick();
        // Advances the looper clock by 200 ms so work the click posted with a delay has run before
        // the caller checks toasts or state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    @Test
    public void connectingTheSavedCameraOpensTheLiveView() throws Exception {
        Harness.camera(1);
        DeviceManagerActivity activity = connect(DeviceScanActivityTest.network("XW_saved", -50));
        Intent next = DeviceScanActivityTest.joinAndAwaitNextScreen(app, activity, "XW_saved", "192.168.1.100");

        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("192.168.1.1", StorageUtils.helper.ip);
        assertEquals("MstartDvrProtocol", StorageUtils.helper.getProtocol().getClass().getSimpleName());
    }

    @Test
    public void aCameraNotInRangeAndAJoinTheSystemRefusesEachGiveTheAppsMessage() {
        // Only HomeWifi is in range, so the saved camera is not found.
        DeviceManagerActivity activity = connect(DeviceScanActivityTest.network("HomeWifi", -30));
        assertEquals(app.getString(R.string.not_found_nearby), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.connecting);

        activity = connect(DeviceScanActivityTest.network("XW_saved", -50));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered NetworkCallback is told the network is unavailable, as when the system
        // refuses the join.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onUnavailable();
        }
        // Runs the posted reaction so the toast is there to read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.password_error_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.connecting);
    }
}
