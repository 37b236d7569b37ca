/*
 * Stores the map-selection list choice as an int under the "map_select" key; returning true lets
 * the list keep the new value.
 */
package app.settings2;

import androidx.preference.Preference;

import com.selnelor.cameralib.utils.PreferenceStore;

public final class MapSelectListener implements Preference.OnPreferenceChangeListener {
    public final app.settings2.DebugSettingsFragment fragment;

    public MapSelectListener(DebugSettingsFragment f) {
        fragment = f;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        // The entry value must be a decimal string; for example, "1" is stored as 1.
        int language = Integer.parseInt(value);
        PreferenceStore.putValue(fragment.getActivity(), "map_select", language);
        return true;
    }
}
