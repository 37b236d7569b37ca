/*
 * Saves the playback-mode list choice: the chosen entry value arrives as a string, is parsed to an
 * int and stored through PreferenceStore for the fragment's current activity.
 */
package app.settings2;

import androidx.preference.Preference;

import com.selnelor.cameralib.utils.PreferenceStore;

/**
 * 回放模式变化监听
 */
public final class BackPlayListener implements Preference.OnPreferenceChangeListener {
    public final app.settings2.DebugSettingsFragment fragment;

    public BackPlayListener(DebugSettingsFragment f) {
        fragment = f;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        int backTime = Integer.parseInt(value);
        PreferenceStore.setPlayBackModel(fragment.getActivity(), backTime);
        // Returning true lets the list accept and show the newly chosen value.
        return true;
    }
}
