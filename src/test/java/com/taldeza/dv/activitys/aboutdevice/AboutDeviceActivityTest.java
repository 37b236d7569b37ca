/*
 * Tests the camera firmware upgrade from AboutDeviceActivity against UpdateServerFixture and a
 * StandInCamera joined through SettingsCamera. The upgrade helper publishes a package one version
 * code above the camera's, then switches the phone to a home network for the server check. It
 * waits for the upgrade dialog, switches back to the camera's Wi-Fi and accepts. The tests then
 * wait for the stored upgrade start time and compare the bytes the camera received. Further tests
 * cover a partly uploaded package, a refused block, another model's package, the about screen's
 * labels, log sending, a server error and the no-update case.
 */
package com.taldeza.dv.activitys.aboutdevice;

import static com.taldeza.dv.activitys.devsettings.SettingsCamera.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.debug.DbgPreferActivity;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.taldeza.dv.activitys.devsettings.DevicePreferActivity;
import com.taldeza.dv.activitys.devsettings.SettingsCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.support.AppHelper;
import standin.StandInCamera;
import updateserver.UpdateServerFixture;

@RunWith(RobolectricTestRunner.class)
public class AboutDeviceActivityTest {
    StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        UpdateServerFixture.start();
        camera = SettingsCamera.join();
        // The upgrade start time begins at 0, so waits for a value above 0 pass only once a new
        // upgrade has started.
        PreferenceStore.putValue(RuntimeEnvironment.getApplication(), "local_dev_ssid", camera.ssid);
        PreferenceStore.putValue(RuntimeEnvironment.getApplication(), "dev_upgrade_start_time_1", 0);
    }

    /** A Hi package: model at 18-80 and version at 80-145 of its first KB, then its body. */
    static byte[] firmware(String model) {
        // 9000 bytes of value 7; the header area is laid over them from offset 18.
        byte[] pkg = new byte[9000];
        Arrays.fill(pkg, (byte) 7);
        // 127 bytes (145 - 18), padded with spaces. The model goes at its start (absolute 18) and
        // the version text at offset 62 (absolute bytes 80 to 92).
        byte[] head = new byte[145 - 18];
        Arrays.fill(head, (byte) ' ');
        // Works only for a model of at most 127 ASCII characters, where byte count equals
        // model.length().
        System.arraycopy(model.getBytes(StandardCharsets.US_ASCII), 0, head, 0, model.length());
        System.arraycopy("V102020250101".getBytes(StandardCharsets.US_ASCII), 0, head, 62, 13);
        System.arraycopy(head, 0, pkg, 18, head.length);
        return pkg;
    }

    static AboutDeviceActivity checkServer() throws Exception {
        // The server check is made on a home network rather than the camera's Wi-Fi.
        SettingsCamera.onWifi("HomeWiFi");
        AboutDeviceActivity about = Robolectric.buildActivity(AboutDeviceActivity.class).setup().get();
        about.findViewById(R.id.layoutCheckDevUpgrade).performClick();
        return about;
    }

    /** Checks the server, takes the offered firmware: downloaded, then sent to the camera. */
    static AboutDeviceActivity upgrade(byte[] pkg) throws Exception {
        String pkgName = StorageUtils.helper.deviceAttr.getVersionPackageName();
        // One version code above the camera's current one.
        UpdateServerFixture.add(pkgName, StorageUtils.helper.deviceAttr.getVersionCode() + 1, "2.0", "fw.sw", pkg, "new firmware");
        AboutDeviceActivity about = checkServer();
        waitFor(() -> about.upgradeDialog != null && about.upgradeDialog.isAdded());
        // Back on the camera's Wi-Fi before accepting, since the accepted package is then sent to
        // the camera.
        SettingsCamera.onWifi(SettingsCamera.camera.ssid);
        about.upgradeDialog.getView().findViewById(R.id.rightBtn).performClick();
        return about;
    }

    /** About camera: the server's newer firmware is downloaded, then sent to the camera block by block. */
    @Test
    public void newerFirmwareIsDownloadedAndUploadedToTheCamera() throws Exception {
        byte[] pkg = firmware("Hi3556V200-CARRECORDER-STANDIN");

        AboutDeviceActivity about = upgrade(pkg);

        // A start time above 0 marks that the upgrade started; the camera must then hold exactly
        // the package bytes.
        waitFor(() -> PreferenceStore.getDevUpgradeStartTime(about) > 0);
        assertTrue(Arrays.equals(pkg, camera.firmware.toByteArray()));
    }

    @Test
    public void uploadResumesWhereTheCameraStopped() throws Exception {
        byte[] pkg = firmware("Hi3556V200-CARRECORDER-STANDIN");
        // The camera already holds the first 2500 bytes. Ending with exactly the package shows the
        // upload carried on from there; resending everything would leave 11,500 bytes.
        camera.firmware.write(pkg, 0, 2500);

        AboutDeviceActivity about = upgrade(pkg);

        waitFor(() -> PreferenceStore.getDevUpgradeStartTime(about) > 0);
        assertTrue(Arrays.equals(pkg, camera.firmware.toByteArray()));
    }

    /** A block the camera refuses (its card is full) stops the upload: no later block is sent, no upgrade starts. */
    @Test
    public void uploadStopsAtABlockTheCameraRefuses() throws Exception {
        // The package is 1 MB plus 9000 bytes, zero-filled past the firmware. The camera's card
        // totals 1 MB and already holds 1 MB minus 4096 bytes.
        byte[] pkg = Arrays.copyOf(firmware("Hi3556V200-CARRECORDER-STANDIN"), 1024 * 1024 + 9000);
        camera.sdTotalMb = 1;
        camera.firmware.write(pkg, 0, 1024 * 1024 - 4096);
        // Cleared so that only the /sd requests from this upload are counted.
        camera.requests.clear();

        AboutDeviceActivity about = upgrade(pkg);

        waitFor(() -> camera.requests.stream().filter("/sd"::equals).count() == 2);
        // Taking the lock blocks this thread until then, so the counts below can no longer change.
        synchronized (about.upgradeUploader) {
            // the upload thread holds the uploader until it stops
        }
        shadowOf(about.getMainLooper()).idle();
        // Still exactly two, and the camera holds exactly 1024 × 1024 bytes: the block that would
        // pass 1 MB was refused and nothing followed it.
        assertEquals(2, camera.requests.stream().filter("/sd"::equals).count());
        assertEquals(1024 * 1024, camera.firmware.size());
        assertEquals(0, PreferenceStore.getDevUpgradeStartTime(about).intValue());
    }

    @Test
    public void packageTheCameraRefusesIsNotSent() throws Exception {
        // A header naming a different model: the check_pkt_failed toast is expected, nothing
        // reaches the camera, and no upgrade starts.
        AboutDeviceActivity about = upgrade(firmware("Hi3516EV300-OTHER"));

        waitFor(() -> about.getString(R.string.check_pkt_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, camera.firmware.size());
        assertEquals(0, PreferenceStore.getDevUpgradeStartTime(about).intValue());
    }

    /**
     * Camera settings, "about camera": the camera's model and firmware version and the app's version are shown,
     * also when the stored downloaded firmware has no description.
     */
    @Test
    public void aboutCameraShowsModelAndVersions() throws Exception {
        // The stored record has nothing after its last '&'.
        PreferenceStore.setAutoDownloadDevInfo(RuntimeEnvironment.getApplication(), "hime.standin&1027&2.0&fw/hime.standin_1027.sw&");
        DevicePreferActivity settings = Robolectric.buildActivity(DevicePreferActivity.class).setup().get();
        Preference row = waitFor(() -> settings.settingsFragment.findPreference("getdeviceattr.cgi?"));
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        // Opened from the intent the about row started.
        AboutDeviceActivity about = Robolectric.buildActivity(AboutDeviceActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        assertEquals("hime.standin", ((TextView) about.findViewById(R.id.textDevModel)).getText().toString());
        assertEquals("1.0.2.6", ((TextView) about.findViewById(R.id.textFirmwareVersion)).getText().toString());
        assertEquals("20261216_1.0", ((TextView) about.findViewById(R.id.textClientVersion)).getText().toString());
    }

    /** About camera, "send logs": the camera's logs are fetched, then the debug screen shares them. */
    @Test
    public void sendLogFetchesTheCameraLogsForSharing() throws Exception {
        AboutDeviceActivity about = Robolectric.buildActivity(AboutDeviceActivity.class).setup().get();

        about.findViewById(R.id.layoutSendLog).performClick();

        Intent share = waitFor(() -> shadowOf(about).getNextStartedActivity());
        assertEquals(DbgPreferActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("send_log", share.getStringExtra("type"));
        // The log is saved under DevLog/<camera SSID>/camera.log in the app's log directory.
        assertTrue(new File(AppHelper.getLogDir(), "DevLog/" + camera.ssid + "/camera.log").exists());
    }

    @Test
    public void serverErrorIsShown() throws Exception {
        // With the server stopped the check cannot connect, and the toast must carry the
        // ConnectException text.
        UpdateServerFixture.stop();
        try {
            AboutDeviceActivity about = checkServer();
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        } finally {
            // Restarted in finally so later tests find the server running even if the wait times
            // out.
            UpdateServerFixture.restart();
        }
    }

    @Test
    public void noNewerFirmwareSaysLatest() throws Exception {
        AboutDeviceActivity about = checkServer();
        // With no firmware added, the toast shown is the new_dev_version string.
        waitFor(() -> about.getString(R.string.new_dev_version).equals(ShadowToast.getTextOfLatestToast()));
    }
}
