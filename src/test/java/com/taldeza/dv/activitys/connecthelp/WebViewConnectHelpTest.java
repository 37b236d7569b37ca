/*
 * Drives the app settings screen to the "connected_help" row, starts the help activity from the
 * intent that tap produced, and checks that its WebView loaded the English bundled asset page. The
 * intent recorded on the settings activity's Robolectric shadow is the only link between the two
 * activities, so the help screen is built with exactly what the settings screen asked for. The
 * asset is then opened directly, since the WebView shadow records the URL but renders nothing.
 */
package com.taldeza.dv.activitys.connecthelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceScreen;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.appsettings.AppPreferActivity;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewConnectHelpTest {

    /** App settings, "connection help": the bundled page of the phone's language opens. */
    @Test
    public void helpRowOpensTheBundledPage() throws Exception {
        AppPreferActivity settings = Robolectric.buildActivity(AppPreferActivity.class).setup().get();
        PreferenceScreen screen = ((AppPreferActivity.SettingsFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).getPreferenceScreen();
        ListAdapter rows = screen.getRootAdapter();
        // onItemClick works on adapter positions, so the row is found by comparing each adapter
        // item with the preference by identity; if no row matches, nothing is clicked and no
        // intent is started.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == screen.findPreference("connected_help")) {
                screen.onItemClick(null, null, i, 0);
            }
        }
        Intent next = shadowOf(settings).getNextStartedActivity();
        WebViewConnectHelp help = Robolectric.buildActivity(WebViewConnectHelp.class, next).setup().get();

        // getLastLoadedUrl comes from Robolectric's WebView shadow and holds the last URL passed
        // to the view.
        String url = shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/waylink_linkhelp_en.html", url);
        try (InputStream page = help.getAssets().open("waylink_linkhelp_en.html")) {
            assertTrue(page.available() > 0);
        }
    }
}
