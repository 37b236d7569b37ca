/*
 * Builds the camera settings screen. The activity checks a stored upgrade start time, records the
 * current SSID and hosts a preference fragment whose items come from the capability list of the
 * shared camera device, StorageUtils.helper. The fragment fetches option values on a one-off
 * thread and sends camera commands through a HandlerThread worker. Every result comes back to
 * uiHandler on the main thread, which dismisses the progress dialog and then shows a toast or
 * redraws the list. Click and change listeners first check the Wi-Fi connection and call
 * connectWifi when that check fails; they are attached only when onCreate finds capabilities,
 * which is also the only case in which the worker exists.
 */
package com.taldeza.dv.activitys.devsettings;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;
import com.selnelor.cameralib.bean.DevInfo;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.ui.HiCheckBoxPreference;
import com.selnelor.cameralib.ui.HiListPreference;
import com.selnelor.cameralib.ui.HiPreference;
import com.selnelor.cameralib.ui.HiPreferenceSpace;
import com.selnelor.cameralib.ui.dialog.ModifyWifiActivity;
import com.selnelor.cameralib.utils.LocalDevicePwdManager;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import com.thanosfisherman.wifiutils.WifiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.activity.BaseActivity;
import camera.CameraDevice;
import app.dialog2.ListDialog;
import app.dialog2.ProgressDialog2;
import app.device.DeviceUtils;
import logging.Logger2;
import com.selnelor.cameralib.utils.PreferenceStore;
import text.StringBuilderUtil;
import app.support.AppHelper;
import dialog.ProgressDialogFragment;
import wifi.ConnectionResultListener;

/**
 * Activity holding the settings fragment; it stops recording on resume, disconnects on destroy,
 * and closes itself within 45 seconds of the stored upgrade start time.
 */
public class DevicePreferActivity extends BaseActivity {
    /**
     * Created in onStart on every start that passes the time check; each start replaces the
     * previous fragment in the content view.
     */
    public SettingsFragment settingsFragment;
    /**
     * Set in onStart after the time check; isWifiConnected reads it, so it stays null until
     * onStart has got past that check.
     */
    public WifiManager wifiManager;

    /**
     * Reconnects the phone to the camera hotspot, using StorageUtils.helper.remark as the SSID and
     * the password of the first saved device, with a 15000 ms timeout and ConnectionResultListener
     * receiving the outcome. Nothing happens when the saved list is null.
     */
    public static void connectWifi(final DevicePreferActivity activity) {
        List<DevInfo> devInfoList = LocalDevicePwdManager.getInstance().loadDevList(activity.getApplicationContext());
        if (devInfoList != null) {
            //连接第一个设备
            String pwd = devInfoList.get(0).getPwd();
            Logger2.info("PreferActivity", "准备连接 " + StorageUtils.helper.remark);
            // WPA3 is requested only when the stored connect type equals 3; any other stored type
            // connects without it.
            boolean isWpa3 = PreferenceStore.getWifiConnectType(activity.getApplicationContext()) == 3;
            WifiUtils.withContext(activity)
                    .connectWith(StorageUtils.helper.remark, pwd, null, true, isWpa3)
                    .setTimeout(15000)
                    .onConnectionResult(new ConnectionResultListener())
                    .start();
        }
    }

