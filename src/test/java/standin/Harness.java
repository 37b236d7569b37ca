package standin;

import com.selnelor.cameralib.utils.StorageUtils;

import camera.CameraDevice;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

import request.RequestLogger;

/** Starts the stand-in camera once, routes the camera's addresses to it and joins the app's CameraDevice. */
public final class Harness {
    public static StandInCamera camera;
    static File samples;
    /** A video's head: ftyp, then moov with its mvhd (version 0, timescale 1000, duration 60 s). */
    static final byte[] MP4_HEADER = ByteBuffer.allocate(16 + 8 + 108).putInt(16).put("ftypisom".getBytes()).putInt(0)
            .putInt(8 + 108).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
            .putInt(1000).putInt(60_000).array();

    /** The stand-in with sample files: frontVideos front normal videos, one back video, event video and photo. */
    public static StandInCamera camera(int frontVideos) throws Exception {
        if (camera == null) {
            samples = Files.createTempDirectory("standin").toFile();
            camera = new StandInCamera(samples).start();
        }
        // other tests route the camera's addresses to their own stand-ins: take them back
        camera.route();
        long time = System.currentTimeMillis() - 3600_000L;
        for (String dir : new String[]{"front/norm", "back/norm", "front/emr", "front/photo"}) {
            File d = new File(samples, dir);
            d.mkdirs();
            for (File f : d.listFiles()) f.delete();
            int n = dir.equals("front/norm") ? frontVideos : 1;
            for (int i = 0; i < n; i++) {
                File f = new File(d, String.format("%03d.%s", i, dir.endsWith("photo") ? "jpg" : "mp4"));
                byte[] head = dir.endsWith("photo") ? new byte[0] : MP4_HEADER;
                Files.write(f.toPath(), Arrays.copyOf(head, head.length + 2048 + i));
                f.setLastModified(time + i * 60_000L - (dir.equals("front/norm") ? 0 : 7200_000L + dir.length() * 1000L));
            }
        }
        camera.scan();
        camera.reset();
        camera.recording = true;
        camera.sdPresent = true;
        camera.sdNeedsFormat = false;
        camera.emmc = false;
        camera.phones.clear();
        camera.forgetAfterMs = 0;
        camera.clockOffsetMs = 0;
        camera.currentCamera = 0;
        camera.streaming = true;
        return camera;
    }

    /** The app's CameraDevice joined to the family at ip, as the device manager does. */
    public static CameraDevice join(String name, String ip) {
        StorageUtils.appContext = RuntimeEnvironment.getApplication();
        CameraDevice device = StorageUtils.helper;
        device.ip = ip;
        device.deviceId = ip.substring(0, ip.lastIndexOf('.')) + ".100";
        device.switchProtocol(name, ip);
        fresh();
        return device;
    }

    /** The app drops a URL repeated within 500 ms; each step of a test is a new request. */
    public static void fresh() {
        RequestLogger.getInstance().lastUrl = null;
    }
}
