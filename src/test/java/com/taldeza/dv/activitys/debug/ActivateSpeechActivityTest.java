/*
 * Tests the speech activation screen against a Harness camera whose "SPEECH" value gives its
 * state: the test with "1" expects the camera to stay unactivated, and the test with "2" expects
 * it to be shown as activated. Each test joins the camera network and registers its SSID through
 * onCameraWifi before the activity is built. It then polls the state text with waitFor, because
 * the screen's results arrive from background work. Reading the camera's value afterwards shows
 * that a refused activation leaves it unchanged.
 */
package com.taldeza.dv.activitys.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.taldeza.dv.activitys.devsettings.SettingsCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import request.RequestLogger;
import standin.Harness;
import standin.StandInCamera;

/** Speech activation: the camera's state is shown; activating asks the activation server for the ID, which refuses it. */
@RunWith(RobolectricTestRunner.class)
public class ActivateSpeechActivityTest {
    /**
     * Puts the SSID both into SettingsCamera and under "local_dev_ssid" in the app's preferences,
     * so the camera is known in both places before the activity starts.
     */
    static void onCameraWifi(String ssid) throws Exception {
        SettingsCamera.onWifi(ssid);
        PreferenceStore.putValue(RuntimeEnvironment.getApplication(), "local_dev_ssid", ssid);
    }

    static void waitFor(ActivateSpeechActivity activity, String text) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart (about 10 seconds), running pending main-looper tasks
        // each round so results posted from other threads reach the view. On timeout, the assert
        // message shows the text that was actually displayed.
        for (int i = 0; i < 200 && !activity.activateStateView.getText().toString().startsWith(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(activity.activateStateView.getText().toString(), activity.activateStateView.getText().toString().startsWith(text));
    }

    @Test
    public void activationServerRefusesAndTheCameraStaysUnactivated() throws Exception {
        StandInCamera camera = Harness.camera(1);
        Harness.join("HiDvr", "192.168.0.1");
        camera.values.put("SPEECH", "1");
        onCameraWifi(camera.ssid);
        ActivateSpeechActivity activity = Robolectric.buildActivity(ActivateSpeechActivity.class).setup().get();
        waitFor(activity, "error: activation refused");
        // A refused activation keeps the camera at "1" and leaves the button enabled for another
        // try.
        assertEquals("1", camera.values.get("SPEECH"));
        assertTrue(activity.activateButton.isEnabled());

        // tapped again at once: the app drops the repeated request and passes the drop's text on as
        // an ID, which the camera can't verify
        RequestLogger.getInstance().record(RequestLogger.getInstance().lastUrl);
        // The second tap runs with the logger's last URL recorded again; the expected failure text
        // is matched by its start, as before.
        activity.activateButton.performClick();
        waitFor(activity, "激活失败");
        assertEquals("1", camera.values.get("SPEECH"));
    }

    @Test
    public void activatedCameraIsShownAsSuch() throws Exception {
        StandInCamera camera = Harness.camera(1);
        Harness.join("HiDvr", "192.168.0.1");
        camera.values.put("SPEECH", "2");
        onCameraWifi(camera.ssid);
        ActivateSpeechActivity activity = Robolectric.buildActivity(ActivateSpeechActivity.class).setup().get();
        // An activated camera shows the "activated" string, and the button turns into a back
        // button instead of an activate action.
        waitFor(activity, activity.getString(R.string.activated));
        assertEquals(activity.getString(R.string.back), activity.activateButton.getText().toString());
    }
}
