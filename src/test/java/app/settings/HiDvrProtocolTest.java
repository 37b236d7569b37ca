package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import camera.CameraDevice;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Harness;
import standin.StandInCamera;

/** The HiSilicon family's own jobs: speech activation and the device log list. */
@RunWith(RobolectricTestRunner.class)
public class HiDvrProtocolTest {
    @Test
    public void setsSpeechBodyAndReadsSpeechUrl() throws Exception {
        StandInCamera camera = Harness.camera(1);
        CameraDevice device = Harness.join("HiDvr", "192.168.0.1");
        assertEquals(0, device.getProtocol().setSpeechActivateId(device.ip, "abc123"));
        assertEquals("abc123", camera.speechBody);
        Harness.fresh();
        assertTrue(device.getProtocol().getSpeechActivateUrl(device.ip).endsWith("abc123"));
    }

    @Test
    public void downloadsTheDeviceLogs() throws Exception {
        Harness.camera(1);
        CameraDevice device = Harness.join("HiDvr", "192.168.0.1");
        File folder = Files.createTempDirectory("devlog").toFile();
        assertTrue(device.getProtocol().downloadDeviceLog(folder.getAbsolutePath()));
        File log = Files.walk(folder.toPath()).filter(p -> p.endsWith("camera.log")).findFirst().get().toFile();
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("getlogfilelist.cgi"));
    }
}
