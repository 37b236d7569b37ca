package app.menu;

import static org.junit.Assert.assertEquals;

import camera.CameraDevice;

import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.device.bean.SdInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import protocol.DeviceProtocol;
import standin.Harness;
import standin.StandInCamera;

/** The Mstar family's eMMC cameras: storage state, prompt and the files kept on the eMMC. */
@RunWith(RobolectricTestRunner.class)
public class MstartDvrProtocolTest {
    @Test
    public void readsEmmcStatePromptAndFiles() throws Exception {
        StandInCamera camera = Harness.camera(3);
        camera.emmc = true;
        CameraDevice device = Harness.join("HimDvr", "192.168.1.1");
        DeviceProtocol protocol = device.getProtocol();
        // The attribute read must succeed (0) before the protocol's device mode is checked.
        assertEquals(0, device.getDeviceAttr(new DeviceAttr()));
        assertEquals(4, protocol.getDeviceMode());
        SdInfo emmc = new SdInfo();
        Harness.fresh();
        assertEquals(0, protocol.getEmmcInfo(emmc));
        assertEquals(0, emmc.getSdState());
        assertEquals(30436, emmc.getSdtotalspace());
        List<FileItem> files = new ArrayList<>();
        Harness.fresh();
        assertEquals(3, protocol.getFileList(device.ip, "double_front", "normal", "emmc_internal_storage", 0, 50, files, 2));
        // The prompt is read after another getEmmcInfo call, so it reflects the camera with
        // sdNeedsFormat set, not the earlier reply.
        camera.sdNeedsFormat = true;
        Harness.fresh();
        protocol.getEmmcInfo(emmc);
        assertEquals("SDPROMPT_NEED_FORMAT", protocol.getEmmcPromptInfo());
    }
}
