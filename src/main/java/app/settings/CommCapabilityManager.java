/*
 * Builds and caches the list of camera setting items for a device. getCapabilities returns the
 * cached list when it has entries. Otherwise it fills a fixed default set of keys and prunes it by
 * the device's package name and version code. parseXml replaces the cache with items built from
 * the device's JSON menu. Both routes pass every item through setupCapability, which adds action
 * codes, dialog texts and summaries, and findByKey searches whichever list was built last. Within
 * this class only parseXml sets mDeviceAttr, so the default list is pruned per device only when a
 * device was stored first.
 */
package app.settings;

import android.content.Context;

import com.amap.api.col._3sl.j7_2;
import com.amap.api.col._3sl.w1_2;
import com.chewei.hicam.R;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.utils.PreferenceStore;

import app.support.AppHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommCapabilityManager {
    /**
     * Shared cache written by both getCapabilities and parseXml; each rebuild clears and refills
     * this same list object, so callers holding the reference see the new contents.
     */
    public ArrayList<CommCapability> capabilities;
    public Context context;
    /**
     * Last JSON menu handed to parseXml, stored even when it is null.
     */
    public JSONArray itemXml = null;
    /**
     * Device attributes from the last parseXml call; getCapabilities reads its package name and
     * version code to drop items.
     */
    public DeviceAttr mDeviceAttr;

    /**
     * Returns the cached list unchanged if it holds at least one item, only logging each entry. A
     * null or empty cache triggers a rebuild of the default set, and the result is null when
     * context is null. In that case the cache has still been created and cleared.
     */
    public final ArrayList<CommCapability> getCapabilities() {
        ArrayList<CommCapability> arrayList = this.capabilities;
        if (arrayList == null || arrayList.size() < 1) {
            AppHelper.writeLogFile("CommCapabilityManager", "获取默认设置列表", "logSettings.txt");
            if (this.capabilities == null) {
                this.capabilities = new ArrayList<>();
            }
            this.capabilities.clear();
            // Every title comes from string resources, so nothing can be built without a context;
            // the method then returns null instead of a list.
            if (this.context != null) {
                CommCapability resolution = new CommCapability();
                resolution.setKey("MEDIAMODE");
                w1_2.g(this.context, R.string.video_resolution, resolution, true);
                // list and this.capabilities are the same object, so the removals below also
                // change the cached list.
                ArrayList<CommCapability> list = this.capabilities;
                // Each default item is made by passing the shared list and the previous item, in a
                // fixed order from MEDIAMODE to getdeviceattr.cgi?. Keep new keys in the same
                // chain.
                CommCapability codec = j7_2.c(list, resolution, "ENC_PAYLOAD_TYPE");
                w1_2.g(this.context, R.string.video_codec, codec, true);
                CommCapability format = j7_2.c(list, codec, "format");
                format.setTitle(this.context.getString(R.string.format_sd_card));
                // Type 3 with a click listener marks an item that is tapped rather than chosen
                // from entries, like parseXml does for menu items without "item".
                format.setType(3);
                format.setSetOnClickListener(true);
                CommCapability audio = j7_2.c(list, format, "AUDIO");
                w1_2.g(this.context, R.string.audio_codec, audio, true);
                CommCapability splitTime = j7_2.c(list, audio, "Rec_Split_Time");
                w1_2.g(this.context, R.string.split_time, splitTime, true);
                CommCapability gsrSensitivity = j7_2.c(list, splitTime, "GSR_SENSITIVITY");
                w1_2.g(this.context, R.string.gsr_sensitivity, gsrSensitivity, true);
                CommCapability gsrParking = j7_2.c(list, gsrSensitivity, "GSR_PARKING");
                w1_2.g(this.context, R.string.screen_stop_car, gsrParking, true);
                CommCapability mdSensitivity = j7_2.c(list, gsrParking, "MD_SENSITIVITY");
                w1_2.g(this.context, R.string.md_sensitivity, mdSensitivity, true);
                CommCapability screenDormant = j7_2.c(list, mdSensitivity, "SCREEN_DORMANT");
                w1_2.g(this.context, R.string.screen_dormant, screenDormant, true);
                CommCapability lowFpsRec = j7_2.c(list, screenDormant, "LOW_FPS_REC");
                w1_2.g(this.context, R.string.low_fps_rec, lowFpsRec, true);
                CommCapability lowFpsRecTime = j7_2.c(list, lowFpsRec, "LOW_FPS_REC_TIME");
                w1_2.g(this.context, R.string.low_fps_rec_time, lowFpsRecTime, true);
                CommCapability lowPowerProtect = j7_2.c(list, lowFpsRecTime, "LOW_POWER_PROTECT");
                w1_2.g(this.context, R.string.low_voltage_protection_parameters, lowPowerProtect, true);
                CommCapability volume = j7_2.c(list, lowPowerProtect, "VOLUME");
                w1_2.g(this.context, R.string.video_volume, volume, true);
                CommCapability antiFlicker = j7_2.c(list, volume, "ANTIFLICKER");
                w1_2.g(this.context, R.string.anti_flicker, antiFlicker, true);
                CommCapability flip = j7_2.c(list, antiFlicker, "FLIP");
                w1_2.g(this.context, R.string.flip_state, flip, true);
                CommCapability mirror = j7_2.c(list, flip, "MIRROR");
                w1_2.g(this.context, R.string.mirror, mirror, true);
                CommCapability wifi = j7_2.c(list, mirror, "getwifi.cgi?");
                wifi.setTitle(this.context.getString(R.string.modify_wifi_info));
                wifi.setType(3);
                wifi.setSetOnClickListener(true);
                CommCapability reset = j7_2.c(list, wifi, "reset.cgi?");
                reset.setTitle(this.context.getString(R.string.restore_settings));
                reset.setType(3);
                reset.setSetOnClickListener(true);
                CommCapability aboutCamera = j7_2.c(list, reset, "getdeviceattr.cgi?");
                aboutCamera.setTitle(this.context.getString(R.string.about_camera));
                aboutCamera.setType(3);
                aboutCamera.setSetOnClickListener(true);
                // Only the last item of the chain is added here explicitly.
                list.add(aboutCamera);
                DeviceAttr deviceAttr = this.mDeviceAttr;
                // Without a package name no pruning happens, and the full default set is returned.
                if (deviceAttr == null || deviceAttr.getVersionPackageName() == null) {
                    Logger2.error("CommCapabilityManager", "没有获取到设备属性");
                } else {
                    // Branches are checked in order and only the first match applies. A special
                    // device loses three items; a ".h8" package also loses LOW_POWER_PROTECT.
                    if (AppHelper.isSpecialDevice(this.mDeviceAttr)) {
                        list.remove(lowFpsRec);
                        list.remove(mdSensitivity);
                        list.remove(screenDormant);
                    } else if (this.mDeviceAttr.getVersionPackageName().contains(".h8")) {
                        list.remove(lowFpsRec);
                        list.remove(mdSensitivity);
                        list.remove(screenDormant);
                        list.remove(lowPowerProtect);
                    } else if (this.mDeviceAttr.getVersionPackageName().contains("D370") || this.mDeviceAttr.getVersionPackageName().contains("M113") || !(this.mDeviceAttr.getVersionPackageName().contains("HY921") || this.mDeviceAttr.getVersionPackageName().contains("M98"))) {
                        list.remove(mdSensitivity);
                        list.remove(screenDormant);
                    } else {
                        list.remove(mdSensitivity);
                    }
                    // Applied after the branch above. Below 1033 LOW_POWER_PROTECT goes for any
                    // package; removing an item already removed leaves the list unchanged.
                    if (this.mDeviceAttr.getVersionCode() < 1033) {
                        list.remove(lowPowerProtect);
                    }
                }
                // Setup runs after pruning, so removed items get no action codes or summaries.
                for (CommCapability capability : this.capabilities) {
                    setupCapability(capability);
                }
                return this.capabilities;
            }
            return null;
        }
        AppHelper.writeLogFile("CommCapabilityManager", "获取设置列表", "logSettings.txt");
        for (CommCapability capability : this.capabilities) {
            AppHelper.writeLogFile("CommCapabilityManager", capability.toString(), "logSettings.txt");
        }
        return this.capabilities;
    }

    /**
     * Rebuilds the cache from the device's JSON menu, one item per menu entry, with titles and
     * choice texts translated when the translation preference is 0. A null menu logs and returns
     * before the cache is touched, so the old list stays.
     */
    public final void parseXml(JSONArray itemXml, DeviceAttr deviceAttr) {
        this.itemXml = itemXml;
        this.mDeviceAttr = deviceAttr;
        if (itemXml == null) {
            Logger2.error("CommCapabilityManager", "xmlToList setItemXml == null");
            return;
        }
        if (this.capabilities == null) {
            this.capabilities = new ArrayList<>();
        }
        // Clearing before parsing means a failure reading the first element or its "menu" leaves
        // an empty cache, and the next getCapabilities call falls back to the defaults.
        this.capabilities.clear();
        try {
            // Only the first element's "menu" array is read. A missing id, title or entry field
            // throws JSONException, which skips that entry only; the rest are still added.
            JSONArray menu = this.itemXml.getJSONObject(0).getJSONArray("menu");
            for (int i = 0; i < menu.length(); i++) {
                try {
                JSONObject menuItem = menu.getJSONObject(i);
                String id = menuItem.getString("id");
                String title = menuItem.getString("title");
                StringBuilder sb = new StringBuilder();
                CommCapability commCapability = new CommCapability();
                sb.append("778899 id " + id + " title " + title + "\n");
                // "item" may be an array of choices or a single object. A single object is wrapped
                // into a one-element array so both shapes go through the same loop.
                JSONArray items = null;
                try {
                    items = menuItem.getJSONArray("item");
                } catch (JSONException e) {
                    sb.append("item不是数组\n");
                }
                if (items == null) {
                    try {
                        items = new JSONArray();
                        items.put(menuItem.getJSONObject("item"));
                    } catch (JSONException e) {
                        sb.append("不存在item标签\n");
                        commCapability.setType(3);
                        items = null;
                    }
                }
                commCapability.setKey(id);
                // A value of 0 replaces the device's texts with the app's localized strings
                if (PreferenceStore.getSetItemTranslation(this.context).intValue() == 0) {
                    Context context = this.context;
                    Objects.requireNonNull(id);
                    int titleRes = 0;
                    // Keys not listed here leave titleRes at 0, so the device's own title is kept.
                    switch (id) {
                        case "GSR_PARKING":
                            titleRes = R.string.screen_stop_car;
                            break;
                        case "MIRROR":
                            titleRes = R.string.mirror;
                            break;
                        case "LOW_FPS_REC":
                            titleRes = R.string.low_fps_rec;
                            break;
                        case "VOLUME":
                            titleRes = R.string.video_volume;
                            break;
                        case "reset.cgi?":
                            titleRes = R.string.restore_settings;
                            break;
                        case "format":
                            titleRes = R.string.format_sd_card;
                            break;
                        case "getwifissid.cgi?":
                        case "getwifi.cgi?":
                            titleRes = R.string.modify_wifi_info;
                            break;
                        case "MD_SENSITIVITY":
                            titleRes = R.string.md_sensitivity;
                            break;
                        case "LOW_FPS_REC_TIME":
                            titleRes = R.string.low_fps_rec_time;
                            break;
                        case "ENC_PAYLOAD_TYPE":
                            titleRes = R.string.video_codec;
                            break;
                        case "FLIP":
                            titleRes = R.string.flip_state;
                            break;
                        case "AUDIO":
                            titleRes = R.string.audio_codec;
                            break;
                        case "GSR_SENSITIVITY":
                            titleRes = R.string.gsr_sensitivity;
                            break;
                        case "Rec_Split_Time":
                            titleRes = R.string.split_time;
                            break;
                        case "MEDIAMODE":
                            titleRes = R.string.video_resolution;
                            break;
                        case "getdeviceattr.cgi?":
                            titleRes = R.string.about_camera;
                            break;
                        case "LOW_POWER_PROTECT":
                            titleRes = R.string.low_voltage_protection_parameters;
                            break;
                        case "SCREEN_DORMANT":
                            titleRes = R.string.screen_dormant;
                            break;
                        case "ANTIFLICKER":
                            titleRes = R.string.anti_flicker;
                            break;
                    }
                    if (titleRes != 0) {
                        title = context.getString(titleRes);
                    }
                }
                commCapability.setTitle(title);
                if (items != null) {
                    sb.append("添加item ");
                    sb.append(items);
                    // entries holds display texts and entryValues holds the raw ids at the same
                    // index; both arrays are sized to the choice count.
                    String[] entries = new String[items.length()];
                    String[] entryValues = new String[items.length()];
                    int j = 0;
                    while (true) {
                        if (j >= items.length()) {
                            commCapability.setEntries(entries);
                            commCapability.setEntryValues(entryValues);
                            commCapability.setSetChangeListener(true);
                            break;
                        }
                        // A choice missing "id" or "content" throws JSONException, which drops the
                        // whole menu entry, not just that choice.
                        String entryId = items.getJSONObject(j).getString("id");
                        String content = items.getJSONObject(j).getString("content");
                        // Stops early and keeps the slots filled so far; the remaining slots stay
                        // null.
                        if (entryId == null) {
                            commCapability.setEntries(entries);
                            commCapability.setEntryValues(entryValues);
                            commCapability.setSetChangeListener(true);
                            break;
                        }
                        // The preference is read again for every choice. Only the display text is
                        // translated, and entryValues keeps the device id.
                        if (PreferenceStore.getSetItemTranslation(this.context).intValue() == 0) {
                            Context context2 = this.context;
                            int entryRes = 0;
                            switch (entryId) {
                                case "MIDDLE":
                                    entryRes = R.string.hi_entrie_middle;
                                    break;
                                // Numeric and word forms of on/off share one string. Example: id
                                // "1" with content "enable" becomes the hi_entrie_on text, with
                                // "1" as its value.
                                case "0":
                                case "OFF":
                                case "off":
                                case "CLOSE":
                                case "close":
                                    entryRes = R.string.hi_entrie_off;
                                    break;
                                case "1":
                                case "ON":
                                case "on":
                                case "OPEN":
                                case "open":
                                    entryRes = R.string.hi_entrie_on;
                                    break;
                                case "12H":
                                    entryRes = R.string.hi_entrie_12h;
                                    break;
                                case "24H":
                                    entryRes = R.string.hi_entrie_24h;
                                    break;
                                case "48H":
                                    entryRes = R.string.hi_entrie_48h;
                                    break;
                                case "LOW":
                                    entryRes = R.string.hi_entrie_low;
                                    break;
                                case "1MIN":
                                    entryRes = R.string.hi_entrie_1min;
                                    break;
                                case "3MIN":
                                    entryRes = R.string.hi_entrie_3min;
                                    break;
                                case "5MIN":
                                    entryRes = R.string.hi_entrie_5min;
                                    break;
                                case "HIGH":
                                    entryRes = R.string.hi_entrie_high;
                                    break;
                                // MUTE and NONE map to two different strings.
                                case "MUTE":
                                    entryRes = R.string.mstart_speaker_volume_off;
                                    break;
                                case "NONE":
                                    entryRes = R.string.mute;
                                    break;
                                case "11.8V":
                                    entryRes = R.string.hi_entrie_11_8;
                                    break;
                                case "12.0V":
                                    entryRes = R.string.hi_entrie_12;
                                    break;
                                case "12.2V":
                                    entryRes = R.string.hi_entrie_12_2;
                                    break;
                                case "15MIN":
                                    entryRes = R.string.hi_entrie_15min;
                                    break;
                            }
                            if (entryRes != 0) {
                                content = context2.getString(entryRes);
                            }
                        }
                        entries[j] = content;
                        entryValues[j] = entryId;
                        j++;
                    }
                } else {
                    // Entries without choices respond to taps; entries with choices respond to
                    // value changes.
                    commCapability.setSetOnClickListener(true);
                }
                Logger2.info("CommCapabilityManager", sb.toString());
                // Setup runs before the item is added, so findByKey never returns an item that was
                // not set up.
                setupCapability(commCapability);
                this.capabilities.add(commCapability);
                Logger2.info("CommCapabilityManager", "添加设置项 " + commCapability.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the context; capabilities stays null until getCapabilities or parseXml builds
     * it.
     */
    public CommCapabilityManager(Context context) {
        this.context = context;
    }

    /**
     * Adds behaviour by key. Cases that return skip the final setGroupBottom, so only MIRROR,
     * LOW_FPS_REC and format are marked as group bottom. Unknown keys are left unchanged. A null
     * key throws NullPointerException before the switch.
     */
    public final void setupCapability(CommCapability commCapability) {
        String key = commCapability.getKey();
        Objects.requireNonNull(key);
        switch (key) {
            case "GSR_PARKING":
            case "LOW_POWER_PROTECT":
                // Devices whose local SSID starts with "DX-DVR" get no fuse-box summary. For
                // LOW_FPS_REC the same check still reaches setGroupBottom.
                if (PreferenceStore.getLocalDevSsid(this.context).startsWith("DX-DVR")) {
                    return;
                }
                commCapability.setSummary(this.context.getString(R.string.tips_fuse_box_power));
                return;
            case "MIRROR":
                break;
            case "LOW_FPS_REC":
                if (!PreferenceStore.getLocalDevSsid(this.context).startsWith("DX-DVR")) {
                    commCapability.setSummary(this.context.getString(R.string.tips_fuse_box_power));
                }
                break;
            case "reset.cgi?":
                // reset and format both use a warning dialog whose body text repeats the item's
                // own title string; they differ only in their action code, 3 and 2.
                commCapability.setActionType(3);
                commCapability.setDialogTitle(this.context.getString(R.string.warning));
                commCapability.setDialogContent(this.context.getString(R.string.restore_settings));
                return;
            case "devlog":
                commCapability.setActionType(9);
                return;
            case "format":
                // Example: key "format" gets action 2, a warning dialog title, the format text as
                // dialog content, and then setGroupBottom(true) because this case breaks instead
                // of returning.
                commCapability.setActionType(2);
                commCapability.setDialogTitle(this.context.getString(R.string.warning));
                commCapability.setDialogContent(this.context.getString(R.string.format_sd_card));
                break;
            case "getwifissid.cgi?":
                commCapability.setActionType(8);
                return;
            case "getwifi.cgi?":
                commCapability.setActionType(1);
                return;
            case "ENC_PAYLOAD_TYPE":
                commCapability.setActionType(5);
                return;
            case "getdeviceattr.cgi?":
                commCapability.setActionType(4);
                return;
            case "ANTIFLICKER":
                commCapability.setActionType(6);
                return;
            default:
                return;
        }
        commCapability.setGroupBottom(true);
    }

    /**
     * Linear, case-sensitive search returning the first item whose key equals str. The result is
     * null if no list has been built yet or nothing matches.
     */
    public final CommCapability findByKey(String str) {
        ArrayList<CommCapability> arrayList = this.capabilities;
        if (arrayList == null) {
            return null;
        }
        Iterator<CommCapability> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            CommCapability next = iterator.next();
            if (next.getKey().equals(str)) {
                return next;
            }
        }
        return null;
    }
}
