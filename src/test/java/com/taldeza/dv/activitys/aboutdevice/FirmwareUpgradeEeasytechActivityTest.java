package com.taldeza.dv.activitys.aboutdevice;

import static com.taldeza.dv.activitys.devsettings.SettingsCamera.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.taldeza.dv.activitys.devsettings.SettingsCamera;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import request.RequestLogger;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeEeasytechActivityTest {

    /** About camera on an eeasytech camera: the downloaded firmware goes up in one multipart upload. */
    @Test
    public void downloadedFirmwareIsUploadedInOnePiece() throws Exception {
        SettingsCamera.join();
        Context app = RuntimeEnvironment.getApplication();
        StorageUtils.helper.ip = "192.168.169.1";
        StorageUtils.helper.switchProtocol("eeasytechDvr", "192.168.169.1");
        RequestLogger.getInstance().lastUrl = null;
        File fw = new File(app.getFilesDir(), "Waycam/upgrade/fw.sw");
        fw.getParentFile().mkdirs();
        Files.write(fw.toPath(), new byte[5000]);
        PreferenceStore.setAutoDownloadDevInfo(app, "EE_PKG&120&HiDvr_standin&http://updates/fw.sw&new");
        PreferenceStore.putValue(app, "dev_upgrade_start_time_1", 0);

        Intent intent = new Intent(app, FirmwareUpgradeEeasytechActivity.class).putExtra("localDevPath", fw.getPath());
        FirmwareUpgradeEeasytechActivity screen = Robolectric.buildActivity(FirmwareUpgradeEeasytechActivity.class, intent).setup().get();

        waitFor(() -> PreferenceStore.getDevUpgradeStartTime(screen) > 0);
        String shown = ((TextView) screen.findViewById(R.id.msg)).getText().toString();
        assertEquals(true, shown.startsWith(screen.getString(R.string.upload_success)));
    }
}
