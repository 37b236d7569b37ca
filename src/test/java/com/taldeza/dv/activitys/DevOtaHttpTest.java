/*
 * Sets up a phone connected to an SSID starting with XW and joined to an eeasytechDvr camera. An 8
 * KB zero-filled otafirmware.bin is written to external storage, then DevOtaHttp is opened and
 * upload clicked. The test idles the main looper and polls for up to about 10 s until the camera
 * logs a request starting with /upload/mnt/sdcard/. If none does, the final assertion prints every
 * request.
 */
package com.taldeza.dv.activitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.StorageUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Harness;
import standin.StandInCamera;

/** The debug firmware upload posts /sdcard/otafirmware.bin to the eeasytech camera. */
@RunWith(RobolectricTestRunner.class)
public class DevOtaHttpTest {
    @Test
    public void uploadPostsTheFirmwareToTheCamera() throws Exception {
        StandInCamera camera = Harness.camera(1);
        Harness.join("eeasytechDvr", "192.168.169.1");
        // The SSID set below begins with the single prefix listed here.
        StorageUtils.helper.wifiHeadList = new String[]{"XW"};
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Android reports SSIDs wrapped in double quotes, so the value is set with them.
        shadowOf(info).setSSID("\"XW_standin\"");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Files.write(new File(Environment.getExternalStorageDirectory(), "otafirmware.bin").toPath(), new byte[8192]);

        DevOtaHttp activity = Robolectric.buildActivity(DevOtaHttp.class).setup().get();
        activity.findViewById(R.id.upload).performClick();
        for (int i = 0; i < 200 && camera.requests.stream().noneMatch(r -> r.startsWith("/upload/mnt/sdcard/")); i++) {
            // Idles the main looper between checks so that work posted to the UI thread after the
            // click gets run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(camera.requests.toString(), camera.requests.stream().anyMatch(r -> r.startsWith("/upload/mnt/sdcard/")));
    }
}
