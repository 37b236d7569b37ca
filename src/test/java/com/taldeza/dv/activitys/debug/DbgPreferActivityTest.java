package com.taldeza.dv.activitys.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import app.settings2.DebugSettingsFragment;
import app.support.AppHelper;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;

import config.AutoTestConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Debug settings (new screen): switches and lists kept in the app's preferences, phone info, send logs. */
@RunWith(RobolectricTestRunner.class)
public class DbgPreferActivityTest {
    /** As the app's start does before any screen (the launcher sets the storage folder and context). */
    @Before
    public void appStarted() {
        StorageUtils.initStorageDir(org.robolectric.RuntimeEnvironment.getApplication());
    }

    static DebugSettingsFragment open(Intent intent) {
        DbgPreferActivity activity = Robolectric.buildActivity(DbgPreferActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (DebugSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    @Test
    public void switchesAndListsAreKeptAndPhoneInfoShown() {
        DebugSettingsFragment fragment = open(new Intent());
        assertEquals(Build.MODEL, fragment.findPreference("phone_model").getSummary());

        fragment.findPreference("show_rssi").performClick();
        assertTrue(PreferenceStore.isShowRssi(RuntimeEnvironment.getApplication()));
        fragment.findPreference("show_network_speed").performClick();
        assertTrue(PreferenceStore.isShowNetworkSpeed(RuntimeEnvironment.getApplication()));

        ListPreference backPlay = fragment.findPreference("back_play_model");
        backPlay.getOnPreferenceChangeListener().onPreferenceChange(backPlay, "5");
        assertEquals(5, (int) PreferenceStore.getBackPlayModel(RuntimeEnvironment.getApplication(), 3));
        ListPreference map = fragment.findPreference("map_select");
        map.getOnPreferenceChangeListener().onPreferenceChange(map, "3");
        assertEquals(3, (int) PreferenceStore.getMapType(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void autoTestIsRefusedWhileGpsModelIsOn() {
        PreferenceStore.setGpsModel(RuntimeEnvironment.getApplication(), true);
        DebugSettingsFragment fragment = open(new Intent());
        SwitchPreferenceCompat autoTest = fragment.findPreference("auto_test");
        autoTest.performClick();
        assertFalse(autoTest.isChecked());
        assertFalse(AutoTestConfig.enabled);
        assertFalse(PreferenceStore.isAutoTestMode(RuntimeEnvironment.getApplication()));

        PreferenceStore.setGpsModel(RuntimeEnvironment.getApplication(), false);
        autoTest.performClick();
        assertTrue(AutoTestConfig.enabled);
        assertTrue(PreferenceStore.isAutoTestMode(RuntimeEnvironment.getApplication()));
        AutoTestConfig.enabled = false;
    }

    @Test
    public void sendLogZipsTheLogsAndShares() throws Exception {
        AppHelper.initLogPaths(RuntimeEnvironment.getApplication());
        File day = new File(AppHelper.getLogDir(), "20261216");
        day.mkdirs();
        Files.write(new File(day, "logUrl.txt").toPath(), "GET /cgi-bin/hisnet/getdeviceattr.cgi".getBytes());
        DebugSettingsFragment fragment = open(new Intent().putExtra("type", "send_log"));
        Intent chooser = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
