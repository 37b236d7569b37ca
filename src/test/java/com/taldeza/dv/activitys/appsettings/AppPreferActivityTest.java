/*
 * Opens the app settings screen with a map choice stored in advance and works its preferences
 * through the fragment that AppPreferActivity places in android.R.id.content. It picks the second
 * decode-model entry from the list dialog and checks that both the stored value and the summary
 * follow. It toggles the GPS switch by clicking its position in the root adapter, then checks
 * which map, help and debug entries exist for that map choice.
 */
package com.taldeza.dv.activitys.appsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.ui.HiListPreference;
import com.selnelor.cameralib.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppPreferActivityTest {

    /** App settings: the decode model is picked from its list and kept, the GPS model switched; the map choice picks the offline-map entry. */
    @Test
    public void decodeModelIsChosenAndMapChoiceShowsItsEntry() {
        // map_select is stored before the activity is built, so the fragment sets its map entries
        // from it: the offline_map_gaud entry is kept and offline_map_google is absent.
        PreferenceStore.putValue(RuntimeEnvironment.getApplication(), "map_select", 1);
        AppPreferActivity activity = Robolectric.buildActivity(AppPreferActivity.class).setup().get();
        AppPreferActivity.SettingsFragment fragment = (AppPreferActivity.SettingsFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        HiListPreference decode = fragment.decodeModelPref;
        // Before any choice is made, the summary shows the hard decoder.
        assertEquals(activity.getString(R.string.decode_model_hard), decode.getSummary());

        decode.onClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView items = list.findViewById(R.id.ListView01);
        // Position 1 is the second entry, the soft decoder, and it is stored as decode model 1.
        items.performItemClick(null, 1, 1);

        assertEquals(1, PreferenceStore.getDecodeModel(activity).intValue());
        assertEquals(activity.getString(R.string.decode_model_soft), decode.getSummary());
        // The GPS state is read first, so the check works whichever value it starts from.
        boolean gps = PreferenceStore.isGpsModel(activity);
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // The switch's position in the root adapter is searched for, and clicking that position
        // goes the way a tap does, so both the stored model and the switch's checked state flip.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == fragment.gpsSwitchPref) {
                screen.onItemClick(null, null, i, 0);
            }
        }
        assertEquals(!gps, PreferenceStore.isGpsModel(activity));
        assertEquals(!gps, fragment.gpsSwitchPref.isChecked());
        assertNotNull(fragment.findPreference("offline_map_gaud"));
        assertNull(fragment.findPreference("offline_map_google"));
        assertNotNull(fragment.findPreference("connected_help"));
        assertNotNull(fragment.findPreference("debug_model"));
    }
}
