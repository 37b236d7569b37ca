/*
 * Starts SocketServer on the phone's TCP port for a camera joined as HiDvr, and collects every
 * text it reports through its listener. The collected texts are then checked against the device
 * protocol. GPS pushes are repeated until the first message arrives, since the server may not be
 * listening yet when the camera first pushes. That first message must parse as a command reply
 * carrying the camera's latitude and a speed of 36. A stop request must then bring a STATEMNG_STOP
 * event, and a raw socket left open shows that a sender that never closes is still heard.
 */
package app.socket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import camera.CameraDevice;

import com.prirolix.mapoper.Bean.DevGpsBean;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Harness;
import standin.StandInCamera;

/** The HiSilicon camera's pushes to the phone's port 9002 (live GPS, record state), read as the preview reads them. */
@RunWith(RobolectricTestRunner.class)
public class SocketServerTest {
    @Test
    public void receivesTheCamerasGpsAndRecordState() throws Exception {
        StandInCamera camera = Harness.camera(1);
        CameraDevice device = Harness.join("HiDvr", "192.168.0.1");
        // The listener adds while this thread polls, so the list must allow concurrent reads and
        // writes.
        List<String> messages = new CopyOnWriteArrayList<>();
        SocketServer server = new SocketServer(RuntimeEnvironment.getApplication());
        server.setPort(device.ip, StandInCamera.PHONE_TCP_PORT);
        server.setListener((from, text) -> messages.add(text));
        server.start();
        // Up to 50 tries 100 ms apart, about 5 s; pushing again covers a push sent before the
        // server listened. If nothing arrives, messages.get(0) below throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 50 && messages.isEmpty(); i++) {
            camera.pushGps(StandInCamera.HI);
            Thread.sleep(100);
        }
        assertTrue(device.getProtocol().isCommandReply(messages.get(0)));
        DevGpsBean gps = device.getProtocol().parseGps(messages.get(0));
        assertEquals(camera.latitude, gps.getLatitude(), 1e-6);
        assertEquals(36.0, gps.getSpeed(), 1e-6);
        // The phone registers before recording is stopped, and the stop must then show up as the
        // last message.
        assertEquals(0, device.getProtocol().register(device.ip, device.deviceId));
        Harness.fresh();
        assertEquals(0, device.queryRecords("stop").index);
        // Waits up to about 5 s for the word; the assertion after it checks the exact JSON field,
        // not just the word.
        for (int i = 0; i < 50 && !messages.get(messages.size() - 1).contains("STATEMNG_STOP"); i++) Thread.sleep(100);
        assertTrue(messages.get(messages.size() - 1).contains("\"eventid\":\"STATEMNG_STOP\""));

        // A camera that keeps its connection open: the message is taken when the read times out.
        try (Socket open = new Socket("127.0.0.1", StandInCamera.PHONE_TCP_PORT)) {
            // Written without a line end and before the socket closes, so these bytes alone have
            // to make the message.
            open.getOutputStream().write("STATEMNG_START".getBytes("UTF-8"));
            for (int i = 0; i < 50 && !messages.contains("STATEMNG_START"); i++) Thread.sleep(100);
        }
        // Shut down before the last assertion, so a failing check does not leave the server
        // listening on the port for later tests.
        server.onDestroy();
        assertTrue(messages.contains("STATEMNG_START"));
    }
}
