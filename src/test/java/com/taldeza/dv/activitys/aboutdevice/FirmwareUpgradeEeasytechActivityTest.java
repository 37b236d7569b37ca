package com.taldeza.dv.activitys.aboutdevice;

import static com.taldeza.dv.activitys.devsettings.SettingsCamera.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.taldeza.dv.activitys.devsettings.SettingsCamera;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import request.RequestLogger;
import standin.StandInCamera;
import updateserver.UpdateServerFixture;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeEeasytechActivityTest {

    /** About camera on an eeasytech camera: the server's newer firmware is downloaded, then goes up in one multipart upload. */
    @Test
    public void downloadedFirmwareIsUploadedInOnePiece() throws Exception {
        UpdateServerFixture.start();
        StandInCamera camera = SettingsCamera.join();
        Context app = RuntimeEnvironment.getApplication();
        // The helper's address and protocol are set before the upgrade runs, so the upload goes
        // out through the eeasytechDvr protocol at the camera's address.
        StorageUtils.helper.ip = "192.168.169.1";
        StorageUtils.helper.switchProtocol("eeasytechDvr", "192.168.169.1");
        RequestLogger.getInstance().lastUrl = null;
        PreferenceStore.putValue(app, "local_dev_ssid", camera.ssid);
        // The start time is zeroed so that the later wait ends only when the upgrade screen stores
        // a new, positive time.
        PreferenceStore.putValue(app, "dev_upgrade_start_time_1", 0);
        // A 5000-byte package filled with 5s; a truncated, padded or split upload fails the
        // byte-by-byte comparison at the end.
        byte[] pkg = new byte[5000];
        Arrays.fill(pkg, (byte) 5);

        AboutDeviceActivity about = AboutDeviceActivityTest.upgrade(pkg);
        // The intent that waitFor hands back is the activity the about screen started, and the
        // next line checks which class it names.
        Intent next = waitFor(() -> shadowOf(about).getNextStartedActivity());
        assertEquals(FirmwareUpgradeEeasytechActivity.class.getName(), next.getComponent().getClassName());
        FirmwareUpgradeEeasytechActivity screen = Robolectric.buildActivity(FirmwareUpgradeEeasytechActivity.class, next).setup().get();

        waitFor(() -> PreferenceStore.getDevUpgradeStartTime(screen) > 0);
        String shown = ((TextView) screen.findViewById(R.id.msg)).getText().toString();
        assertEquals(true, shown.startsWith(screen.getString(R.string.upload_success)));
        assertArrayEquals(pkg, camera.firmware.toByteArray());
    }
}
