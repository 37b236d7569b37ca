package com.taldeza.dv.activitys.devmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.StorageUtils;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.taldeza.dv.service.MessageService;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Harness;

/** The saved camera on the device list: connect joins its Wi-Fi, shakes hands and opens the live view. */
@RunWith(RobolectricTestRunner.class)
public class SavedCameraConnectTest {
    @Test
    public void connectingTheSavedCameraOpensTheLiveView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Harness.camera(1);
        LocalDevicePwdManager.devList = null;
        LocalDevicePwdManager.getInstance().savePassword("XW_saved", "camera123", app);
        shadowOf(app).grantPermissions(DeviceManagerActivity.wifiPermissionsWithNearby);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Arrays.asList(DeviceScanActivityTest.network("XW_saved", -50)));
        Robolectric.buildService(MessageService.class).create();
        DeviceManagerActivity activity = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();

        activity.findViewById(R.id.btnConnect).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = DeviceScanActivityTest.joinAndAwaitNextScreen(app, activity, "XW_saved", "192.168.1.100");

        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("192.168.1.1", StorageUtils.helper.ip);
        assertEquals("MstartDvrProtocol", StorageUtils.helper.getProtocol().getClass().getSimpleName());
    }
}
