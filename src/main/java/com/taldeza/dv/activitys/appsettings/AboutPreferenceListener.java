/*
 * Callback set on the about preference's listener field in SettingsFragment.onCreate; it only
 * holds the fragment.
 */
package com.taldeza.dv.activitys.appsettings;

import com.selnelor.cameralib.ui.HiPreference;

public final class AboutPreferenceListener implements HiPreference.Callback {
    public final AppPreferActivity.SettingsFragment fragment;

    public AboutPreferenceListener(AppPreferActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
