package com.taldeza.dv.activitys.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.StorageUtils;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivityTest;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.taldeza.dv.service.MessageService;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Harness;

@RunWith(RobolectricTestRunner.class)
public class GuideConnectActivityTest {

    /** A new user adds a camera: Add device, the guide's two pages, Start, the scan, the camera joined, saved and listed. */
    @Test
    public void addDeviceGuideStartJoinsTheCameraAndListsIt() throws Exception {
        Harness.camera(1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(DeviceManagerActivity.wifiPermissionsWithNearby);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(DeviceScanActivityTest.network("XW_cam", -40)));
        Robolectric.buildService(MessageService.class).create();
        ActivityController<DeviceManagerActivity> list = Robolectric.buildActivity(DeviceManagerActivity.class).setup();
        DeviceManagerActivity devices = list.get();
        devices.findViewById(R.id.addDevBig).performClick();
        GuideConnectActivity guide = Robolectric.buildActivity(GuideConnectActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        assertEquals(2, guide.banner.k.getAdapter().getItemCount());

        guide.banner.s.onPageSelected(1);
        assertEquals(View.GONE, guide.firstTip.getVisibility());
        assertEquals(View.VISIBLE, guide.secondTip.getVisibility());

        list.pause();
        guide.findViewById(R.id.btn_test).performClick();
        assertTrue(guide.isFinishing());
        Intent scanIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, scanIntent).setup().get();
        View row = scan.adapter.getView(0, null, scan.gridView);
        EditText password = row.findViewById(R.id.etPasswd);
        int hidden = password.getInputType();
        row.findViewById(R.id.ivPasswd).performClick();
        scan.adapter.getView(0, row, scan.gridView);
        assertNotEquals(hidden, password.getInputType());
        password.setText("camera123");
        row.findViewById(R.id.btnConnect).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = DeviceScanActivityTest.joinAndAwaitNextScreen(app, scan, "XW_cam", "192.168.0.100");
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("192.168.0.1", StorageUtils.helper.ip);
        assertEquals("camera123", LocalDevicePwdManager.getInstance().getPassword(app, "XW_cam"));
        assertTrue(scan.isFinishing());

        // back on the device list, the camera is listed
        list.resume();
        GridView grid = devices.findViewById(R.id.gvDeviceList);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("XW_cam", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvWifiName)).getText().toString());
    }
}
