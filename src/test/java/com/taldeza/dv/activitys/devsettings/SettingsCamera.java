/*
 * Prepares the shared StandInCamera and the app's CameraDevice helper for the settings tests, and
 * provides the polling wait they use. join starts the camera once per JVM. On every call it then
 * resets the camera's state and points StorageUtils.helper at it on the HiDvr protocol, reading
 * device attributes and SD info as the device list would. onWifi then reports the phone as
 * connected to the camera's network.
 */
package com.taldeza.dv.activitys.devsettings;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import camera.CameraDevice;

import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.StorageUtils;

import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import request.RequestLogger;
import standin.StandInCamera;

/** The stand-in Hi camera joined as the device list joins it, and the phone's Wi-Fi, for the settings tests. */
public final class SettingsCamera {
    public static StandInCamera camera;

    /**
     * Synchronized so two callers cannot both find camera null and start two servers.
     */
    public static synchronized StandInCamera join() throws Exception {
        if (camera == null) {
            camera = new StandInCamera(Files.createTempDirectory("standin").toFile()).start();
            camera.route();
        }
        // Runs on every call, so each test starts from the same camera state even though the
        // server is reused.
        camera.reset();
        camera.firmware.reset();
        camera.ssid = "HiDvr_standin";
        camera.password = "12345678";
        camera.sdPresent = true;
        StorageUtils.appContext = RuntimeEnvironment.getApplication();
        CameraDevice device = StorageUtils.helper;
        device.ip = "192.168.0.1";
        device.deviceId = "192.168.0.100";
        device.wifiHeadList = new String[]{"HiDvr"};
        device.streamSetting.ssid = camera.ssid;
        device.remark = camera.ssid;
        device.switchProtocol("HiDvr", device.ip);
        // The logger's last URL is cleared after each setup call, so what it holds later comes
        // from the test's own requests rather than from setup.
        RequestLogger.getInstance().lastUrl = null;
        DeviceAttr attr = new DeviceAttr();
        // Attributes are read into a fresh DeviceAttr and only then installed on the device.
        device.getDeviceAttr(attr);
        device.deviceAttr = attr;
        RequestLogger.getInstance().lastUrl = null;
        device.refreshSdInfo();
        RequestLogger.getInstance().lastUrl = null;
        LocalDevicePwdManager.getInstance().savePassword(camera.ssid, camera.password, RuntimeEnvironment.getApplication());
        onWifi(camera.ssid);
        return camera;
    }

    /** The phone's current Wi-Fi. */
    public static void onWifi(String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        // The phone's address matches the deviceId set in join.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.0.100"));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Runs the main looper (its clock too) until the condition holds: a value that is not null or false. */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        // At most 300 rounds, each moving the looper clock by 100 ms and sleeping 30 ms of real
        // time so background threads can progress: 30 s of looper time before it gives up.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = condition.call();
            // Any non-null result other than Boolean.FALSE ends the wait and is returned, so a
            // condition can hand back the object it found.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }
}
