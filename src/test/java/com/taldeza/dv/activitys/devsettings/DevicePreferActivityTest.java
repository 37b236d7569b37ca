/*
 * Exercises DevicePreferActivity, the camera settings screen, against the StandInCamera that
 * SettingsCamera joins before each test. The screen's refresh thread fills HiListPreference rows
 * from the camera, so tests wait on row before reading one. They pick a choice through the list
 * dialog and then poll both the camera's stored values and the row. Confirmed actions go through
 * confirmAction, which presses the dialog's OK and leaves the test to poll for the camera's reply.
 */
package com.taldeza.dv.activitys.devsettings;

import static com.taldeza.dv.activitys.devsettings.SettingsCamera.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.widget.ListView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.ui.HiListPreference;
import com.selnelor.cameralib.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class DevicePreferActivityTest {
    /**
     * Shared with SettingsCamera; its values, options and requests are what the assertions read.
     */
    StandInCamera camera;
    DevicePreferActivity activity;

    @Before
    public void open() throws Exception {
        camera = SettingsCamera.join();
        activity = Robolectric.buildActivity(DevicePreferActivity.class).setup().get();
    }

    /** A camera whose options are not read yet (eeasytech before the preview's sync): the screen opens and closes. */
    @Test
    public void cameraWithoutOptionsOpensAndCloses() throws Exception {
        // The screen built in open is finished first, so only the one below runs against the
        // switched protocol.
        activity.finish();
        StorageUtils.helper.switchProtocol("eeasytechDvr", "192.168.169.1");

        // Drives the full lifecycle; the test passes if none of it throws.
        Robolectric.buildActivity(DevicePreferActivity.class).setup().pause().stop().destroy();
    }

    /** The row once the refresh thread has read the camera's options and value. */
    HiListPreference row(String key) throws Exception {
        return waitFor(() -> {
            HiListPreference p = (HiListPreference) activity.settingsFragment.findPreference(key);
            // Returns null until the row exists with both a value and entry values, which waitFor
            // treats as not ready yet.
            return p != null && p.getValue() != null && p.getEntryValues() != null ? p : null;
        });
    }

    void pick(HiListPreference row, int index) {
        row.onClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.ListView01);
        // Clicks the list item at index, passing it as both position and id; as the tests below
        // expect, index 1 picks 3MIN and index 2 picks 5MIN.
        items.performItemClick(null, index, index);
    }

    /** Camera settings: each row shows the camera's value; a new choice is held by the camera. */
    @Test
    public void listShowsCameraValuesAndAChangeReachesTheCamera() throws Exception {
        HiListPreference split = row("Rec_Split_Time");
        assertEquals("1MIN", split.getValue());

        pick(split, 1);

        waitFor(() -> "3MIN".equals(camera.values.get("Rec_Split_Time")) && "3MIN".equals(split.getValue()));
    }

    @Test
    public void aValueTheCameraRefusesIsNotShown() throws Exception {
        HiListPreference split = row("Rec_Split_Time");
        // The camera now accepts only 1MIN, so the 5MIN picked below is refused.
        camera.options.put("Rec_Split_Time", new String[]{"1MIN"});

        pick(split, 2);

        waitFor(() -> camera.requests.stream().anyMatch(r -> r.contains("Rec_Split_Time") && r.contains("value=5MIN")));
        // Waits for the settings worker's queue to drain so the refusal has been handled before
        // the row is read.
        waitFor(() -> activity.settingsFragment.workerHandler.getLooper().getQueue().isIdle());
        assertEquals("1MIN", camera.values.get("Rec_Split_Time"));
        assertEquals("1MIN", split.getValue());
        assertNotEquals(activity.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
    }

    void confirmAction(String key) throws Exception {
        // Waits for the MEDIAMODE row as a sign the refresh has filled the screen, then calls the
        // click listener directly rather than through the preference view.
        row("MEDIAMODE");
        activity.settingsFragment.findPreference(key).getOnPreferenceClickListener()
                .onPreferenceClick(activity.settingsFragment.findPreference(key));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnDialogOK01).performClick();
    }

    /** Format the SD card: confirmed, sent to the camera, reported. */
    @Test
    public void formatsTheSdCard() throws Exception {
        confirmAction("format");

        waitFor(() -> activity.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));
        // The format request is matched by its sdcommand.cgi path and a format argument.
        assertEquals(true, camera.requests.stream().anyMatch(r -> r.contains("sdcommand.cgi") && r.contains("format")));
    }

    /** Factory reset: confirmed, the camera is back to its first options. */
    @Test
    public void resetsTheCamera() throws Exception {
        // MIRROR starts away from OFF so that the reset shows as a change.
        camera.values.put("MIRROR", "ON");

        confirmAction("reset.cgi?");

        waitFor(() -> "OFF".equals(camera.values.get("MIRROR")));
    }
}
