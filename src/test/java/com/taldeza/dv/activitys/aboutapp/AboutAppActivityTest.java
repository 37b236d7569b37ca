/*
 * Reaches AboutAppActivity the way a user does, by clicking the about_app row in AppPreferActivity
 * and starting the intent that produces. With a newer app on UpdateServerFixture, the upgrade
 * dialog's right button must lead to an ACTION_VIEW install intent and the downloaded APK. With
 * none, a toast must say the version is the latest. The about screen's version labels and
 * agreement dialog are also checked. A local waitFor idles the main looper and polls until a value
 * appears.
 */
package com.taldeza.dv.activitys.aboutapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.appsettings.AppPreferActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.upgrade.AppUpgradeManager;
import updateserver.UpdateServerFixture;

@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    @Before
    public void setUp() throws Exception {
        UpdateServerFixture.start();
        // The manager is a singleton, so dialogs left by an earlier test are cleared; otherwise
        // the waits below could mistake an old dialog for a new one.
        AppUpgradeManager.getInstance().upgradeDialog = null;
        AppUpgradeManager.getInstance().progressDialog = null;
    }

    /** App settings, "about app", "check update": a newer package is offered, downloaded and handed to the installer. */
    @Test
    public void newerAppIsOfferedDownloadedAndInstalled() throws Exception {
        byte[] apk = "apk of version 100".getBytes("UTF-8");
        UpdateServerFixture.add("com.chewei.hicam", 100, "2.0", "hicam.apk", apk, "desc=Faster connectenddesc");
        AboutAppActivity about = openAboutApp();

        about.findViewById(R.id.layoutCheckUpgrade).performClick();
        // The dialog counts as shown once it exists and isAdded is true.
        waitFor(() -> AppUpgradeManager.getInstance().upgradeDialog != null && AppUpgradeManager.getInstance().upgradeDialog.isAdded());
        AppUpgradeManager.getInstance().upgradeDialog.getView().findViewById(R.id.rightBtn).performClick();

        // Returns the first started intent that is not null, which is the installer launch.
        Intent install = waitFor(() -> shadowOf(about).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK must be stored under Waycam/apk in the files directory with exactly the served
        // bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(about.getFilesDir(), "Waycam/apk/hicam.apk").toPath()));
    }

    @Test
    public void noNewerAppSaysLatest() throws Exception {
        // No package is added in this test before the check.
        AboutAppActivity about = openAboutApp();

        about.findViewById(R.id.layoutCheckUpgrade).performClick();

        waitFor(() -> about.getString(R.string.the_latest_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** About app: its version and build date are shown; the privacy agreement opens with its text, then closes on "agree". */
    @Test
    public void versionIsShownAndAgreementOpens() throws Exception {
        AboutAppActivity about = openAboutApp();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.textClientVersion)).getText().toString());
        assertEquals("20261216", ((TextView) about.findViewById(R.id.textBuildDate)).getText().toString());

        about.findViewById(R.id.layout_xieyi).performClick();
        // Idles the main looper so the dialog is attached before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = about.agreementDialog.getView().findViewById(R.id.content);
        assertEquals(about.getString(R.string.agreement_content), content.getText().toString());
        about.agreementDialog.getView().findViewById(R.id.tvPrivacyAgreement).performClick();
        // The same content view switches to the privacy text when tvPrivacyAgreement is clicked.
        assertEquals(about.getString(R.string.privacy_agreement_text), content.getText().toString());
        about.agreementDialog.getView().findViewById(R.id.rightBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(about.agreementDialog.isAdded());
    }

    private static AboutAppActivity openAboutApp() {
        AppPreferActivity settings = Robolectric.buildActivity(AppPreferActivity.class).setup().get();
        PreferenceScreen screen = ((AppPreferActivity.SettingsFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).getPreferenceScreen();
        ListAdapter rows = screen.getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Compares by identity to find the about_app row's adapter position, since onItemClick
            // takes a position rather than a preference.
            if (rows.getItem(i) == screen.findPreference("about_app")) {
                screen.onItemClick(null, null, i, 0);
            }
        }
        // Robolectric records the started intent instead of launching it; here it is replayed to
        // build the next screen.
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(AboutAppActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds (a value that is not null or false). */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        // Up to 200 rounds of 50 ms, about 10 s; each round idles the main looper first so posted
        // UI work runs before the check.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            // Both null and Boolean.FALSE mean not yet; any other value, such as an Intent or
            // true, ends the wait and is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
