package record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import camera.CameraDevice;

import com.taldeza.dv.service.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Harness;
import standin.StandInCamera;

/** The heartbeat that MessageService starts keeps the phone registered with the camera. */
@RunWith(RobolectricTestRunner.class)
public class RecordControllerTest {
    @Test
    public void heartbeatKeepsThePhoneRegistered() throws Exception {
        StandInCamera camera = Harness.camera(1);
        CameraDevice device = Harness.join("HiDvr", "192.168.0.1");
        // The camera forgets a phone it hasn't heard from for 8 s; the service's heartbeat comes every 5 s.
        camera.forgetAfterMs = 8000;
        Robolectric.buildService(MessageService.class).create();
        assertEquals(0, device.getProtocol().register(device.ip, device.deviceId));
        String beat = "checkconnect.cgi?&-ip=" + device.deviceId;
        for (int i = 0; i < 200 && camera.requests.stream().filter(r -> r.endsWith(beat)).count() < 2; i++) Thread.sleep(100);
        Harness.fresh();
        assertTrue(device.getProtocol().sendHeartbeat());
    }
}
