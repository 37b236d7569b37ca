/*
 * Builds a debug preference screen from an XML resource, fills in device-information summaries,
 * and binds switches and lists to values held in PreferenceStore. Switch taps go to
 * onPreferenceClick, which flips the stored flag itself and keeps auto-test and GPS mode from both
 * being turned on. List changes go to the separate listener classes, which get this fragment so
 * they can reach its activity. sendLogFiles prunes the log directory, zips it and hands the
 * archive to the share helper; it runs on a send_log tap, or right after setup when the fragment
 * was built with that action.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Build;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import app.device.DeviceUtils;
import app.support.AppHelper;

import config.AutoTestConfig;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.debug.DebugPreferActivityOld;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.PreferenceStore;

import share.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import logging.Logger2;

public final class DebugSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
    public String tag = "SettingFragment";

    /**
     * Optional request given at construction; only "send_log" has an effect, checked at the end of
     * onCreatePreferences.
     */
    public String action;

    public SwitchPreferenceCompat autoTestPref;
    public SwitchPreferenceCompat gpsModelPref;
    public SwitchPreferenceCompat showRssiPref;
    public SwitchPreferenceCompat showNetworkSpeedPref;
    public ListPreference backPlayModelPref;
    public ListPreference itemTranslationPref;
    public ListPreference wifiConnectTypePref;
    public ListPreference mapSelectPref;

    public DebugSettingsFragment(String action) {
        this.action = action;
    }

    /**
     * When Android recreates the fragment it uses this constructor, so action is null and the
     * automatic log send is not repeated.
     */
    public DebugSettingsFragment() {
        this(null);
    }

    /**
     * The XML must be loaded first, since every findPreference below looks up keys defined in that
     * resource.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
                // 加载debug界面
                setPreferencesFromResource(R.xml.waylink_debugpreferences, rootKey);
                final Activity activity = this.requireActivity();
                PreferenceManager.getDefaultSharedPreferences(activity);
                // send_log is null-checked, while phone_model, phone_manufacturer and
                // phone_android_version are dereferenced directly and must exist in the XML.
                Preference preference = findPreference("send_log");
                if (null != preference) {
                    preference.setOnPreferenceClickListener(this);
                }
                preference = findPreference("phone_model");
                final String phone_model = Build.MODEL;
                preference.setSummary(phone_model);
                preference = findPreference("phone_manufacturer");
                final String phone_manufacturer = Build.MANUFACTURER;
                preference.setSummary(phone_manufacturer);
                preference = findPreference("phone_android_version");
                final int sdk_INT = Build.VERSION.SDK_INT;
                preference.setSummary("" + sdk_INT);

                AppHelper.logDebug("ssid:" + PreferenceStore.getLocalDevSsid(getActivity()));
                AppHelper.logDebug("设备包名:" + PreferenceStore.getLocalDevPackage(getActivity()));
                AppHelper.logDebug("固件版本:" + PreferenceStore.getLocalDevVersion(getActivity()));
                AppHelper.logDebug("固件版本号:" + PreferenceStore.getFirmwareVersionCode(getActivity()));
                AppHelper.logDebug("App版本:" + DeviceUtils.getVersionName(requireActivity()));
                AppHelper.logDebug("手机型号:" + phone_model);
                AppHelper.logDebug("手机厂商:" + phone_manufacturer);
                AppHelper.logDebug("安卓版本:" + sdk_INT);

                // Each switch's checked state is set from PreferenceStore, so the screen reflects
                // the store rather than the switch's own saved value.
                autoTestPref = (SwitchPreferenceCompat) findPreference("auto_test");
                Boolean autoTestMode = PreferenceStore.isTestModel(getActivity());
                autoTestPref.setChecked(autoTestMode);
                autoTestPref.setOnPreferenceClickListener(this);

                // gps_model is optional in the layout; when it is missing the GPS branch of
                // onPreferenceClick is never reached.
                gpsModelPref = (SwitchPreferenceCompat) findPreference("gps_model");
                if (gpsModelPref != null) {
                    Boolean gpsModleChecked = PreferenceStore.isGpsModel(getActivity());
                    gpsModelPref.setChecked(gpsModleChecked);
                    gpsModelPref.setOnPreferenceClickListener(this);
                }

                showRssiPref = (SwitchPreferenceCompat) findPreference("show_rssi");
                Boolean showRssiChecked = PreferenceStore.isShowRssi(getActivity());
                showRssiPref.setChecked(showRssiChecked);
                showRssiPref.setOnPreferenceClickListener(this);

                showNetworkSpeedPref = (SwitchPreferenceCompat) findPreference("show_network_speed");
                Boolean showNetworkSpeedChecked = PreferenceStore.isShowNetworkSpeed(getActivity());
                showNetworkSpeedPref.setChecked(showNetworkSpeedChecked);
                showNetworkSpeedPref.setOnPreferenceClickListener(this);

                backPlayModelPref = (ListPreference) findPreference("back_play_model");
                int backTime = PreferenceStore.getPlayBackModel(getActivity(), 3);

                // ListPreference works with string values, so the stored int is turned into a
                // string here (3 becomes "3"), and each listener parses it back with
                // Integer.parseInt.
                backPlayModelPref.setValue("" + backTime);
                backPlayModelPref.setOnPreferenceChangeListener(new BackPlayListener(this));

                itemTranslationPref = (ListPreference) findPreference("set_item_translation");

                int translation = PreferenceStore.getSetItemTranslation(getActivity());
                itemTranslationPref.setValue("" + translation);
                itemTranslationPref.setOnPreferenceChangeListener(new ItemTranslationListener(this));

                mapSelectPref = (ListPreference) findPreference("map_select");
                if (mapSelectPref != null) {
                    int mapSelect = PreferenceStore.getMapSelect(getActivity());
                    mapSelectPref.setValue("" + mapSelect);
                    mapSelectPref.setOnPreferenceChangeListener(new MapSelectListener(this));
                }

                wifiConnectTypePref = (ListPreference) findPreference("wifi_connect_type");
                // The entry and value arrays are chosen before setValue. A target SDK above 28
                // gets one pair of arrays; 28 or below gets the _28 pair. The stored value is then
                // shown against the list that fits the build.
                if (DeviceUtils.getTargetSdkVersion(requireContext()) > 28) {
                    wifiConnectTypePref.setEntries(wifiConnectTypePref.getContext().getResources().getTextArray(R.array.wifi_connect_type_entries));
                    wifiConnectTypePref.setEntryValues(wifiConnectTypePref.getContext().getResources().getTextArray(R.array.wifi_connect_type_values));
                } else {
                    wifiConnectTypePref.setEntries(wifiConnectTypePref.getContext().getResources().getTextArray(R.array.wifi_connect_type_entries_28));
                    wifiConnectTypePref.setEntryValues(wifiConnectTypePref.getContext().getResources().getTextArray(R.array.wifi_connect_type_values_28));
                }

                if (wifiConnectTypePref != null) {
                    int settingValue = PreferenceStore.getWifiConnectType(getActivity());
                    wifiConnectTypePref.setValue("" + settingValue);
                    wifiConnectTypePref.setOnPreferenceChangeListener(new WifiConnectTypeListener(this));
                }

                // This runs after every preference is bound, so sendLogFiles can rely on the
                // fragment's activity being present.
                if (action == null) {
                    Logger2.log(tag, "mAction == null");
                } else {
                    Logger2.log(tag, "mAction = " + action);
                    if (action.equals("send_log")) {
                        sendLogFiles();
                    }
                }
    }

    /**
     * Handles taps for the send_log item and the switches wired up in onCreatePreferences. The new
     * state is taken as the negation of the stored flag, not from the switch, so the store flips
     * once per tap.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean checked;
        boolean retValue = false;
        // Both modes are read before the switch so that each case can check the other mode's
        // stored state.
        Boolean autoTestMode = PreferenceStore.isTestModel(getActivity());
        Boolean gpsModleChecked = PreferenceStore.isGpsModel(getActivity());

        switch (preference.getKey()) {
            case "show_rssi":
                checked = PreferenceStore.isShowRssi(getActivity());
                // The flag is written under "is_show_rssi", a key different from the preference
                // key "show_rssi".
                PreferenceStore.putValue(getActivity(), "is_show_rssi", !checked);
                break;
            case "show_network_speed":
                checked = PreferenceStore.isShowNetworkSpeed(getActivity());
                PreferenceStore.putValue(getActivity(), "show_network_speed", !checked);
                break;
            case "auto_test":
                // Auto-test cannot be turned on while GPS mode is stored as on. For example,
                // stored auto-test false and GPS true gives a toast, forces the switch off and
                // leaves the store unchanged. Otherwise the in-memory AutoTestConfig flag and the
                // store both flip.
                if (!autoTestMode && gpsModleChecked) {
                    ToastHelper.showLong(getActivity(), getString(R.string.gps_test_model_tips));
                    autoTestPref.setChecked(false);
                    retValue = true;
                } else {
                    AutoTestConfig.enabled = !autoTestMode;
                    PreferenceStore.setTestModel(getActivity(), !autoTestMode);
                }
                break;
            case "gps_model":
                // This mirrors the auto_test case: GPS mode cannot be turned on while auto-test is
                // stored as on.
                if (autoTestMode && !gpsModleChecked) {
                    gpsModelPref.setChecked(false);
                    ToastHelper.showLong(getActivity(), getString(R.string.gps_test_model_tips));
                    retValue = true;
                } else {
                    PreferenceStore.setGpsModel(getActivity(), !gpsModleChecked);
                }
                break;
            case "send_log":
                sendLogFiles();
                break;
        }
        // True is returned only when a toggle was refused, which marks the click as consumed;
        // every other tap returns false.
        return retValue;
    }

    /**
     * Uses the log directory from AppHelper. If it is empty, the method shows a toast and stops.
     * With 7 or more entries it keeps the first 7 in FileDateComparator order and deletes the
     * rest. It then zips the directory and shares the archive.
     */
    public void sendLogFiles() {
        Logger2.log(tag, "发送日志");
        String path = AppHelper.getLogDir();
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showShort(getActivity(), "log目录为空");
            return;
        }
        String filePath = AppHelper.getLogDir();
        if (!TextUtils.isEmpty(filePath)) {
            // File.list returns null when the path is not a readable directory; pruning is then
            // skipped, but zipping still runs.
            String[] fileNames = new File(filePath).list();
            if (fileNames == null) {
                Logger2.log("log", "没有文件 ");
            } else if (fileNames.length >= 7) {
                // 只保留排序后的前7个日志，其余删除
                ArrayList<File> logDirList = new ArrayList<>();
                for (String fileName : fileNames) {
                    logDirList.add(new File(filePath + "/" + fileName));
                    Logger2.log("log", "添加文件 " + fileName);
                }
                Collections.sort(logDirList, new DebugPreferActivityOld.FileDateComparator());
                for (File f : logDirList) {
                    Logger2.log("log", "排序以后 " + f.getName());
                }
                int i = 0;
                // Entries from index 7 onward are removed. With 10 entries, i runs 0 to 2 and
                // deletes indexes 7, 8 and 9; with exactly 7, the loop body never runs.
                while (i + 7 < logDirList.size()) {
                    File dir = logDirList.get(i + 7);
                    if (dir.exists()) {
                        // A failed delete shows a toast with the path and moves on, so one stuck
                        // entry does not stop the rest of the pruning.
                        boolean b = app.filelist.FileUtils.deleteDir(dir.getAbsolutePath());
                        if (!b) {
                            Logger2.log("log", "删除文件 " + dir.getName() + "失败");
                            ToastHelper.showShort(getActivity(), dir.getAbsolutePath() + " delete failed");
                        } else {
                            Logger2.log("log", "删除文件 " + dir.getName() + "成功");
                        }
                    } else {
                        Logger2.log("log", "文件不存在 " + dir.getName());
                    }
                    i++;
                }
            } else {
                Logger2.log("log", "log文件数太少");
            }
        } else {
            ToastHelper.showShort(getActivity(), "log目录为空");
        }

        // The archive name is built in the log directory's parent. For example, "/a/b/logs" gives
        // "/a/b" + separator + ssid + "_". The path must contain "/", because lastIndexOf
        // returning -1 would make substring throw.
        String zipPath = FileUtils.zipFiles(path, path.substring(0, path.lastIndexOf("/")) + File.separator + PreferenceStore.getLocalDevSsid(getActivity()) + "_");
        Logger2.log(tag, "压缩文件 " + zipPath);
        // Sharing happens only when zipFiles returns a path; a null result is logged above and
        // nothing is shared.
        if (null != zipPath) {
            ArrayList<String> list = new ArrayList<>();
            list.add(zipPath);
            ShareHelper.shareFiles(getActivity(), list);
        }
    }
}
