/*
 * Runs the factory self-test in TestActivity against a StandInCamera. TestManager drives the items
 * in order and shows a dialog for each one that needs a user answer. Each test resets
 * TestManager's singleton and joins the camera. It then advances by polling the manager's
 * currentIndex, its dialog and each item's size, answering dialogs through click and firing camera
 * events through camera.push. The first test reaches the screen the way a user does, through the
 * debug settings and the scan; the others build TestActivity directly.
 */
package com.taldeza.dv.activitys.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.request.BaseRequest;
import app.settings2.DebugSettingsFragment;
import app.test.TestManager;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.StorageUtils;
import com.taldeza.dv.activitys.debug.DbgPreferActivity;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;
import com.taldeza.dv.activitys.devmanager.DeviceScanActivityTest;
import com.taldeza.dv.service.MessageService;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import dialog.ProgressDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import camera.CameraDevice;
import standin.Harness;
import standin.StandInCamera;

/** The factory self-test on a Hi camera in test mode, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    StandInCamera camera;
    CameraDevice device;

    @Before
    public void joinCamera() throws Exception {
        camera = Harness.camera(2);
        device = Harness.join("HiDvr", "192.168.0.1");
        // The phone's deviceId is registered with the camera.
        camera.phones.add(device.deviceId);
        // Clears the singleton so getInstance builds a fresh manager for this test.
        TestManager.instance = null;
        Robolectric.setupService(MessageService.class);
    }

    /**
     * Up to 300 rounds of 50 ms looper time plus 50 ms real sleep, then a last idle; it fails with
     * the given label rather than throwing a timeout.
     */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, done.getAsBoolean());
    }

    static void click(DialogFragment dialog, int button) {
        dialog.getView().findViewById(button).performClick();
        // Idles so the click's posted handling runs before the caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean showing(DialogFragment dialog) {
        return dialog != null && dialog.getView() != null && dialog.isVisible();
    }

    /** As a user starts it: app settings, Debug, auto test on, Back; the scan, now in test mode, joins a camera. */
    static TestActivity openFromTheDebugSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorageUtils.initStorageDir(app);
        DbgPreferActivity debug = Robolectric.buildActivity(DbgPreferActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DebugSettingsFragment) debug.getSupportFragmentManager().findFragmentById(R.id.settings)).findPreference("auto_test").performClick();
        debug.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        DeviceScanActivity scan = DeviceScanActivityTest.open(shadowOf(debug).getNextStartedActivity(), DeviceScanActivityTest.network("XW_cam", -40));
        Intent next = DeviceScanActivityTest.joinTheFirstCamera(scan, "camera123");
        // a two-camera model, as the device list sets it from the stored type
        StorageUtils.helper.getProtocol().setDeviceType(1);
        return Robolectric.buildActivity(TestActivity.class, next).setup().get();
    }

    @Test
    public void itemsRunInTurnAndAllPass() throws Exception {
        TestActivity activity = openFromTheDebugSettings();
        TestManager manager = TestManager.getInstance(null);
        List<BaseRequest> items = manager.testItems;
        // Size 3 is what the waits below treat as passed; a refused item ends at 2.
        assertEquals(3, items.get(0).size);

        waitFor("lens asks", () -> manager.currentIndex == 1 && showing(manager.dialog));
        // the camera reports its front camera: the name follows
        waitFor("facing read", () -> "front".equals(StorageUtils.helper.settings.value));
        assertEquals(activity.getString(R.string.front_sensor), activity.cameraTitleText.getText().toString());
        click(manager.dialog, R.id.rightBtn);
        waitFor("TF card passes", () -> items.get(2).size == 3);
        waitFor("RTC passes", () -> items.get(3).size == 3);
        // Items 4 to 7 each pass on one camera event, pushed once the manager has reached that
        // item and shown its dialog.
        String[] events = {"GSENSORMNG_COLLISION", "GK_EVENT_KEYMNG_CLICK key0", "GK_EVENT_KEYMNG_CLICK key1", "AUDIO"};
        for (int i = 0; i < events.length; i++) {
            final int index = 4 + i;
            waitFor("item " + index + " asks", () -> manager.currentIndex == index && showing(manager.dialog));
            camera.push(events[i]);
            waitFor("item " + index + " passes", () -> items.get(index).size == 3);
        }
        waitFor("recording asks", () -> manager.currentIndex == 8 && showing(manager.dialog));
        click(manager.dialog, R.id.leftBtn);
        // The left button starts recording; the recorded item's value is an sd/ path, and the play
        // URL is built on the camera address.
        waitFor("recorded file plays", () -> activity.pendingPlayUrl != null && manager.currentItem.value.startsWith("sd/"));
        assertTrue(activity.pendingPlayUrl.startsWith("http://192.168.0.1/sd/"));
        waitFor("sound asks", () -> showing(manager.dialog));
        click(manager.dialog, R.id.rightBtn);
        waitFor("ACC asks", () -> manager.currentIndex == 9 && showing(manager.dialog));
        camera.push("GK_EVENT_ACCMNG_POWEROFF");
        waitFor("all passed", () -> !manager.running && showing(manager.dialog));
        // All items end at 3; item.text labels any failure.
        for (BaseRequest item : items) assertEquals(item.text, 3, item.size);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.testRecyclerView).getVisibility());
        // One row per item, ten in all.
        assertEquals(10, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.testRecyclerView)).getAdapter().getItemCount());
        click(manager.dialog, R.id.rightBtn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anItemRefusedInItsDialogFailsAndTheRunGoesOn() throws Exception {
        // Built with no Intent; the manager runs the items all the same.
        Robolectric.buildActivity(TestActivity.class).setup();
        TestManager manager = TestManager.getInstance(null);
        waitFor("lens asks", () -> manager.currentIndex == 1 && showing(manager.dialog));
        click(manager.dialog, R.id.leftBtn);
        waitFor("TF card runs", () -> manager.currentIndex == 2);
        // The refused item stays at 2 and the run moves on to index 2.
        assertEquals(2, manager.testItems.get(1).size);
    }

    @Test
    public void formatTfButtonFormatsTheCard() throws Exception {
        camera.recording = false;
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TestManager manager = TestManager.getInstance(null);
        waitFor("lens asks", () -> showing(manager.dialog));
        // while an item runs, the format is refused at once: no format dialog, no format task
        ProgressDialogFragment lensDialog = manager.dialog;
        activity.findViewById(R.id.testFormatTf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(lensDialog, manager.dialog);

        // Setting the current item's size to 0 lets the second press go through to the format.
        manager.currentItem.size = 0;
        camera.sdNeedsFormat = true;
        activity.findViewById(R.id.testFormatTf).performClick();
        // The result is read from the dialog's message argument.
        waitFor("format result", () -> showing(manager.dialog) && "格式化成功".equals(manager.dialog.getArguments().getString("message")));
        assertTrue(camera.requests.stream().anyMatch(r -> r.contains("sdcommand.cgi")));
        assertTrue(!camera.sdNeedsFormat);
    }
}
