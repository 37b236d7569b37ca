package record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import camera.CameraDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Harness;
import standin.StandInCamera;

/** The heartbeat that MessageService starts, and the record state the preview asks for once. */
@RunWith(RobolectricTestRunner.class)
public class RecordControllerTest {
    @Test
    public void heartbeatFollowsTheRegistrationAndRecordStateTheCamera() throws Exception {
        StandInCamera camera = Harness.camera(1);
        CameraDevice device = Harness.join("HiDvr", "192.168.0.1");
        RecordController controller = RecordController.getInstance();
        assertEquals(0, device.getProtocol().register(device.ip, device.deviceId));
        if (controller.timer == null) {
            controller.startTimer();
        }
        for (int i = 0; i < 80 && !controller.alive; i++) Thread.sleep(100);
        assertTrue(controller.alive);
        camera.phones.clear();
        for (int i = 0; i < 80 && controller.alive; i++) Thread.sleep(100);
        assertFalse(controller.alive);
        controller.timer.cancel();
        controller.timer = null;
        camera.recording = false;
        Harness.fresh();
        assertEquals(0, controller.queryRecordState(device.ip));
        assertFalse(controller.recording);
    }
}
