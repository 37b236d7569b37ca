/*
 * Shows the app settings as a PreferenceFragment inside this activity. The fragment loads the
 * preference XML and gives every entry a custom layout by walking the tree. It then syncs the
 * decode and GPS entries from PreferenceStore, wires the listener classes of this package, and
 * hides entries by locale and map choice. Those listeners write PreferenceStore and set the shown
 * value themselves. The about entry's red dot is refreshed through the fragment's handler with
 * message 1000.
 */
package com.taldeza.dv.activitys.appsettings;

import text.StringBuilderUtil;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.activity.BaseActivity;
import app.device.DeviceUtils;
import app.support.AppHelper;

import com.chewei.hicam.R;
import com.selnelor.cameralib.ui.HiCheckBoxPreference;
import com.selnelor.cameralib.ui.HiListPreference;
import com.selnelor.cameralib.ui.HiPreference;
import com.selnelor.cameralib.ui.HiPreferenceSpace;
import com.selnelor.cameralib.utils.PreferenceStore;

import com.selnelor.cameralib.utils.PreferenceStore;
import logging.Logger2;

public class AppPreferActivity extends BaseActivity {
    /**
     * Zero, set in the static block, and passed as the result when the back area closes the
     * activity.
     */
    public static final int DEFAULT_CODE;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        // The fragment replaces whatever sits in the window content view, so this activity sets no
        // layout of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume writes an entry for this screen to logUrl.txt through AppHelper.
        AppHelper.writeLogFile("AppPreferActivity", "进入APP设置", "logUrl.txt");
    }

    static {
        DEFAULT_CODE = 0;
    }

    public static final class SettingsFragment extends PreferenceFragment {
        /**
         * The preference fields are filled in onCreate; decodeModelPref and aboutPref are used
         * there without null checks, so the XML must declare decode_model and about_app.
         */
        public HiListPreference decodeModelPref;
        /**
         * Null when the XML lacks gps_model_list; each use in onCreate checks first.
         */
        public HiListPreference gpsModelListPref;

        public HiCheckBoxPreference gpsSwitchPref;
        public HiPreference aboutPref;
        public HiPreference feedbackPref;
        public HiPreference connectedHelpPref;

        public HiPreference offlineMapGaudPref;
        // Message 1000 refreshes the red dot on the about entry
        public final Handler handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                if (message.what == 1000) {
                    SettingsFragment fragment = SettingsFragment.this;
                    if (fragment.aboutPref != null) {
                        // The flag is read under redbot_about_client with false as default, so a
                        // missing key hides the dot.
                        if ((Boolean) PreferenceStore.getValue(fragment.getActivity(), "redbot_about_client", Boolean.FALSE)) {
                            SettingsFragment.this.aboutPref.showRedDot();
                        } else {
                            SettingsFragment.this.aboutPref.hideRedDot();
                        }
                    }
                }
                // Every message, handled or not, is passed on to the base Handler.
                super.handleMessage(message);
            }
        };


        public HiPreference offlineMapGooglePref;
        /**
         * Walks the tree depth-first: screens and categories get their container layout and then
         * each child is visited. Leaves get a layout chosen by type, testing HiPreferenceSpace
         * first, then HiCheckBoxPreference, then falling back to the plain preference layout.
         */
        public final void setLayoutRecursive(Preference preference) {
            // One counter serves whichever loop runs; only one branch executes per call, so it
            // starts at zero.
            int index = 0;
            Logger2.d("setLayoutResource1");
            if (preference instanceof PreferenceScreen) {
                Logger2.d("setLayoutResource PreferenceScreen");
                PreferenceScreen screen = (PreferenceScreen) preference;
                screen.setLayoutResource(R.layout.preference_screen);
                // getDialog returns null until the screen has been shown as a dialog, so on the
                // first pass only the layout is set and the padding step is skipped.
                Dialog dialog = screen.getDialog();
                if (dialog != null) {
                    View view = dialog.findViewById(android.R.id.list);
                    if (view != null) {
                        int defaultCode = AppPreferActivity.DEFAULT_CODE;
                        Logger2.info("AppPreferActivity", "test ....n");
                        // Clears left and right padding of the dialog list while keeping top and
                        // bottom, e.g. padding 16,8,16,8 becomes 0,8,0,8.
                        view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
                    }
                }
                int preferenceCount = screen.getPreferenceCount();
                int defaultCode = AppPreferActivity.DEFAULT_CODE;
                Logger2.info("AppPreferActivity", StringBuilderUtil.newBuilder("preference_screen = ").append(Integer.toString(preferenceCount)).toString());
                for (; index < preferenceCount; index++) {
                    setLayoutRecursive(screen.getPreference(index));
                }
            } else if (preference instanceof PreferenceCategory) {
                Logger2.d("setLayoutResource PreferenceCategory");
                PreferenceCategory category = (PreferenceCategory) preference;
                category.setLayoutResource(R.layout.preference_category);
                int preferenceCount = category.getPreferenceCount();
                int defaultCode = AppPreferActivity.DEFAULT_CODE;
                Logger2.info("AppPreferActivity", StringBuilderUtil.newBuilder("PreferenceCategory = ").append(Integer.toString(preferenceCount)).toString());
                for (; index < preferenceCount; index++) {
                    setLayoutRecursive(category.getPreference(index));
                }
            } else {
                int layoutRes;
                if (preference instanceof HiPreferenceSpace) {
                    Logger2.d("setLayoutResource HiPreferenceSpace");
                    layoutRes = R.layout.preference_space;
                } else {
                    boolean isCheckBox = preference instanceof HiCheckBoxPreference;
                    Object[] args = new Object[0];
                    if (isCheckBox) {
                        Logger2.d("setLayoutResource HiCheckBoxPreference", args);
                        layoutRes = R.layout.preference_check_box;
                    } else {
                        Logger2.d("setLayoutResource Preference", args);
                        layoutRes = R.layout.preference;
                    }
                }
                preference.setLayoutResource(layoutRes);
            }
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.waylink_phonepreferences);
            PreferenceGroup preferenceScreen = getPreferenceScreen();
            // Layouts are assigned right after inflating the XML and before any view is built, so
            // each entry is first drawn with its custom layout.
            setLayoutRecursive(preferenceScreen);
            decodeModelPref = (HiListPreference) findPreference("decode_model");
            HiListPreference downloadVideoPref = (HiListPreference) findPreference("download_video");
            HiListPreference previewVideoPref = (HiListPreference) findPreference("preview_video");
            HiCheckBoxPreference soundPromptPref = (HiCheckBoxPreference) findPreference("sound_prompt");
            this.gpsModelListPref = (HiListPreference) findPreference("gps_model_list");
            this.gpsSwitchPref = (HiCheckBoxPreference) findPreference("gps_model_switch");
            if (this.gpsModelListPref != null) {
                // GPS on maps to list value "1" and off to "2", matching GpsModelChangeListener,
                // which treats only "1" as enabled.
                int mode = PreferenceStore.isGpsModel(getActivity()).booleanValue() ? 1 : 2;
                this.gpsModelListPref.setValue("" + mode);
            }
            int intValue = PreferenceStore.getDecodeModel(getActivity());
            // The stored integer becomes the list's string value, e.g. 0 selects the entry whose
            // value is "0".
            decodeModelPref.setValue("" + intValue);
            Preference gpsSwitch = this.gpsSwitchPref;
            if (gpsSwitch != null) {
                gpsSwitch.setSummary(getString(R.string.gps_toggle_tips));
                // Both GPS entries are loaded from the same isGpsModel flag that each of their
                // listeners writes.
                this.gpsSwitchPref.setChecked(PreferenceStore.isGpsModel(getActivity()));
            }
            this.aboutPref = (HiPreference) findPreference("about_app");
            this.feedbackPref = (HiPreference) findPreference("user_feedback");
            offlineMapGaudPref = (HiPreference) findPreference("offline_map_gaud");
            this.offlineMapGooglePref = (HiPreference) findPreference("offline_map_google");
            connectedHelpPref = (HiPreference) findPreference("connected_help");
            HiPreference debugModelPref = (HiPreference) findPreference("debug_model");
            decodeModelPref.setOnPreferenceChangeListener(new DecodeModelChangeListener(this));
            Preference gpsModelList = this.gpsModelListPref;
            if (gpsModelList != null) {
                gpsModelList.setOnPreferenceChangeListener(new GpsModelChangeListener(this));
            }
            Preference gpsSwitchPreference = this.gpsSwitchPref;
            if (gpsSwitchPreference != null) {
                gpsSwitchPreference.setOnPreferenceChangeListener(new GpsSwitchChangeListener(this));
            }
            HiPreference aboutPreference = this.aboutPref;
            aboutPreference.listener = new AboutPreferenceListener(this);
            // Clicking the about entry clears its red-dot flag and posts message 1000 to refresh
            // the dot.
            aboutPreference.setOnPreferenceClickListener(new ClearRedDotListener(this));
            if (!DeviceUtils.isChinese(getActivity())) {
                preferenceScreen.removePreference(this.feedbackPref);
            }
            HiPreference mapPref;
            // Map choice 1 removes the Google entry and keeps the Gaud one; any other value, e.g.
            // 0 or 2, removes the Gaud entry.
            if (PreferenceStore.getMapSelect(getActivity()).intValue() == 1) {
                mapPref = this.offlineMapGooglePref;
                if (mapPref != null) {
                    preferenceScreen.removePreference(mapPref);
                }
            } else {
                mapPref = offlineMapGaudPref;
                if (mapPref != null) {
                    preferenceScreen.removePreference(mapPref);
                }
            }
            // The feedback entry is then taken off the top-level screen whenever findPreference
            // found it, in any locale; removePreference returns false if it is already gone.
            HiPreference feedback = this.feedbackPref;
            if (feedback != null) {
                preferenceScreen.removePreference(feedback);
            }
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            // The inflated layout carries the title and back area; as PreferenceFragment requires,
            // it must also hold a list with id android.R.id.list.
            View view = inflater.inflate(R.layout.waylink_preference_list_fragment, container, false);
            View backLayout = view.findViewById(R.id.backLayout);
            ((TextView) view.findViewById(R.id.title_content)).setText(R.string.setting);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The result is DEFAULT_CODE, 0, which equals Activity.RESULT_CANCELED.
                    getActivity().setResult(AppPreferActivity.DEFAULT_CODE);
                    getActivity().finish();
                }
            });
            return view;
        }
    }
}
