/*
 * Serves two packages from UpdateServerFixture, an app package and a firmware package. It stores
 * the camera's SSID, password, package and version code of 110, then opens DeviceManagerActivity
 * without touching it. The helper passes once the firmware file lands in the app's files directory
 * with the served bytes and the auto-download record starts with the package name and version code
 * 120. The app red-dot flag must also be set. The two tests differ only in the firmware
 * description the server sends.
 */
package app.upgrade2;

import static com.taldeza.dv.activitys.devsettings.SettingsCamera.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import updateserver.UpdateServerFixture;

@RunWith(RobolectricTestRunner.class)
public class SilentChecksTest {

    /** The device list checks quietly: a newer app lights the red dots, newer firmware is downloaded for later. */
    @Test
    public void deviceListShowsAppRedDotAndDownloadsNewerFirmware() throws Exception {
        checksWithFirmwareDescription("better");
    }

    /** A firmware meant for the camera's own version, whose description has no end mark. */
    @Test
    public void firmwareForTheCamerasVersionIsDownloaded() throws Exception {
        checksWithFirmwareDescription("specifiedVerCode=110endSpecifiedVerCode desc=better");
    }

    static void checksWithFirmwareDescription(String description) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UpdateServerFixture.start();
        // The app entry has an empty description; only the firmware entry's description varies
        // between the tests.
        UpdateServerFixture.add("com.chewei.hicam", 100, "2.0", "hicam.apk", new byte[100], "");
        byte[] fw = "firmware 120".getBytes("UTF-8");
        // Version code 120 against the stored 110; 120 is also the number the auto-download record
        // must carry.
        File served = UpdateServerFixture.add("HI3556_PKG", 120, "1.2.0", "fw.sw", fw, description);
        // The password is saved under the same SSID that is stored below as the local device.
        LocalDevicePwdManager.getInstance().savePassword("HiDvr_standin", "12345678", app);
        PreferenceStore.putValue(app, "local_dev_ssid", "HiDvr_standin");
        PreferenceStore.putValue(app, "local_dev_package", "HI3556_PKG");
        PreferenceStore.putValue(app, "local_dev_version", "1.1.0");
        PreferenceStore.putValue(app, "local_dev_version_code", 110);

        Robolectric.buildActivity(DeviceManagerActivity.class).setup();

        File downloaded = new File(app.getFilesDir(), "Waycam/upgrade/fw.sw");
        // waitFor comes from SettingsCamera. The record is read as fields joined by '&': the
        // package name first, the version code second.
        waitFor(() -> downloaded.exists() && PreferenceStore.getAutoDownloadDevInfo(app).startsWith("HI3556_PKG&120&"));
        assertArrayEquals(fw, Files.readAllBytes(downloaded.toPath()));
        assertEquals(true, PreferenceStore.getValue(app, "redbot_app_check_upgrade", false));
    }
}
