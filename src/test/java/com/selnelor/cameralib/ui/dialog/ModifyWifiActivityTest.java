/*
 * Drives the Wi-Fi dialog from the camera settings screen. The test waits for the getwifi.cgi?
 * preference, clicks it, and starts ModifyWifiActivity from the intent that click produced. It
 * then fills in a name and a password and presses apply. It waits until the camera holds the SSID
 * with HiDvr_ put before the typed name and the typed password, and until LocalDevicePwdManager
 * returns that password for the new SSID.
 */
package com.selnelor.cameralib.ui.dialog;

import static com.taldeza.dv.activitys.devsettings.SettingsCamera.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.taldeza.dv.activitys.devsettings.DevicePreferActivity;
import com.taldeza.dv.activitys.devsettings.SettingsCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class ModifyWifiActivityTest {

    /** Camera settings, "Wi-Fi name and password": the camera takes both and the phone keeps the new password. */
    @Test
    public void newWifiNameAndPasswordReachTheCameraAndAreSaved() throws Exception {
        StandInCamera camera = SettingsCamera.join();
        DevicePreferActivity settings = Robolectric.buildActivity(DevicePreferActivity.class).setup().get();
        // findPreference returns null until the row exists, so waitFor polls until it is not null.
        waitFor(() -> settings.settingsFragment.findPreference("getwifi.cgi?"));
        settings.settingsFragment.findPreference("getwifi.cgi?").getOnPreferenceClickListener()
                .onPreferenceClick(settings.settingsFragment.findPreference("getwifi.cgi?"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The dialog is built from the intent the click started, the same way a user would reach
        // it.
        ModifyWifiActivity dialog = Robolectric.buildActivity(ModifyWifiActivity.class, next).setup().get();

        ((EditText) dialog.findViewById(R.id.etSSID)).setText("car1");
        // A password with a query's own signs reaches the camera whole.
        ((EditText) dialog.findViewById(R.id.etChannel)).setText("ab&cd#1234");
        dialog.findViewById(R.id.btnDialogApply).performClick();

        waitFor(() -> "HiDvr_car1".equals(camera.ssid) && "ab&cd#1234".equals(camera.password));
        waitFor(() -> "ab&cd#1234".equals(LocalDevicePwdManager.getInstance().getPassword(dialog, "HiDvr_car1")));
    }
}