    /**
     * Reads the SSID that WifiManager reports, still wrapped in quotes if Android adds them, and
     * returns StringUtils.isFilteredDevice for it. The listeners treat false as not connected to
     * the camera.
     */
    public static boolean isWifiConnected(DevicePreferActivity activity) {
        //检测当前连接的WIFI
        String wifiName = activity.wifiManager.getConnectionInfo().getSSID();
        return StringUtils.isFilteredDevice(wifiName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The time check runs first. Within 45 seconds of the upgrade start the method returns before
     * setting wifiManager or creating the fragment, and onResume then finishes the activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isRecentlyConnected()) {
            return;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.wifiManager = wifiManager;
        // Android reports a named SSID in double quotes. For "\"CamAP\"" the substring from 1 to
        // length minus 1 leaves CamAP, and that is stored in the device's stream settings.
        String ssid = wifiManager.getConnectionInfo().getSSID();
        if (ssid != null) {
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }

            StorageUtils.helper.streamSetting.ssid = ssid;
        }
        // A new SettingsFragment replaces whatever sits in android.R.id.content, so repeated
        // starts do not stack fragments.
        settingsFragment = new SettingsFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, settingsFragment)
                .commit();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Logs the visit to logUrl.txt. Inside the 45-second window it finishes; otherwise it starts a
     * thread that sends queryRecords("stop") to the camera, which keeps the network call off the
     * main thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppHelper.writeLogFile("PreferActivity", "进入记录仪设置", "logUrl.txt");
        if (isRecentlyConnected()) {
            finish();
        } else {
            new Thread(new StopCameraRunnable()).start();
        }
    }

    /**
     * The disconnect runs on a new thread before super.onDestroy, so the activity does not wait
     * for the camera protocol.
     */
    @Override
    public void onDestroy() {
        new Thread(new DisconnectRunnable()).start();
        super.onDestroy();
    }

    /**
     * Compares the stored upgrade start time with the current epoch second. A start in the future
     * gives false; otherwise the result is true while fewer than 45 seconds have passed. Example:
     * start 1000 and now 1030 give 30, so true; now 1045 gives 45, so false.
     */
    public final boolean isRecentlyConnected() {
        int devUpgradeStart = PreferenceStore.getDevUpgradeStartTime(this);
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        // The seconds are cast to int, so both values must fit the same int range for the
        // subtraction below to be meaningful.
        if (devUpgradeStart > nowTime) {
            return false;
        } else {
            return nowTime - devUpgradeStart < 45 ? true : false;
        }
    }

    //Setting页面，设置各种项
    public static final class SettingsFragment extends PreferenceFragment {

        /**
         * Only one progress dialog is tracked. showProgressDialog dismisses the old one before
         * replacing it, and uiHandler and onDestroy dismiss the dialog and clear the field.
         */
        public ProgressDialog2 progressDialog;
        public HandlerThread workerThread;					// The thread to do camera commands
        public Handler workerHandler;						// The handler for workerThread

        /**
         * Capability list from the device protocol, read once in onCreate. A null list leaves the
         * screen with only the XML items and no worker thread.
         */
        public ArrayList commCapabilities;				// 设置项配置
        /**
         * Preferences built from commCapabilities, in the same order and without spacers;
         * refreshPreferenceValues and onSetResult look items up in it by key.
         */
        public ArrayList preferences;

        /**
         * Created with the no-argument Handler constructor while the fragment is built on the main
         * thread, so messages from the refresh thread and the worker are handled on the main
         * looper. Codes: 0 shows a toast, 100 refreshes every item, 111 is a single set result,
         * 101 is a mode result.
         */
        public final Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message, whatever its code, first closes the pending progress dialog, so
                // any worker result ends the please-wait state.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                switch (msg.what) {
                    // msg.obj must be a String; it is shown as a long toast.
                    case 0: //结果toast
                        String toastText = (String) msg.obj;
                        ToastHelper.showLong(getActivity(), toastText);
                        break;
                    // Sent by PreferenceRefreshThread after it has queried all values.
                    case 100: //刷新所有设置项
                        refreshPreferenceValues();
                        break;
                    // onSetResult reads arg1 as the status and obj as "key#title".
                    case 111: //设置单个值的结果
                        SettingsFragment.this.onSetResult(msg);
                        break;
                    // Mode result: arg1 is the status and arg2 names the changed setting.
                    case 101: {
                        // Any nonzero arg1 counts as failure and skips the refresh.
                        if (msg.arg1 != 0) {
                            ToastHelper.showShort(getActivity(), R.string.operation_failed);
                            break;
                        }

                        String configId = "";
                        // arg2 picks a config id for logging, from 0 to 12. Any other value leaves
                        // the id empty, which matches neither comparison below. Example: arg2 9
                        // gives PHOTO_OUTPUT_FMT.
                        switch (msg.arg2) {
                            case 0:
                                configId = "MEDIAMODE";
                                break;
                            case 1:
                                configId = "LAPSE_INTERVAL";
                                break;
                            case 2:
                                configId = "LOOP_TYPE";
                                break;
                            case 3:
                                configId = "DELAY_TIME";
                                break;
                            case 4:
                                configId = "PHOTO_SCENE";
                                break;
                            case 5:
                                configId = "BURST_TYPE";
                                break;
                            case 6:
                                configId = "PROTUNE_EXP_TIME";
                                break;
                            case 7:
                                configId = "PROTUNE_ISO";
                                break;
                            case 8:
                                configId = "PROTUNE_WB";
                                break;
                            case 9:
                                configId = "PHOTO_OUTPUT_FMT";
                                break;
                            case 10:
                                configId = "ENC_PAYLOAD_TYPE";
                                break;
                            case 11:
                                configId = "PROTUNE_EXP_EV";
                                break;
                            case 12:
                                configId = "PROTUNE_METRY";
                                break;
                            default:
                                break;
                        }

                        Logger2.info("PreferActivity", "configID = " + configId);
                        Logger2.info("PreferActivity", "msg.arg2 = " + msg.arg2 / 100);

                        msg.obj.toString();
                        // For these two ids the shared device's logger must be set, because
                        // requireNonNull throws otherwise.
                        if (configId.equals("ENC_PAYLOAD_TYPE") || configId.equals("MEDIAMODE")) {
                            Objects.requireNonNull(StorageUtils.helper.logger);
                        }
                        refreshPreferenceValues();
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Static helper that takes the fragment explicitly and uses the fragment's activity as the
         * dialog context. It dismisses any tracked dialog first, so only the newest dialog stays
         * referenced.
         */
        public static void showProgressDialog(SettingsFragment fragment, String title, String message) {
            Dialog dialog = fragment.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            ProgressDialog2.Builder builder = new ProgressDialog2.Builder(fragment.getActivity());
            builder.title = title;
            builder.message = message;
            (fragment.progressDialog = builder.build()).show();
        }

        /**
         * Order matters here. XML items get their layouts first. Capability items are then
         * appended after a leading spacer, values are filled from what the device object already
         * holds, and a thread fetches fresh values. The worker thread starts last.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            this.addPreferencesFromResource(R.xml.mypreferences);
            // Runs before the capability items exist, so only preferences from the XML resource
            // pass through it; the items added below are not given these layouts.
            setPreferenceLayouts(getPreferenceScreen());
            // Without capabilities onCreate ends here, leaving no list items, no value refresh, no
            // fetch thread and no worker. onDestroy allows for this case.
            if ((this.commCapabilities = StorageUtils.helper.getProtocol().getCapabilities()) == null) {
                return;
            }
            //3. Initialize the preference list and other data
            if (this.preferences == null) {
                this.preferences = new ArrayList();
            }

            if (this.commCapabilities == null) {
                Logger2.error("PreferActivity", "778899 没有获取到设置项");
            } else {
                SettingsFragment.PreferenceChangeListener changeListener = new SettingsFragment.PreferenceChangeListener();
                SettingsFragment.PreferenceClickListener clickListener = new SettingsFragment.PreferenceClickListener();
                Logger2.info("PreferActivity", "778899 获取到设置项数量 " + this.commCapabilities.size());

                // Spacers go before the first item, after every group-bottom item and after the
                // last item, which splits the list into visual groups.
                for (int i = 0; i < this.commCapabilities.size(); i++) {
                    CommCapability capability = (CommCapability) this.commCapabilities.get(i);
                    Object preference = null;

                    if (i == 0) {   //如果是首个，添加空白项
                        HiPreferenceSpace space = new HiPreferenceSpace(this.getActivity());
                        this.getPreferenceScreen().addPreference(space);
                    }

                    int type = capability.getType();
                    // Type 1 becomes a CheckBoxPreference, type 3 a HiPreference, and any other
                    // type a HiListPreference.
                    if (type != 1) {
                        if (type != 3) {
                            HiListPreference preferenceItem = new HiListPreference(this.getActivity());
                            preference = preferenceItem;
                            preferenceItem.setKey(capability.getKey());
                            preferenceItem.setTitle(capability.getTitle());
                            // The change listener is attached to every list item, so the
                            // isSetChangeListener check below only sets the same listener again.
                            preferenceItem.setOnPreferenceChangeListener(changeListener);
                            if (capability.isSetChangeListener()) {
                                Logger2.info("PreferActivity", "添加单击事件");
                                preferenceItem.setOnPreferenceChangeListener(changeListener);
                            }

                            if (capability.isSetOnClickListener()) {
                                preferenceItem.setOnPreferenceClickListener(clickListener);
                            }

                            // Items whose value is hidden get an empty summary and the hideSummary
                            // flag.
                            if (capability.isHideValue()) {
                                preferenceItem.hideSummary = true;
                                preferenceItem.setSummary("");
                            }

                            // Background rounding follows the group bounds. Index 0 is round_up
                            // and a group-bottom item is round_low. An item right after a group
                            // bottom is fully round when it is also last, and round_up otherwise.
                            // The last item is round_low, and anything else keeps its default.
                            // Example with A, B(bottom), C, D: A up, B low, C up, D low.
                            if (i != 0) {
                                if (!capability.isGroupBottom()) {
                                    if (((CommCapability) this.commCapabilities.get(i - 1)).isGroupBottom() && i == this.commCapabilities.size() - 1) {
                                        preferenceItem.setLayoutBackground(R.drawable.selector_dialog_item_bg_round);
                                    } else if (((CommCapability) this.commCapabilities.get(i - 1)).isGroupBottom()) {
                                        preferenceItem.setLayoutBackground(R.drawable.selector_dialog_item_bg_round_up);
                                    } else if (i == this.commCapabilities.size() - 1) {
                                        preferenceItem.setLayoutBackground(R.drawable.selector_dialog_item_bg_round_low);
                                    }
                                } else {
                                    preferenceItem.setLayoutBackground(R.drawable.selector_dialog_item_bg_round_low);
                                }
                            } else {
                                preferenceItem.setLayoutBackground(R.drawable.selector_dialog_item_bg_round_up);
                            }
                        } else {
                            // A HiPreference always gets the click listener, so the
                            // isSetOnClickListener check below only sets it again; the rounding
                            // rules match the list branch.
                            HiPreference hiPreference = new HiPreference(this.getActivity());
                            preference = hiPreference;
                            hiPreference.setKey(capability.getKey());
                            hiPreference.setTitle(capability.getTitle());
                            hiPreference.setOnPreferenceClickListener(clickListener);
                            if (capability.isSetChangeListener()) {
                                hiPreference.setOnPreferenceChangeListener(changeListener);
                            }

                            if (capability.isSetOnClickListener()) {
                                hiPreference.setOnPreferenceClickListener(clickListener);
                            }

                            if (i != 0) {
                                if (!capability.isGroupBottom()) {
                                    if (((CommCapability) this.commCapabilities.get(i - 1)).isGroupBottom() && i == this.commCapabilities.size() - 1) {
                                        hiPreference.setLayoutBackground(R.drawable.selector_dialog_item_bg_round);
                                    } else if (((CommCapability) this.commCapabilities.get(i - 1)).isGroupBottom()) {
                                        hiPreference.setLayoutBackground(R.drawable.selector_dialog_item_bg_round_up);
                                    } else if (i == this.commCapabilities.size() - 1) {
                                        hiPreference.setLayoutBackground(R.drawable.selector_dialog_item_bg_round_low);
                                    }
                                } else {
                                    hiPreference.setLayoutBackground(R.drawable.selector_dialog_item_bg_round_low);
                                }
                            } else {
                                hiPreference.setLayoutBackground(R.drawable.selector_dialog_item_bg_round_up);
                            }
                        }
                    } else {
                        // Check boxes get no rounded background and attach listeners only when
                        // their capability flags ask for them.
                        preference = new CheckBoxPreference(this.getActivity());
                        ((CheckBoxPreference) preference).setKey(capability.getKey());
                        ((CheckBoxPreference) preference).setTitle(capability.getTitle());
                        if (capability.isSetChangeListener()) {
                            ((CheckBoxPreference) preference).setOnPreferenceChangeListener(changeListener);
                        }

                        if (capability.isSetOnClickListener()) {
                            ((CheckBoxPreference) preference).setOnPreferenceClickListener(clickListener);
                        }
                    }

                    // Added to both the tracking list and the screen. Spacers go only to the
                    // screen, so preferences holds real items only.
                    this.preferences.add(preference);
                    this.getPreferenceScreen().addPreference((Preference) preference);
                    if (capability.isGroupBottom()) {
                        HiPreferenceSpace space = new HiPreferenceSpace(this.getActivity());
                        this.getPreferenceScreen().addPreference(space);
                    }

                    // The trailing spacer is added after the last item, even when a group-bottom
                    // spacer was just added for that same item.
                    if (i == this.commCapabilities.size() - 1) {
                        HiPreferenceSpace space = new HiPreferenceSpace(this.getActivity());
                        this.getPreferenceScreen().addPreference(space);
                    }
                }
            }

            //4. Get the settings and refresh the preference list
            this.refreshPreferenceValues();
            //5. Start a thread to get all the settings values from camera
            (new SettingsFragment.PreferenceRefreshThread()).start();

            //6. Start a thread to do set settings task
            this.workerThread = new HandlerThread("Thread for Setting CGI");
            this.workerThread.start();
            // Worker handler bound to the HandlerThread looper. The listeners post every camera
            // command here, so the commands run one at a time in the order they were posted.
            this.workerHandler = new Handler(this.workerThread.getLooper());

        }

        /**
         * Copies the current state of each capability into its preference, matching them by key
         * through findCapability; a preference whose key has no capability is logged and skipped.
         * It runs on the main thread from onCreate and from messages 100 and 101.
         */
        public final void refreshPreferenceValues() {
            CommCapability commCapability;
            Logger2.info("PreferActivity", "设置项的值 刷新UI 开始");
            Logger2.info("PreferActivity", "778899 刷新设置项的value");
            if (this.preferences == null) {
                Logger2.error("PreferActivity", "778899 preferenceList == null");
                return;
            }

            if (this.commCapabilities == null) {
                Logger2.error("PreferActivity", "778899 commCapabilityList == null");
                return;
            }

            Iterator iterator = this.preferences.iterator();

            while (iterator.hasNext()) {
                Preference preference = (Preference) iterator.next();
                String key = preference.getKey();
                // Lookup is by key, so an item whose key occurs twice in commCapabilities takes
                // the first match.
                commCapability = this.findCapability(key);
                if (commCapability == null) {
                    Logger2.error("PreferActivity", "778899 获取 commCapability 失败 key = " + key);
                    continue;
                }

                String logText;
                HiPreference hiPreference;
                HiListPreference hiListPreference;
                // HiPreference items refresh only their title, plus the red dot for the
                // about-camera item.
                if (preference instanceof HiPreference) {
                    hiPreference = (HiPreference) preference;
                    hiPreference.setTitle(commCapability.getTitle());
                    // The title is compared with the localized about_camera string, and the
                    // redbot_about_dev flag, false by default, decides whether the dot shows.
                    // getActivity is checked because it returns null once the fragment is
                    // detached.
                    if (this.getActivity() != null && hiPreference.getTitle().equals(this.getString(R.string.about_camera))) {

                        Boolean showRedDot = (Boolean) PreferenceStore.getValue(this.getActivity(), "redbot_about_dev", false);
                        if (showRedDot.booleanValue()) {
                            Logger2.info("PreferActivity", "显示红点");

                            hiPreference.showRedDot();
                        } else {
                            Logger2.info("PreferActivity", "隐藏红点");
                            hiPreference.hideRedDot();
                        }
                    }
                } else if (preference instanceof CheckBoxPreference) {
                    ((CheckBoxPreference) preference).setTitle(commCapability.getTitle());
                } else {
                    logText = "刷新设置项的值 " + commCapability.toString();
                    Logger2.info("PreferActivity", logText);
                    // Any preference that is neither a HiPreference nor a CheckBoxPreference is
                    // cast to HiListPreference; onCreate puts only these three kinds into the
                    // list.
                    hiListPreference = (HiListPreference) preference;
                    hiListPreference.setTitle(commCapability.getTitle());
                    hiListPreference.setTips(commCapability.getSummary());
                    hiListPreference.setEntries(commCapability.getEntries());
                    hiListPreference.setEntryValues(commCapability.getEntryValues());
                    hiListPreference.setValue(commCapability.getValue());
                }
            }
            Logger2.info("PreferActivity", "设置项的值 刷新UI 结束");
        }

        /**
         * Handles message 111. A nonzero arg1 means failure: connectWifi is called if
         * isWifiConnected is true, and otherwise operation_failed is shown. On success, the
         * matching list preference takes the capability's current value, and a format key also
         * starts an SD or eMMC info task.
         */
        private void onSetResult(Message msg) {
            if (msg.arg1 != 0) {
                DevicePreferActivity activity = (DevicePreferActivity) this.getActivity();
                if (activity != null && DevicePreferActivity.isWifiConnected(activity)) {
                    DevicePreferActivity.connectWifi(activity);
                } else {
                    ToastHelper.showShort(this.getActivity(), R.string.operation_failed);
                }
            } else {
                ToastHelper.showLong(this.getActivity(), this.getString(R.string.operation_success));
                String result;
                if (msg.obj instanceof String) {
                    result = (String) msg.obj;
                    StringBuilderUtil.log("obj ", result, "PreferActivity");
                } else {
                    result = null;
                }

                // Example: obj "format#eMMC" gives the key "format" and the title "eMMC"; the
                // title decides which storage task is started below.
                String key = result.split("#")[0];
                String title = result.split("#")[1];
                Object hiListPreference;
                if (key != null) {
                    Iterator iterator = this.preferences.iterator();

                    // Linear search of preferences for the first item whose key equals key. If
                    // none is found the reference stays null, and the method logs and returns.
                    while (true) {
                        if (!iterator.hasNext()) {
                            hiListPreference = null;
                            break;
                        }

                        Preference item = (Preference) iterator.next();
                        if (item.getKey().equals(key)) {
                            hiListPreference = item;
                            break;
                        }
                    }

                    // The cast requires the matched item to be a HiListPreference.
                    HiListPreference hiListPreference1 = (HiListPreference) hiListPreference;
                    CommCapability commCapability1 = this.findCapability(key);
                    if (hiListPreference1 == null) {
                        Logger2.error("PreferActivity", "hiListPreference == null");
                        return;
                    }

                    if (commCapability1 != null) {
                        Thread sdInfoThread;
                        // A title that contains emmc in any letter case clears sdInfo and runs
                        // SdInfoSetupTask. Any other title clears sdStatus and runs ExtSdInfoTask.
                        // Each task runs on its own new thread.
                        if (key.equals("format")) {
                            if (title.toLowerCase().contains("emmc")) {
                                StorageUtils.helper.sdInfo = null;
                                sdInfoThread = new Thread(new SdInfoSetupTask());
                            } else {
                                StorageUtils.helper.sdStatus = null;
                                sdInfoThread = new Thread(new ExtSdInfoTask());
                            }

                            sdInfoThread.start();
                        }

                        Logger2.info("PreferActivity", "设置值 key " + key + " value " + commCapability1.getValue());
                        // The new value comes from the capability object, not from the message, so
                        // the screen shows what the device object holds.
                        hiListPreference1.setValue(commCapability1.getValue());
                    } else {
                        Logger2.error("PreferActivity", "commCapability == null");
                    }
                }
            }
        }

        /**
         * Styles nested PreferenceScreens, which open in their own dialog; super runs first so
         * that dialog exists. The dialog gets a custom title bar showing the screen title, and its
         * back layout is handed to a DismissClickListener holding that dialog.
         */
        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            super.onPreferenceTreeClick(preferenceScreen, preference);
            if (preference instanceof PreferenceScreen) {
                PreferenceScreen screen = (PreferenceScreen) preference;
                Dialog dialog = screen.getDialog();
                if (dialog != null) {
                    //子页面的标题栏
                    ActionBar actionBar = dialog.getActionBar();
                    ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    actionBar.setCustomView(LayoutInflater.from(dialog.getContext())
                            .inflate(R.layout.title_layout, null), params);
                    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    actionBar.setDisplayShowCustomEnabled(true);
                    ((TextView) dialog.findViewById(R.id.title_content)).setText(screen.getTitle());
                    ((RelativeLayout) dialog.findViewById(R.id.backLayout)).setOnClickListener(new DismissClickListener(dialog));
                }
                // The nested list gets the dialog_background color when its list view is present.
                Dialog screenDialog = screen.getDialog();
                if (screenDialog != null) {
                    View listView = screenDialog.findViewById(android.R.id.list);
                    if (listView != null) {
                        listView.setBackgroundColor(getResources().getColor(R.color.dialog_background));
                    }
                }
            }
            return false;
        }

        /**
         * Replaces the default PreferenceFragment view with a custom layout whose title reads
         * settings and whose back layout finishes the host activity.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.waylink_preference_list_fragment, container, false);
            View backLayout = view.findViewById(R.id.backLayout);
            TextView titleContent = (TextView) view.findViewById(R.id.title_content);
            titleContent.setText(R.string.settings);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsFragment.this.getActivity().finish();
                }
            });
            return view;
        }

        /**
         * Walks a preference tree depth first and assigns custom row layouts. Screens and
         * categories recurse into their children. Spacers and check boxes each get their own
         * layout, and every other preference gets the plain preference layout.
         */
        public final void setPreferenceLayouts(Preference preference) {
            int count;
            PreferenceScreen screen;
            PreferenceCategory category;
            Dialog dialog;
            View listView;
            Logger2.debug("setLayoutResource1");
            if (preference instanceof PreferenceScreen) {
                Logger2.debug("setLayoutResource PreferenceScreen");
                screen = (PreferenceScreen) preference;
                screen.setLayoutResource(R.layout.preference_screen);
                dialog = screen.getDialog();
                // When a screen's dialog already exists, the side padding of its list is set to 0
                // while the top and bottom padding are kept.
                if (dialog != null) {
                    listView = dialog.findViewById(android.R.id.list);
                    if (listView != null) {
                        Logger2.info("PreferActivity", "test ....n");
                        listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
                    }
                }

                count = screen.getPreferenceCount();
                Logger2.info("PreferActivity", "preference_screen = " + Integer.toString(count));

                for (int i = 0; i < count; i++) {
                    this.setPreferenceLayouts(screen.getPreference(i));
                }
            } else if (preference instanceof PreferenceCategory) {
                Logger2.debug("setLayoutResource PreferenceCategory");
                category = (PreferenceCategory) preference;
                category.setLayoutResource(R.layout.preference_category);
                count = category.getPreferenceCount();
                Logger2.info("PreferActivity", "PreferenceCategory = " + Integer.toString(count));

                for (int i = 0; i < count; i++) {
                    this.setPreferenceLayouts(category.getPreference(i));
                }

            } else if (preference instanceof HiPreferenceSpace) {
                Logger2.debug("setLayoutResource HiPreferenceSpace");
                preference.setLayoutResource(R.layout.preference_space);
            } else if (preference instanceof HiCheckBoxPreference) {
                Logger2.debug("setLayoutResource HiCheckBoxPreference");
                preference.setLayoutResource(R.layout.preference_check_box);
            } else {
                Logger2.debug("setLayoutResource Preference");
                preference.setLayoutResource(R.layout.preference);
            }

        }

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Closes any pending please-wait dialog so that it does not outlive the fragment.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }

            // Quits the worker thread and drops any camera commands still queued; a list without capabilities started none.
            if (this.workerThread == null) return;
            this.workerThread.quit();
            this.workerHandler.removeCallbacksAndMessages((Object) null);
        }

        /**
         * Linear search over commCapabilities that returns the first capability whose key equals
         * key, or null if none does; with duplicate keys the first one wins. commCapabilities must
         * not be null when this is called.
         */
        public final CommCapability findCapability(String key) {
            Iterator iterator = this.commCapabilities.iterator();
            CommCapability capability;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                capability = (CommCapability) iterator.next();
            } while (!capability.getKey().equals(key));

            return capability;
        }

        /**
         * One-off background thread started from onCreate. It asks the protocol for the setting
         * options. For each capability marked for change listening, it then queries that
         * capability and its current value by device ip and key. Last, it sends message 100 so
         * uiHandler redraws every item on the main thread.
         */
        public final class PreferenceRefreshThread extends Thread {
            public PreferenceRefreshThread() {
                super("getPreferenceThread");
            }

            @Override
            public void run() {
                Logger2.info("PreferActivity", "56a64564 GetPreferenceAndRefreshUI() run()");
                StorageUtils.helper.getProtocol().fetchSettingOptions();
                List list = SettingsFragment.this.commCapabilities;

                if (list == null) {
                    return;
                }
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    CommCapability capability = (CommCapability) iterator.next();
                    // Only capabilities with isSetChangeListener are queried; the other items keep
                    // the values they already had.
                    if (capability.isSetChangeListener()) {
                        CameraDevice cameraDevice = StorageUtils.helper;
                        String key = capability.getKey();
                        String sessionKey = cameraDevice.ip;
                        cameraDevice.getProtocol().getCapability(sessionKey, key);
                        String valueKey = capability.getKey();
                        String valueSessionKey = cameraDevice.ip;
                        cameraDevice.getProtocol().getParamValue(valueSessionKey, valueKey);
                    }
                }
                uiHandler.sendEmptyMessage(100);
            }
        }

        /**
         * Handles clicks on action items; every path returns false. When isWifiConnected is false
         * it shows un_connect, calls connectWifi and stops. Otherwise the capability's action type
         * picks the action: 1 and 8 open ModifyWifiActivity with type modify_dv_name or
         * modify_pwd, 2 and 3 ask for confirmation, and 4 clears the about red dot and opens
         * AboutDeviceActivity.
         */
        public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
            public PreferenceClickListener() {
            }

            @Override
            public boolean onPreferenceClick(Preference preference) {
                DevicePreferActivity activity = (DevicePreferActivity) SettingsFragment.this.getActivity();
                if (!DevicePreferActivity.isWifiConnected(activity)) {
                    ToastHelper.showShort(SettingsFragment.this.getActivity(), R.string.un_connect);
                    DevicePreferActivity.connectWifi(activity);
                    return false;
                } else {
                    String key = preference.getKey();
                    CommCapability commCapability = SettingsFragment.this.findCapability(key);
                    // A key without a capability does nothing.
                    if (commCapability == null) {
                        return false;
                    }
                    String strTitle = commCapability.getDialogTitle();
                    String strContent = commCapability.getDialogContent();
                    // The dialog title and content come from the capability, so the confirmation
                    // text is whatever the device list supplies.
                    int actionType = commCapability.getActionType();

                    switch (actionType) {
                        case 1:
                            AppHelper.writeLogFile("PreferActivity", "点击 修改WIFI密码".toString(), "logSettings.txt");
                            Intent intent = new Intent(SettingsFragment.this.getActivity(), ModifyWifiActivity.class);
                            intent.putExtra("type", "modify_dv_name");
                            SettingsFragment.this.startActivity(intent);
                            break;
                        case 2:
                            AppHelper.writeLogFile("PreferActivity", "点击 格式化TF卡".toString(), "logSettings.txt");
                            showConfirmDialog(strContent, strTitle, actionType);
                            break;
                        case 3: {
                            AppHelper.writeLogFile("PreferActivity", "点击 恢复出厂设置".toString(), "logSettings.txt");
                            showConfirmDialog(strContent, strTitle, actionType);
                            break;
                        }
                        case 4: {
                            AppHelper.writeLogFile("PreferActivity", "点击 关于记录仪".toString(), "logSettings.txt");
                            if (preference instanceof HiPreference) {
                                ((HiPreference) preference).hideRedDot();
                                PreferenceStore.putIsDisplayed(SettingsFragment.this.getActivity(), false);
                            }
                            Intent intent2 = new Intent(SettingsFragment.this.getActivity(), AboutDeviceActivity.class);
                            SettingsFragment.this.startActivity(intent2);
                            break;
                        }
                        case 8:
                            AppHelper.writeLogFile("PreferActivity", "点击 修改WIFI密码".toString(), "logSettings.txt");
                            Intent intent2 = new Intent(SettingsFragment.this.getActivity(), ModifyWifiActivity.class);
                            intent2.putExtra("type", "modify_pwd");
                            SettingsFragment.this.startActivity(intent2);
                            break;
                        // Unknown action types only log the key.
                        default:
                            StringBuilderUtil.log("onPreferenceClick key ", key, "PreferActivity");
                            return false;
                    }

                    StringBuilderUtil.log("onPreferenceClick key ", key, "PreferActivity");
                    return false;
                }
            }


            /**
             * Builds a confirmation dialog for action types 2 and 3. The OK listener checks the
             * connection again, shows a please-wait dialog for type 2 only, posts the camera
             * command to the worker and dismisses the confirmation. Cancel uses
             * CancelClickListener.
             */
            public final void showConfirmDialog(String dialogContent, String dialogTitle, final int actionType) {
                Logger2.info("PreferActivity", "confirmTips() " + dialogContent + " strTitle " + dialogTitle);
                // The message is the localized areyousure text, then the capability content, then
                // a question mark; for Vietnamese the content and "?" go to another builder
                // instead.
                String Message = SettingsFragment.this.getString(R.string.areyousure) + dialogContent + "?";
                if (DeviceUtils.isVietnamese(SettingsFragment.this.getActivity())) {
                    Message = m_2.e(dialogContent, "?");
                }

                ListDialog.ListDialogBuilder listDialogBuilder = new ListDialog.ListDialogBuilder(SettingsFragment.this.getActivity());
                listDialogBuilder.message = Message;
                listDialogBuilder.title = dialogTitle;

                String positive = SettingsFragment.this.getString(R.string.ok);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DevicePreferActivity activity = (DevicePreferActivity) SettingsFragment.this.getActivity();
                        // The connection is checked again when OK is pressed. On failure the
                        // listener calls connectWifi and does not call dismiss itself.
                        if (!DevicePreferActivity.isWifiConnected(activity)) {
                            ToastHelper.showShort(SettingsFragment.this.getActivity(), R.string.un_connect);
                            DevicePreferActivity.connectWifi(activity);
                        } else {
                            // Only formatting shows the please-wait dialog; uiHandler closes it
                            // when the result message arrives.
                            if (actionType == 2) {
                                SettingsFragment.showProgressDialog(SettingsFragment.this, dialogTitle, SettingsFragment.this.getString(R.string.please_wait));
                            }
                            //工作线程 执行
                            SettingsFragment.this.workerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The result starts as a failure, with arg1 set to -1 and no
                                    // text. It always goes back as message 0, so uiHandler only
                                    // closes the progress dialog and shows obj.
                                    Message resultMessage = uiHandler.obtainMessage();
                                    resultMessage.arg1 = -1;
                                    int type = actionType;

                                    if (type != 2) {
                                        // Reset path. When the condition below holds and sdStatus
                                        // is null, no reset is sent: the SD info is refreshed, and
                                        // obj becomes too_frequent_oper if sdStatus is still null,
                                        // or sd_format_ing for state 6. Otherwise resetFactory is
                                        // sent and the result is reported as success, with arg1
                                        // set to 0.
                                        if (type == 3) {
                                            CameraDevice cameraDevice = StorageUtils.helper;
                                            if (androidx.fragment.app.a_2.e(cameraDevice, "HimDvr") && StorageUtils.helper.sdStatus == null) {
                                                Logger2.info("PreferActivity", "SD卡信息为null");
                                                cameraDevice.refreshSdInfo();
                                                if (cameraDevice.sdStatus == null) {
                                                    resultMessage.obj = SettingsFragment.this.getString(R.string.too_frequent_oper);
                                                }

                                                if (cameraDevice.sdStatus != null && cameraDevice.sdStatus.getSdState() == 6) {
                                                    resultMessage.obj = SettingsFragment.this.getString(R.string.sd_format_ing);
                                                }
                                            } else {
                                                String sessionKey = cameraDevice.ip;
                                                cameraDevice.getProtocol().resetFactory(sessionKey);
                                                resultMessage.obj = SettingsFragment.this.getString(R.string.operation_success);
                                                resultMessage.arg1 = 0;
                                            }
                                        }
                                    } else {
                                        // Format path. With no cached SD status, it creates a new
                                        // SdInfo, passes it to getSdInfo and reports that the card
                                        // is being prepared. State 6 triggers the same reload with
                                        // the sd_prompt_format_ing text.
                                        CameraDevice cameraDevice = StorageUtils.helper;
                                        if (cameraDevice.sdStatus == null) {
                                            cameraDevice.sdStatus = new SdInfo();
                                            cameraDevice.getProtocol().getSdInfo(cameraDevice.ip, cameraDevice.sdStatus);
                                            resultMessage.obj = SettingsFragment.this.getString(R.string.event_sdcard_preparing);
                                        } else if (StorageUtils.helper.sdStatus.getSdState() == 6) {
                                            cameraDevice.sdStatus = new SdInfo();
                                            cameraDevice.getProtocol().getSdInfo(cameraDevice.ip, cameraDevice.sdStatus);
                                            resultMessage.obj = SettingsFragment.this.getString(R.string.sd_prompt_format_ing);
                                        } else {
                                            // Any other state sends formatSdCard, and its return
                                            // code becomes arg1; 0 selects operation_success and
                                            // any other value operation_failed.
                                            resultMessage.arg1 = cameraDevice.getProtocol().formatSdCard(cameraDevice.ip);
                                            if (resultMessage.arg1 == 0) {
                                                resultMessage.obj = SettingsFragment.this.getString(R.string.operation_success);
                                            } else {
                                                resultMessage.obj = SettingsFragment.this.getString(R.string.operation_failed);
                                            }
                                        }
                                    }

                                    //类型 0 结果toast
                                    resultMessage.what = 0;
                                    uiHandler.sendMessage(resultMessage);
                                }
                            });

                            //点击确定提交后，关闭对话框
                            dialog.dismiss();
                        }
                    }

                };

                // OK uses the connection-checking listener above.
                listDialogBuilder.positiveListener = listener;
                listDialogBuilder.positiveText = positive;
                String negative = SettingsFragment.this.getString(R.string.cancel);
                // Cancel only dismisses.
                listDialogBuilder.negativeListener = new CancelClickListener();
                listDialogBuilder.negativeText = negative;
                listDialogBuilder.build().show();
            }


        }


        /**
         * Handles value changes on list items. After the connection check it stores the key, value
         * and raw object. It may then stop to show a warning dialog or an SD-state toast, may show
         * please-wait, and finally posts the choice to the worker. It always returns false, so the
         * preference does not take the new value itself; the shown value changes when onSetResult
         * or a refresh copies it from the capability.
         */
        public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
            /**
             * Set by showOptionDialog; the dialog's click listener reads its type.
             */
            public ProgressDialogFragment optionDialog;
            public final SettingsFragment fragment = SettingsFragment.this;
            /**
             * Last key and value seen. The option dialog's listener posts these fields as they
             * stand at click time, so a newer change made before that click is the one sent.
             */
            public String value;
            public String key;
            public Object rawValue;

            public PreferenceChangeListener() {
                this.value = null;
                this.key = null;
                this.rawValue = null;
            }

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The cast assumes the host is DevicePreferActivity, which is the only activity
                // shown creating this fragment.
                DevicePreferActivity activity = (DevicePreferActivity) SettingsFragment.this.getActivity();
                if (!DevicePreferActivity.isWifiConnected(activity)) {
                    ToastHelper.showShort(SettingsFragment.this.getActivity(), R.string.un_connect);
                    DevicePreferActivity.connectWifi(activity);
                    return false;
                } else {
                    this.value = newValue.toString();
                    this.key = preference.getKey();
                    this.rawValue = newValue;
                    CommCapability commCapability = SettingsFragment.this.findCapability(this.key);
                    m_2.g(new StringBuilder("key = ").append(this.key).append(" value = "), this.value, "PreferActivity");
                    if (commCapability != null) {
                        // Action type 5 with a value containing 265, type 6 with a value
                        // containing 60, and type 7 with any value first show a warning dialog
                        // with state 1, 3 or 4. In those cases the command is posted only from
                        // that dialog's listener. Example: type 6 with value 60 waits for the
                        // dialog, while 50 goes straight on.
                        switch (commCapability.getActionType()) {
                            case 5:
                                if (this.value.contains("265")) {
                                    showOptionDialog(SettingsFragment.this.getString(R.string.dialog_tips), SettingsFragment.this.getString(R.string.h265_set_tips), SettingsFragment.this.getString(R.string.cancel), SettingsFragment.this.getString(R.string.ok), 1);
                                    return false;
                                }
                                break;
                            case 6:
                                if (this.value.contains("60")) {
                                    this.showOptionDialog(SettingsFragment.this.getString(R.string.dialog_tips), SettingsFragment.this.getString(R.string.light_source_frequency_tips), SettingsFragment.this.getString(R.string.cancel), SettingsFragment.this.getString(R.string.ok), 3);
                                    return false;
                                }
                                break;
                            case 7:
                                this.showOptionDialog(SettingsFragment.this.getString(R.string.dialog_tips), SettingsFragment.this.getString(R.string.low_fps_rec_use_tips), SettingsFragment.this.getString(R.string.cancel), SettingsFragment.this.getString(R.string.ok), 4);
                                return false;
                            default:
                                break;
                        }

                        // For the format key the targeted storage must be ready: eMMC values check
                        // sdInfo, and all other values check sdStatus. A null value, state 6 or
                        // state 2 each start a new query on the worker, show a matching toast and
                        // return without formatting.
                        if (this.key.equals("format")) {
                            if (this.value.toLowerCase().contains("emmc")) {
                                CameraDevice cameraDevice = StorageUtils.helper;
                                if (cameraDevice.sdInfo == null) {
                                    this.queryFormatState();
                                    ToastHelper.showShort(SettingsFragment.this.getActivity(), R.string.event_sdcard_preparing);
                                    return false;
                                }

                                if (cameraDevice.sdInfo.getSdState() == 6) {
                                    this.queryFormatState();
                                    ToastHelper.showShort(SettingsFragment.this.getActivity(), R.string.sd_prompt_format_ing_emmc);
                                    return false;
                                }

                                if (StorageUtils.helper.sdInfo.getSdState() == 2) {
                                    this.queryFormatState();
                                    ToastHelper.showShort(SettingsFragment.this.getActivity(), R.string.sd_prompt_out);
                                    return false;
                                }
                            } else {
                                CameraDevice cameraDevice1 = StorageUtils.helper;
                                if (cameraDevice1.sdStatus == null) {
                                    this.refreshSdInfo();
                                    ToastHelper.showShort(SettingsFragment.this.getActivity(), R.string.event_sdcard_preparing);
                                    return false;
                                }

                                if (cameraDevice1.sdStatus.getSdState() == 6) {
                                    this.refreshSdInfo();
                                    ToastHelper.showShort(SettingsFragment.this.getActivity(), R.string.sd_format_ing);
                                    return false;
                                }

                                if (StorageUtils.helper.sdStatus.getSdState() == 2) {
                                    this.refreshSdInfo();
                                    ToastHelper.showShort(SettingsFragment.this.getActivity(), R.string.sd_prompt_out);
                                    return false;
                                }
                            }
                        }

                        // The please-wait dialog stays up until uiHandler handles its next
                        // message.
                        if (commCapability.isShowProgressDialog()) {
                            SettingsFragment.showProgressDialog(SettingsFragment.this, "", SettingsFragment.this.getString(R.string.please_wait));
                        }
                    }

                    // Also reached when no capability matches the key, so the choice is still
                    // posted.
                    this.postSelectedOption(this.key, this.value);
                    return false;
                }
            }


            /**
             * Shows a ProgressDialogFragment with the given texts in the CustomDialog style. state
             * is stored as the dialog's type, and the listener posts the saved key and value for
             * types 1, 3 and 4, the only states passed in.
             */
            public final void showOptionDialog(String title, String content, String cancel, String ok, int state) {
                this.optionDialog = ProgressDialogFragment.newInstance(title, content, cancel, ok);
                this.optionDialog.setStyle(0, R.style.CustomDialog);
                this.optionDialog.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PreferenceChangeListener.this.optionDialog.type == 1 || PreferenceChangeListener.this.optionDialog.type == 3 || PreferenceChangeListener.this.optionDialog.type == 4) {
                            PreferenceChangeListener.this.postSelectedOption(PreferenceChangeListener.this.key, PreferenceChangeListener.this.value);
                        }
                    }
                };
                this.optionDialog.type = state;
                this.optionDialog.show(SettingsFragment.this.getFragmentManager(), (String) null);
            }

            /**
             * RecordMessageTask runs on the worker after any command posted earlier.
             */
            public final void postSelectedOption(String key, String value) {
                Logger2.info("PreferActivity", "选则一个选项 key " + key + " value " + value);
                SettingsFragment.this.workerHandler.post(new RecordMessageTask(this, key, value));
            }

            /**
             * Queries sdStatus again on the worker through SdInfoUpdateRunnable.
             */
            public final void refreshSdInfo() {
                SettingsFragment.this.workerHandler.post(new SdInfoUpdateRunnable());
            }

            /**
             * Queries eMMC info on the worker through EmmcFormatRunnable.
             */
            public final void queryFormatState() {
                SettingsFragment.this.workerHandler.post(new EmmcFormatRunnable());
            }
        }

    }
}
