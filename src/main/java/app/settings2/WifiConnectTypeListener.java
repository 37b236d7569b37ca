/*
 * Stores the Wi-Fi connection type list choice as an int under "wifi_connect_type". The fragment
 * decides which entry arrays the list offers, based on target SDK, and this listener stores
 * whichever value is chosen.
 */
package app.settings2;

import androidx.preference.Preference;

import com.selnelor.cameralib.utils.PreferenceStore;

public final class WifiConnectTypeListener implements Preference.OnPreferenceChangeListener {
    public final app.settings2.DebugSettingsFragment fragment;

    public WifiConnectTypeListener(DebugSettingsFragment f) {
        fragment = f;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        int settingValue = Integer.parseInt(value);
        PreferenceStore.putValue(fragment.getActivity(), "wifi_connect_type", settingValue);
        return true;
    }
}
