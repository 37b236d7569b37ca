/*
 * Runs one set of camera tests for each of four protocol families; each row gives an address, a
 * family name and a setting key. Before each test, Harness.camera(3) builds a fresh StandInCamera
 * and a CameraDevice is joined by name and address. Its attributes are read and the protocol is
 * set to device type 1. Each test then drives the protocol and checks both the return codes and
 * the camera's resulting state. Where families behave differently (SD prompt, paging, setting the
 * Wi-Fi name alone), the expected value is chosen by family name.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.device.IndexHolder;
import app.device.StringPair;

import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.device.bean.FileItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import protocol.DeviceProtocol;
import standin.Harness;
import standin.StandInCamera;

/** The camera jobs of each family, through CameraDevice as the app joins it, against the stand-in camera. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CameraDeviceTest {
    StandInCamera camera;

    /**
     * name = "{1}" labels each run with the family name, the second entry of its row.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static Collection<Object[]> families() {
        return Arrays.asList(new Object[][]{
                {"192.168.0.1", "HiDvr", "setting:MEDIAMODE"},
                {"192.168.1.1", "HimDvr", "setting:Camera.Menu.VideoClipTime"},
                {"192.168.169.1", "eeasytechDvr", "setting:mic"},
                {"192.168.201.1", "fvDvr", "setting:looping_video"}});
    }

    final String ip;
    final String name;
    final String key;
    CameraDevice device;
    DeviceProtocol protocol;

    public CameraDeviceTest(String ip, String name, String key) {
        this.ip = ip;
        this.name = name;
        // Drops the first 8 characters, the "setting:" prefix, so "setting:mic" becomes "mic".
        this.key = key.substring(8);
    }

    @Before
    public void join() throws Exception {
        camera = Harness.camera(3);
        device = Harness.join(name, ip);
        protocol = device.getProtocol();
        // The attribute read must succeed (0) for every family before the device type is set.
        assertEquals(0, device.getDeviceAttr(new DeviceAttr()));
        protocol.setDeviceType(1);
        Harness.fresh();
    }

    List<FileItem> list(String cameraTag, String type) {
        // This form lists from the start of the folder.
        return list(cameraTag, type, 2);
    }

    /** refreshType 2 lists from the start, 3 loads the next page. */
    List<FileItem> list(String cameraTag, String type, int refreshType) {
        Harness.fresh();
        List<FileItem> files = new ArrayList<>();
        // Lists from offset 0 with the protocol's own page size on "emmc_sd"; the result holds
        // only what this single call returns.
        protocol.getFileList(ip, cameraTag, type, "emmc_sd", 0, protocol.getPageSize(), files, refreshType);
        return files;
    }

    @Test
    public void picksFamilyByAddressAndReadsAttributes() {
        // The SSID "DVR_1234" matches no family name, yet the switch must land on the family the
        // join picked.
        device.switchProtocol("DVR_1234", ip);
        assertEquals(name, device.getProtocol().getProtocolName());
        DeviceAttr attr = new DeviceAttr();
        Harness.fresh();
        assertEquals(0, device.getDeviceAttr(attr));
        assertTrue(attr.getVersionCode() > 0);
        assertNotNull(protocol.getBaseUrl(ip));
    }

    @Test
    public void readsSdStatusAndPrompt() {
        assertEquals(0, device.refreshSdInfo());
        // SD state is 0 with a card in and 2 once camera.sdPresent is false.
        assertEquals(0, device.sdStatus.getSdState());
        camera.sdPresent = false;
        Harness.fresh();
        assertEquals(0, device.refreshSdInfo());
        assertEquals(2, device.sdStatus.getSdState());
        camera.sdPresent = true;
        camera.sdNeedsFormat = true;
        Harness.fresh();
        device.refreshSdInfo();
        Harness.fresh();
        assertEquals(name.equals("eeasytechDvr") ? null : "SDPROMPT_NEED_FORMAT", protocol.getSdPrompt(ip));
    }

    @Test
    public void readsWorkStateAndSwitchesRecording() {
        StringPair pair = new StringPair();
        assertEquals(0, device.readWorkStatus(pair));
        assertEquals("true", pair.name);
        // queryRecords reports success as index 0; stop leaves camera.recording false, and start
        // sets it true.
        IndexHolder stop = device.queryRecords("stop");
        assertEquals(0, stop.index);
        assertFalse(camera.recording);
        Harness.fresh();
        assertEquals(0, device.queryRecords("start").index);
        assertTrue(camera.recording);
    }

    @Test
    public void takesPhoto() {
        // Photos are counted before and after, so the check holds whatever number the camera
        // starts with.
        int before = list("double_front", "photo").size();
        assertEquals(0, protocol.takePhoto(ip).index);
        assertEquals(before + 1, list("double_front", "photo").size());
    }

    @Test
    public void setsTime() {
        // Puts the camera clock one day (86,400,000 ms) behind; after syncTime the offset must be
        // under 2 s either way.
        camera.clockOffsetMs = -86_400_000L;
        assertEquals(0, device.syncTime());
        assertTrue(Math.abs(camera.clockOffsetMs) < 2000L);
    }

    @Test
    public void listsFilesByCameraAndTypeAPageAtATime() throws Exception {
        // Harness.camera(3) gives three normal front files, one normal rear file and one front
        // event file. These counts show that the camera tag and the type both filter the list.
        assertEquals(3, list("double_front", "normal").size());
        assertEquals(1, list("double_after", "normal").size());
        assertEquals(1, list("double_front", "event").size());
        // A camera with 60 front normal files. For example, with a page size of 20 the first call
        // returns 20 and the next-page call returns 40, except for fvDvr, which returns all 60.
        camera = Harness.camera(60);
        int page = Math.min(protocol.getPageSize(), 60);
        assertEquals(page, list("double_front", "normal").size());
        // Sm lists a folder whole; the others load the rest as the next page
        assertEquals(name.equals("fvDvr") ? 60 : 60 - page, list("double_front", "normal", 3).size());
    }

    @Test
    public void readsFileInfoAndDeletesAFile() {
        // Takes the first of the three front normal files, reads its size through its HTTP path,
        // deletes it, and expects two to remain.
        FileItem item = list("double_front", "normal").get(0);
        FileItem info = new FileItem();
        Harness.fresh();
        assertEquals(0, protocol.getFileInfo(ip, item.getFileHttpPath(), info));
        assertTrue(info.getFileSize() > 0);
        Harness.fresh();
        assertEquals(0, protocol.deleteFile(ip, item.getFileHttpPath()));
        assertEquals(2, list("double_front", "normal").size());
    }

    @Test
    public void readsListsAndChangesASetting() {
        Harness.fresh();
        protocol.fetchSettingOptions();
        Harness.fresh();
        // The capability list must be non-empty after fetchSettingOptions.
        assertFalse(protocol.getCapabilities().isEmpty());
        Harness.fresh();
        CommCapability capability = protocol.getCapability(ip, key);
        assertNotNull(capability);
        String[] values = capability.getEntryValues();
        assertTrue(values.length > 1);
        Harness.fresh();
        // The camera keeps values under keys without HimDvr's "Camera.Menu." prefix, so the prefix
        // is stripped for the lookup. The read value must end with the camera's current value.
        assertTrue(protocol.getParamValue(ip, key).endsWith(camera.values.get(key.replace("Camera.Menu.", ""))));
        Harness.fresh();
        // Sets the second allowed value; the check above guarantees at least two.
        assertEquals(0, protocol.setParamValue(ip, "NORM_REC", key, values[1]));
        assertEquals(values[1], camera.values.get(key.replace("Camera.Menu.", "")));
    }

    @Test
    public void formatsAndResets() throws Exception {
        String k = key.replace("Camera.Menu.", "");
        // Moves the setting to its second option so the reset has something to undo. The loop then
        // polls up to about 10 s (500 × 20 ms) for the first option to return.
        camera.values.put(k, camera.options.get(k)[1]);
        protocol.resetFactory(ip);
        for (int i = 0; i < 500 && !camera.options.get(k)[0].equals(camera.values.get(k)); i++) Thread.sleep(20);
        assertEquals(camera.options.get(k)[0], camera.values.get(k));
        Harness.fresh();
        assertEquals(0, protocol.formatSdCard(ip));
        // After formatting, the front normal listing is empty.
        assertEquals(0, list("double_front", "normal").size());
    }

    @Test
    public void changesWifiNameAndPassword() {
        // Name and password are set together in one call for every family.
        assertEquals(0, protocol.setWifiNameAndPassword(ip, "DVR_NEW", "87654321"));
        assertEquals("DVR_NEW", camera.ssid);
        assertEquals("87654321", camera.password);
        if (name.equals("HiDvr") || name.equals("eeasytechDvr")) {
            // the password alone (Hi and eeasytech), and the name alone (eeasytech)
            Harness.fresh();
            assertEquals(0, protocol.setWifiPassword(ip, "11112222"));
            assertEquals("11112222", camera.password);
            assertEquals(0, protocol.setWifiName("DVR_ONLY"));
            // setWifiName returns 0 for HiDvr as well, but its SSID stays DVR_NEW.
            assertEquals(name.equals("HiDvr") ? "DVR_NEW" : "DVR_ONLY", camera.ssid);
        }
    }

    @Test
    public void registersSendsHeartbeatAndUnregisters() {
        // Register, heartbeat and unregister run in that order, each with the device's own id.
        // Heartbeat success is a boolean; the other two return 0.
        assertEquals(0, protocol.register(ip, device.deviceId));
        Harness.fresh();
        assertTrue(protocol.sendHeartbeat());
        Harness.fresh();
        assertEquals(0, protocol.unregister(ip, device.deviceId));
    }
}
