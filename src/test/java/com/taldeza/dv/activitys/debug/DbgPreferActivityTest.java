/*
 * Exercises the new debug settings screen, DbgPreferActivity with its DebugSettingsFragment. Each
 * preference's click or change listener is driven directly, and the result is read back through
 * PreferenceStore, the static AutoTestConfig.enabled or the activity's next started intent. open
 * builds the activity and idles the main looper before looking up the fragment in R.id.settings.
 * The tests share app state through PreferenceStore and AutoTestConfig.enabled, so tests that turn
 * auto test on set the flag back to false at the end. The last test carries settings into
 * DeviceManagerActivity and the old debug screen to show that they take effect there.
 */
package com.taldeza.dv.activitys.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import app.settings2.DebugSettingsFragment;
import app.support.AppHelper;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;

import config.AutoTestConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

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
        // Runs pending main-looper work, such as fragment transactions, so the fragment is
        // attached before findFragmentById looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return (DebugSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    @Test
    public void switchesAndListsAreKeptAndPhoneInfoShown() {
        DebugSettingsFragment fragment = open(new Intent());
        // Phone info comes from Build, so the summary equals whatever model Robolectric reports.
        assertEquals(Build.MODEL, fragment.findPreference("phone_model").getSummary());

        fragment.findPreference("show_rssi").performClick();
        assertTrue(PreferenceStore.isShowRssi(RuntimeEnvironment.getApplication()));
        fragment.findPreference("show_network_speed").performClick();
        assertTrue(PreferenceStore.isShowNetworkSpeed(RuntimeEnvironment.getApplication()));

        ListPreference backPlay = fragment.findPreference("back_play_model");
        // The listener receives the new value as the string "5", and the store then reads it back
        // as the int 5, so the listener converts it before saving.
        backPlay.getOnPreferenceChangeListener().onPreferenceChange(backPlay, "5");
        assertEquals(5, (int) PreferenceStore.getPlayBackModel(RuntimeEnvironment.getApplication(), 3));
        ListPreference map = fragment.findPreference("map_select");
        map.getOnPreferenceChangeListener().onPreferenceChange(map, "3");
        assertEquals(3, (int) PreferenceStore.getMapSelect(RuntimeEnvironment.getApplication()));

        // A turned screen builds its fragment again.
        DbgPreferActivity turned = Robolectric.buildActivity(DbgPreferActivity.class).setup().recreate().get();
        // The activity here is built anew and recreated, so finding the summary again shows the
        // fragment fills in phone info on every creation.
        DebugSettingsFragment again = (DebugSettingsFragment) turned.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertEquals(Build.MODEL, again.findPreference("phone_model").getSummary());
    }

    @Test
    public void autoTestIsRefusedWhileGpsModelIsOn() {
        // GPS model is switched on before the screen opens; with it on, tapping auto_test leaves
        // the switch, AutoTestConfig.enabled and the stored test model all off.
        PreferenceStore.setGpsModel(RuntimeEnvironment.getApplication(), true);
        DebugSettingsFragment fragment = open(new Intent());
        SwitchPreferenceCompat autoTest = fragment.findPreference("auto_test");
        autoTest.performClick();
        assertFalse(autoTest.isChecked());
        assertFalse(AutoTestConfig.enabled);
        assertFalse(PreferenceStore.isTestModel(RuntimeEnvironment.getApplication()));

        PreferenceStore.setGpsModel(RuntimeEnvironment.getApplication(), false);
        // The same switch object is tapped after GPS model is turned off, and auto test is now
        // accepted, so the GPS check happens at click time rather than when the screen opens.
        autoTest.performClick();
        assertTrue(AutoTestConfig.enabled);
        assertTrue(PreferenceStore.isTestModel(RuntimeEnvironment.getApplication()));
        // AutoTestConfig.enabled is a static that outlives this test, so it is turned off here for
        // later tests.
        AutoTestConfig.enabled = false;
    }

    @Test
    public void sendLogZipsTheLogsAndShares() throws Exception {
        // A day folder holding one logUrl.txt is created under the log directory, so there is a
        // log to zip.
        AppHelper.initLogPaths(RuntimeEnvironment.getApplication());
        File day = new File(AppHelper.getLogDir(), "20261216");
        day.mkdirs();
        Files.write(new File(day, "logUrl.txt").toPath(), "GET /cgi-bin/hisnet/getdeviceattr.cgi".getBytes());
        // The "type" extra "send_log" makes the screen send logs as soon as it opens, with no
        // click; the result is a chooser that wraps an ACTION_SEND intent.
        DebugSettingsFragment fragment = open(new Intent().putExtra("type", "send_log"));
        Intent chooser = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** The new screen's Wi-Fi connect type and the old screen's test mode, where the device list reads them. */
    @Test
    public void settingsTakeEffectOnTheDeviceList() {
        DebugSettingsFragment fragment = open(new Intent());
        ListPreference connectType = fragment.findPreference("wifi_connect_type");
        // Connect type "1" is stored through the list's listener, as a user's choice would be.
        connectType.getOnPreferenceChangeListener().onPreferenceChange(connectType, "1");
        Application app = RuntimeEnvironment.getApplication();
        // A saved device gives the device list a row, and the permissions and GPS provider are set
        // up the same way DeviceScanActivityTest.open sets them, so connecting proceeds to the
        // connect-type decision.
        LocalDevicePwdManager.getInstance().savePassword("XW_saved", "camera123", app);
        shadowOf(app).grantPermissions(DeviceManagerActivity.wifiPermissionsWithNearby);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Robolectric's ActivityManager shadow is given one task whose top activity is
        // DeviceManagerActivity, for code that asks which screen is in front.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, DeviceManagerActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
        DeviceManagerActivity devices = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        devices.findViewById(R.id.btnConnect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // type 1: the user joins in the system settings, so the app shows how instead of joining
        assertNotNull(devices.confirmDialog);
        // connecting stays false because, with type 1, the app only shows the dialog and starts no
        // join.
        assertFalse(devices.connecting);

        DebugPreferActivityOld old = Robolectric.buildActivity(DebugPreferActivityOld.class).setup().get();
        // The old screen's toggle sets the same static flag that the new screen's auto_test switch
        // sets.
        old.findViewById(R.id.btnAutoTestToggle).performClick();
        assertTrue(AutoTestConfig.enabled);
        // in test mode the device list gives way to the scan screen's test run
        assertTrue(Robolectric.buildActivity(DeviceManagerActivity.class).setup().get().isFinishing());
        AutoTestConfig.enabled = false;
    }
}
