/*
 * Checks that each toggle button on the old debug screen flips its PreferenceStore value. Each
 * value is compared with the one read before the click, so the test holds whatever the stored
 * starting state is. Tapping logToggle eleven times reveals the hidden layout, and the speech
 * button starts ActivateSpeechActivity.
 */
package com.taldeza.dv.activitys.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Debug settings (old screen): its toggles are kept in the app's preferences. */
@RunWith(RobolectricTestRunner.class)
public class DebugPreferActivityOldTest {
    /** As the app's start does before any screen (the launcher sets the storage folder and context). */
    @Before
    public void appStarted() {
        StorageUtils.initStorageDir(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void togglesAreKept() {
        DebugPreferActivityOld activity = Robolectric.buildActivity(DebugPreferActivityOld.class).setup().get();
        int decode = PreferenceStore.getDecodeModel(activity);
        activity.findViewById(R.id.btnDecodeToggle).performClick();
        // Decode model is treated as two-valued: from 0 it becomes 1, and from any other value it
        // becomes 0.
        assertEquals(decode == 0 ? 1 : 0, (int) PreferenceStore.getDecodeModel(activity));
        boolean hud = PreferenceStore.isShowHud(activity);
        activity.findViewById(R.id.btnHudToggle).performClick();
        assertEquals(!hud, PreferenceStore.isShowHud(activity));
        // Eleven taps in a row are the count that this test shows makes hide_layout visible.
        for (int i = 0; i < 11; i++) activity.findViewById(R.id.logToggle).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hide_layout).getVisibility());
        activity.findViewById(R.id.btnSpeechActivate).performClick();
        // Only the started intent's target class is checked; the activity itself is not built.
        assertEquals(ActivateSpeechActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
