/*
 * Saves the GPS switch state, records in has_Set_gps_model that it was set, and checks or unchecks
 * the switch to match.
 */
package com.taldeza.dv.activitys.appsettings;

import android.preference.Preference;

import com.selnelor.cameralib.utils.PreferenceStore;

public final class GpsSwitchChangeListener implements Preference.OnPreferenceChangeListener {
    public final AppPreferActivity.SettingsFragment fragment;

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // parseBoolean gives true only for "true" in any letter case; anything else counts as off.
        boolean enabled = Boolean.parseBoolean(newValue.toString());
        PreferenceStore.setGpsModel(fragment.getActivity(), enabled);
        PreferenceStore.putValue(fragment.getActivity(), "has_Set_gps_model", Boolean.TRUE);
        fragment.gpsSwitchPref.setChecked(enabled);
        return true;
    }

    public GpsSwitchChangeListener(AppPreferActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
