/*
 * Saves a new decode model choice to PreferenceStore as an Integer and shows it on the list entry.
 */
package com.taldeza.dv.activitys.appsettings;

import text.StringBuilderUtil;

import android.preference.Preference;

import com.selnelor.cameralib.utils.PreferenceStore;

import logging.Logger2;

public final class DecodeModelChangeListener implements Preference.OnPreferenceChangeListener {
    public final AppPreferActivity.SettingsFragment fragment;

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        int defaultCode = AppPreferActivity.DEFAULT_CODE;
        Logger2.info("AppPreferActivity", StringBuilderUtil.newBuilder("lpDecodeModel ").append(newValue.toString()).toString());
        // A non-numeric value makes Integer.valueOf throw NumberFormatException before anything is
        // stored.
        PreferenceStore.setDecodeModel(fragment.getActivity(), Integer.valueOf(newValue.toString()));
        fragment.decodeModelPref.setValue(newValue.toString());
        // Returning false rejects the framework's own update; setValue above shows the value
        // instead.
        return false;
    }

    public DecodeModelChangeListener(AppPreferActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
