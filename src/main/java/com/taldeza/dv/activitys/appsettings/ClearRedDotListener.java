/*
 * On a click of the about entry, clears the stored about red-dot flag and sends message 1000 so
 * the fragment handler hides the dot.
 */
package com.taldeza.dv.activitys.appsettings;

import android.preference.Preference;

import com.selnelor.cameralib.utils.PreferenceStore;
import logging.Logger2;

public final class ClearRedDotListener implements Preference.OnPreferenceClickListener {
    public final AppPreferActivity.SettingsFragment fragment;

    public ClearRedDotListener(AppPreferActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int defaultCode = AppPreferActivity.DEFAULT_CODE;
        Logger2.info("AppPreferActivity", "redbot 清除关于记录仪红占");
        PreferenceStore.setAboutRedDot(fragment.getActivity(), false);
        fragment.handler.sendEmptyMessage(1000);
        // Returning false leaves the click unhandled, so the preference's default click behavior
        // still runs.
        return false;
    }
}
