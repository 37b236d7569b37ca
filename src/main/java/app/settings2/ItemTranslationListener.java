/*
 * Stores the item-translation list choice under "set_item_translation" as an int parsed from the
 * entry value. A non-numeric value makes parseInt throw NumberFormatException before anything is
 * stored.
 */
package app.settings2;

import androidx.preference.Preference;

import com.selnelor.cameralib.utils.PreferenceStore;

public final class ItemTranslationListener implements Preference.OnPreferenceChangeListener {
    public final app.settings2.DebugSettingsFragment fragment;

    public ItemTranslationListener(DebugSettingsFragment f) {
        fragment = f;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        int translation = Integer.parseInt(value);
        PreferenceStore.putValue(fragment.getActivity(), "set_item_translation", translation);
        return true;
    }
}
