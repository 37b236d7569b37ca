/*
 * Turns a JSON array describing the camera's settings into an ordered list of CommCapability
 * entries for a settings screen, and offers lookup by key. xmlToList reads the "info" array of the
 * first element. It builds one entry per named item, with display labels and index values. Labels
 * and titles are localized only when the stored translation preference is 0. It then appends four
 * fixed action entries. Every entry passes through configureCapability, which attaches action
 * types, dialogs, summaries and group flags by key. findCapability searches the list from the last
 * xmlToList call, so it returns null until that call has run with a non-null array.
 */
package capability;

import android.content.Context;

import com.chewei.hicam.R;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.utils.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

public final class CapabilityManager {

    /**
     * Supplies the string resources and the translation preference, so it must be set before
     * xmlToList or configureCapability runs.
     */
    public Context context;
    /**
     * Stays null until the first xmlToList call with a non-null array. Later calls clear and
     * refill this same list rather than replacing it, so anyone holding a reference sees the new
     * contents.
     */
    public ArrayList<CommCapability> capabilities;

    public CapabilityManager(Context context ) {
            this.context = context;
    }

    /**
     * Holds whatever array the last xmlToList call received, null included.
     */
    public JSONArray itemXml = null;
    /**
     * Rebuilds the list from scratch. Null input returns early and leaves any previous list
     * untouched. The list is cleared before parsing starts. So if reaching the first element or
     * its "info" array throws, the list ends up empty and the four fixed entries are never added.
     * An exception inside one item drops only that item.
     */
    public final void  xmlToList(JSONArray json) {
        itemXml = json;
        if (itemXml == null) {
            Logger2.error("EeasytechCapabilityManager", "xmlToList setItemXml == null");
            return;
        }
        if (this.capabilities == null) {
            this.capabilities = new ArrayList<>();
        }
        this.capabilities.clear();

        try {
            // Only the first element of the input array is read; any further elements are ignored.
            JSONArray info = itemXml.getJSONObject(0).getJSONArray("info");
            for (int i = 0; i < info.length(); i++) {
                // This per-item try means a missing "name", "items" or "index" key, or a
                // non-integer index, skips just this item while later items still parse.
                try {
                JSONObject tags = info.getJSONObject(i);
                String id = tags.getString("name");
                // 现在暂时不管没有内容的项
                if (id.equals("")) {
                } else {
                    // The title starts as the raw key. It stays that way unless translation is on
                    // and the key matches one of the cases further down.
                    String title = tags.getString("name");
                    JSONArray values = tags.getJSONArray("items");
                    // "items" and "index" are paired by position: label j goes with index j.
                    JSONArray valueIndex = tags.getJSONArray("index");
                    // entryValues is sized from "index" but filled only for j below the length of
                    // "items". If "index" is shorter, getInt throws and the item is dropped; if it
                    // is longer, the extra slots stay null.
                    String[] entryValues = new String[valueIndex.length()];
                    String[] entries = new String[values.length()];
                    for (int j = 0; j < values.length(); j++) {
                        // The preference is read again for every label. A value of 0 selects
                        // localized strings, and any other value keeps the device's raw text.
                        if (PreferenceStore.getSetItemTranslation(context).intValue() == 0) {
                            // Matching is exact and case-sensitive, so "1MIN" is translated but
                            // "1min" falls through to the default.
                            switch (values.getString(j)) {
                                case "1hour":
                                    entries[j] = context.getString(R.string.set_item_1hour);
                                    break;
                                case "back":
                                    entries[j] = context.getString(R.string.set_item_back);
                                    break;
                                case "very high":
                                    entries[j] = context.getString(R.string.very_high);
                                    break;
                                case "high":
                                    entries[j] = context.getString(R.string.hi_entrie_high);
                                    break;
                                case "middle":
                                    entries[j] = context.getString(R.string.hi_entrie_middle);
                                    break;
                                case "low":
                                    entries[j] = context.getString(R.string.hi_entrie_low);
                                    break;
                                case "front":
                                    entries[j] = context.getString(R.string.front);
                                    break;
                                case "on":
                                    entries[j] = context.getString(R.string.mstart_entrie_on);
                                    break;
                                case "off":
                                    entries[j] = context.getString(R.string.mstart_entrie_off);
                                    break;
                                case "1MIN":
                                    entries[j] = context.getString(R.string.mstart_entrie_1min);
                                    break;
                                case "2MIN":
                                    entries[j] = context.getString(R.string.mstart_entrie_2min);
                                    break;
                                case "3MIN":
                                    entries[j] = context.getString(R.string.mstart_entrie_3min);
                                    break;
                                case "5MIN":
                                    entries[j] = context.getString(R.string.mstart_entrie_5min);
                                    break;
                                case "15min":
                                    entries[j] = context.getString(R.string.hi_entrie_15min);
                                    break;
                                case "normrec":
                                    entries[j] = context.getString(R.string.normrec);
                                    break;
                                case "timelapse":
                                    entries[j] = context.getString(R.string.timelapse);
                                    break;
                                case "12hour":
                                    entries[j] = context.getString(R.string.mstart_entrie_12h);
                                    break;
                                case "24hour":
                                    entries[j] = context.getString(R.string.mstart_entrie_24h);
                                    break;
                                case "48hour":
                                    entries[j] = context.getString(R.string.mstart_entrie_48h);
                                    break;
                                case "6hour":
                                    entries[j] = context.getString(R.string.set_item_6hour);
                                    break;
                                default:
                                    // untranslated values are shown as the device sends them
                                    entries[j] = values.getString(j);
                                    break;
                            }
                        } else {
                            entries[j] = values.getString(j);
                        }
                        // Each index is stored as its decimal string, so an index of 2 becomes
                        // "2".
                        entryValues[j] = "" + valueIndex.getInt(j);
                    }
                    // Built only for the log line further down; "778899" is a fixed prefix in that
                    // text.
                    StringBuilder append = new StringBuilder().append("778899" + " id " + id + " title " + title + "\n");
                    CommCapability item = new CommCapability();
                    item.setEntries(entries);
                    item.setEntryValues(entryValues);
                    // Type 0 marks entries parsed from the device list; the four fixed entries
                    // appended after the loop use type 3.
                    item.setType(0);
                    item.setKey(id);
                    // The same preference decides the title, and keys with no case keep the raw
                    // key as their title. "parking_monitor" and "park_gsr_sensitivity" get the
                    // same string, as do "osd" and "logo_osd".
                    if(PreferenceStore.getSetItemTranslation(context).intValue() == 0) {
                        switch (id) {
                            case "gps":
                                title = context.getString(R.string.gps);
                                break;
                            case "rec":
                                title =context.getString(R.string.rec);
                                break;
                            case "rec_resolution":
                                title = context.getString(R.string.video_resolution);
                                break;
                            case "rec_split_duration":
                                title = context.getString(R.string.split_time);
                                break;
                            case "timelapse_rate":
                                title = context.getString(R.string.low_fps_rec_fps);
                                break;
                            case "park_record_time":
                                title = context.getString(R.string.low_fps_rec);
                                break;
                            case "light_fre":
                                title = context.getString(R.string.anti_flicker);
                                break;
                            case "audio_change":
                                title = context.getString(R.string.audio_change);
                                break;
                            case "speaker":
                                title = context.getString(R.string.video_volume);
                                break;
                            case "mic":
                                title = context.getString(R.string.audio_codec);
                                break;
                            case "parking_mode":
                                title = context.getString(R.string.parking_model);
                                break;
                            case "parking_monitor":
                                title = context.getString(R.string.screen_stop_car);
                                break;
                            case "gsr_sensitivity":
                                title = context.getString(R.string.gsr_sensitivity);
                                break;
                            case "park_gsr_sensitivity":
                                title = context.getString(R.string.screen_stop_car);
                                break;
                            case "reset_to_default":
                                title = context.getString(R.string.restore_settings);
                                break;
                            case "video_flip":
                                title = context.getString(R.string.mirror_and_flip);
                                break;
                            case "low_power_protect":
                                title = context.getString(R.string.low_voltage_protection_parameters);
                                break;
                            case "screen_standby":
                                title = context.getString(R.string.screen_standby);
                                break;
                            case "osd":
                                title = context.getString(R.string.video_osd);
                                break;
                            case "encodec":
                                title = context.getString(R.string.video_codec);
                                break;
                            case "Camera.Menu.DevInfo.*":
                                title = context.getString(R.string.about_camera);
                                break;
                            case "Net.WIFI_AP":
                            case "Net.WIFI_AP.SSID":
                                title = context.getString(R.string.modify_wifi_info);
                                break;
                            case "switchcam":
                                title = context.getString(R.string.switchcam);
                                break;
                            case "logo_osd":
                                title = context.getString(R.string.video_osd);
                                break;
                            case "ev":
                                title = context.getString(R.string.ev);
                                break;
                            default:
                                break;
                        }
                        item.setTitle(title);
                    }else {
                        item.setTitle(title);
                    }
                    // Parsed items ask for a change listener, while the fixed entries below ask
                    // for a click listener instead.
                    item.setSetChangeListener(true);
                    Logger2.info("EeasytechCapabilityManager", append.toString());
                    // Runs after the key and title are set because configureCapability switches on
                    // the key. It may also set the group-bottom flag, for example on
                    // "rec_split_duration".
                    configureCapability(item);
                    capabilities.add(item);
                    Logger2.info("EeasytechCapabilityManager", "添加设置项 "+item.toString());
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This closes the group of device items. If no non-empty entry was parsed, the list is
            // empty and this step is skipped.
            if (!capabilities.isEmpty()) {
                capabilities.get(capabilities.size() - 1).setGroupBottom(true);
            }
            // The four fixed entries are always appended after the parsed ones, in this order:
            // format SD card, Wi-Fi info, restore settings, about camera. Their keys match cases
            // in configureCapability, which gives each an action type and gives SD0 and reset a
            // warning dialog. If the device list also sent one of these keys, findCapability
            // returns the parsed entry because it comes first.
            CommCapability item3 = new CommCapability();
            item3.setKey("SD0");
            item3.setTitle(context.getString(R.string.format_sd_card));
            item3.setType(3);
            item3.setSetOnClickListener(true);
            configureCapability(item3);
            capabilities.add(item3);
            CommCapability item4 = new CommCapability();
            item4.setKey("Net.WIFI_AP.SSID");
            item4.setTitle(context.getString(R.string.modify_wifi_info));
            item4.setType(3);
            item4.setSetOnClickListener(true);
            configureCapability(item4);
            capabilities.add(item4);
            CommCapability item5 = new CommCapability();
            item5.setKey("reset_to_default");
            item5.setTitle(context.getString(R.string.restore_settings));
            item5.setType(3);
            item5.setSetOnClickListener(true);
            configureCapability(item5);
            capabilities.add(item5);
            CommCapability item6 = new CommCapability();
            item6.setKey("Camera.Menu.DevInfo.*");
            item6.setTitle(context.getString(R.string.about_camera));
            item6.setType(3);
            item6.setSetOnClickListener(true);
            configureCapability(item6);
            capabilities.add(item6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This log still runs after an outer JSONException, because that handler only prints the
        // trace.
        Logger2.info("EeasytechCapabilityManager", "capabilityList 大小 " + capabilities.size());
    }

    /**
     * Changes one entry in place, chosen by exact key; keys with no case are left as they are.
     * Each case returns at once, so a key gets only its own settings. For example, "SD0" gets
     * action type 2 and a warning dialog whose content is the format text. A null key throws from
     * the string switch.
     */
    public final void configureCapability(CommCapability commCapability) {
        switch (commCapability.getKey()) {
            case "reset_to_default":
                commCapability.setActionType(3);
                commCapability.setDialogTitle(context.getString(R.string.warning));
                commCapability.setDialogContent(context.getString(R.string.restore_settings));
                return;
            case "Net.WIFI_AP.SSID":
                commCapability.setActionType(1);
                return;
            case "SD0":
                commCapability.setActionType(2);
                commCapability.setDialogTitle(context.getString(R.string.warning));
                commCapability.setDialogContent(context.getString(R.string.format_sd_card));
                return;
            case "Camera.Menu.DevInfo.*":
                commCapability.setActionType(4);
                return;
            // Setting the group-bottom flag here means a list can have several group ends, not
            // just the one on the last parsed item.
            case "rec_split_duration":
                commCapability.setGroupBottom(true);
                return;
            // These three parking keys share one summary string.
            case "park_record_time":
            case "parking_monitor":
            case "park_gsr_sensitivity":
                commCapability.setSummary(context.getString(R.string.tips_fuse_box_power));
                return;
            // "format" does not match the fixed "SD0" entry, so only a parsed item with this key
            // gets these flags.
            case "format":
                commCapability.setHideValue(true);
                commCapability.setShowProgressDialog(true);
                commCapability.setGroupBottom(true);
                return;
            case "encodec":
                commCapability.setActionType(5);
                return;
            case "light_fre":
                commCapability.setActionType(6);
                commCapability.setShowProgressDialog(true);
                return;
            case "low_power_protect":
                commCapability.setSummary(context.getString(R.string.tips_fuse_box_power));
                commCapability.setGroupBottom(true);
                return;
            default:
                return;
        }
    }

    /**
     * Scans the list in order and returns the first entry whose key equals the argument. It
     * returns null when there is no list or no match. It calls equals on each stored key, so each
     * key in the list must be non-null.
     */
    public final CommCapability findCapability(String str) {
        if (capabilities== null) {
            return null;
        }
        for (CommCapability commCapability : capabilities) {
            if (commCapability.getKey().equals(str)) {
                return commCapability;
            }
        }
        return null;
    }
}
