/*
 * Saves the GPS mode list choice as the GPS flag in PreferenceStore and shows the chosen value on
 * the list.
 */
package com.taldeza.dv.activitys.appsettings;

import text.StringBuilderUtil;

import android.preference.Preference;

import com.selnelor.cameralib.utils.PreferenceStore;

import logging.Logger2;

public final class GpsModelChangeListener implements Preference.OnPreferenceChangeListener {
    public final AppPreferActivity.SettingsFragment fragment;

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        int defaultCode = AppPreferActivity.DEFAULT_CODE;
        Logger2.info("AppPreferActivity", StringBuilderUtil.newBuilder("lpGpsModel ").append(newValue.toString()).toString());
        // Only "1" enables GPS; "2" or any other number disables it, and a non-number throws
        // NumberFormatException.
        boolean enabled = Integer.parseInt(newValue.toString()) == 1;
        PreferenceStore.setGpsModel(fragment.getActivity(), enabled);
        fragment.gpsModelListPref.setValue(newValue.toString());
        // Returning false skips the framework's own update, which setValue above has already done.
        return false;
    }

    public GpsModelChangeListener(AppPreferActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
