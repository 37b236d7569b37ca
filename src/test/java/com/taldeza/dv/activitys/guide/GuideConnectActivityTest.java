/*
 * Follows the add-device path end to end: the device list opens the guide, the guide's Start opens
 * the scan, and DeviceScanActivityTest's helpers join the camera. Afterwards it checks that the
 * preview comes next, checks the helper's address and that the password was stored, and checks
 * that the resumed device list shows the camera.
 */
package com.taldeza.dv.activitys.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.StorageUtils;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivityTest;
import com.taldeza.dv.activitys.preview.PreviewActivity;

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
        // The controller is kept so the list can be paused while the guide runs and resumed at the
        // end, as when the user returns to it.
        ActivityController<DeviceManagerActivity> list = Robolectric.buildActivity(DeviceManagerActivity.class).setup();
        DeviceManagerActivity devices = list.get();
        devices.findViewById(R.id.addDevBig).performClick();
        GuideConnectActivity guide = Robolectric.buildActivity(GuideConnectActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        // The guide has two pages, counted through banner.k's adapter.
        assertEquals(2, guide.banner.k.getAdapter().getItemCount());

        // Selecting page 1 through banner.s swaps the visible tip.
        guide.banner.s.onPageSelected(1);
        assertEquals(View.GONE, guide.firstTip.getVisibility());
        assertEquals(View.VISIBLE, guide.secondTip.getVisibility());

        list.pause();
        guide.findViewById(R.id.btn_test).performClick();
        // Start finishes the guide as it opens the scan.
        assertTrue(guide.isFinishing());
        Intent scanIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        // XW_cam is the only network in range, at -40.
        DeviceScanActivity scan = DeviceScanActivityTest.open(scanIntent, DeviceScanActivityTest.network("XW_cam", -40));
        Intent next = DeviceScanActivityTest.joinTheFirstCamera(scan, "camera123");
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("192.168.0.1", StorageUtils.helper.ip);
        assertEquals("camera123", LocalDevicePwdManager.getInstance().getPassword(app, "XW_cam"));
        assertTrue(scan.isFinishing());

        // back on the device list, the camera is listed
        list.resume();
        // After the resume the grid holds one row; getView with a null convertView inflates it so
        // its name can be read.
        GridView grid = devices.findViewById(R.id.gvDeviceList);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("XW_cam", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvWifiName)).getText().toString());
    }
}
