/*
 * Converts the device's menu JSON into CommCapability entries. loadCapabilities walks each menu
 * object, reads its id and title, and collects its "item" choices into parallel label and value
 * arrays. It optionally swaps in localized titles and labels, then passes the entry to
 * applyDefaults for per-key summaries, action codes and dialog texts before storing it. findByKey
 * sees entries only after a load with non-null JSON has run, and the context given at construction
 * supplies every string resource and the translation preference.
 */
package app.menu;

import android.content.Context;

import com.amap.api.col._3sl.s9_2;
import com.chewei.hicam.R;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.utils.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * Builds the settings entries shown for the device from its menu JSON, and keeps them in
 * capabilityList for lookup by key.
 */
public final class CommCapabilityManager {
    /**
     * The JSON passed to the last loadCapabilities call, stored even when null.
     */
    public JSONArray itemXml = null;

    /**
     * Device attributes from the last load, stored alongside itemXml.
     */
    public DeviceAttr deviceAttr;

    /**
     * Null until the first load with non-null JSON. After that, the same list instance is refilled
     * in menu order on every such load.
     */
    public ArrayList<CommCapability> capabilityList;

    /**
     * Source of string resources and of the translation preference read during loading.
     */
    public Context context;

    public CommCapabilityManager(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds capabilityList from the "menu" array of the first element of itemXml. Both fields are
     * stored even when itemXml is null, and in that case the previous list is left as it was. A
     * JSONException in one entry skips only that entry, and the remaining entries are still
     * added.
     */
    public final void loadCapabilities(JSONArray itemXml, DeviceAttr deviceAttr) {
        this.itemXml = itemXml;
        this.deviceAttr = deviceAttr;
        if (itemXml == null) {
            Logger2.error("CommCapabilityManager", "xmlToList setItemXml == null");
            return;
        }
        if (capabilityList == null) {
            capabilityList = new ArrayList<>();
        }
        // Clearing first makes a reload replace entries rather than append to them, and anyone
        // holding this list sees the new contents.
        capabilityList.clear();
        JSONArray menu = null;
        try {
            // Only the first element of itemXml is read. If it has no "menu" array the outer catch
            // ends the load, leaving the list empty rather than holding the previous entries.
            menu = this.itemXml.getJSONObject(0).getJSONArray("menu");
            for (int i = 0; i < menu.length(); i++) {
                try {
                JSONObject jsonObject = menu.getJSONObject(i);
                // id and title are both required; if either is missing the inner catch skips the
                // entry.
                String id = jsonObject.getString("id");
                String title = jsonObject.getString("title");
                // sb gathers diagnostic text for this entry only and is logged once, after its
                // choices are built.
                StringBuilder sb = new StringBuilder();
                CommCapability oneMenu = new CommCapability();
                sb.append("778899 id " + id + " title " + title + "\n");
                JSONArray subArray = null;
                try{
                    // The array form of "item" is tried first, and a failure here just falls
                    // through to the object form.
                    subArray = jsonObject.getJSONArray("item");
                } catch (JSONException e){
                    sb.append("item不是数组\n");
                }

                // "item" may be a single object instead of an array
                if (subArray == null) {
                    try {
                        subArray = new JSONArray();
                        subArray.put(jsonObject.getJSONObject("item"));

                    } catch (JSONException e) {
                        // Neither an array nor an object is under "item". subArray must go back to
                        // null, because the empty array created above would otherwise be treated
                        // as a zero-length list of choices. The entry gets type 3.
                        subArray = null;
                        sb.append("不存在item标签\n");
                        oneMenu.setType(3);
                    }
                }

                // The key stays the raw device id even when the title is translated, so
                // applyDefaults and findByKey match on device ids.
                oneMenu.setKey(id);
                // replace the device's titles with localized ones
                if (PreferenceStore.getSetItemTranslation(context) == 0) {
                    // Ids not listed keep the device's title. Some ids share one label, e.g. "SD0"
                    // and "format" both get the format-card string.
                    switch (id) {
                        case "Camera.Menu.DevInfo.*": {
                            title = context.getString(R.string.about_camera);
                            break;
                        }
                        case "Net.WIFI_AP":
                        case "Net.WIFI_AP.SSID": {
                            title = context.getString(R.string.modify_wifi_info);
                            break;
                        }
                        case "Camera.Menu.Timelapse": {
                            title = context.getString(R.string.low_fps_rec);
                            break;
                        }
                        case "Camera.Menu.Timelapsefps": {
                            title = context.getString(R.string.low_fps_rec_fps);
                            break;
                        }
                        case "Camera.Menu.ParkingMonitor": {
                            title = context.getString(R.string.screen_stop_car);
                            break;
                        }
                        case "Camera.Menu.UpsideDown": {
                            title = context.getString(R.string.mirror_and_flip);
                            break;
                        }
                        case "Camera.Menu.InUpsideDown": {
                            title = context.getString(R.string.inside_mirror_image);
                            break;
                        }
                        case "Camera.Menu.BatProtect": {
                            title = context.getString(R.string.low_voltage_protection_parameters);
                            break;
                        }
                        case "Camera.Menu.VideoRes": {
                            title = context.getString(R.string.video_resolution);
                            break;
                        }
                        case "Camera.Menu.RecStamp":
                        case "Camera.Menu.TimeStampLogoTXT": {
                            title = context.getString(R.string.video_osd);
                            break;
                        }
                        case "Camera.Menu.VoiceSwitch": {
                            title = context.getString(R.string.video_volume);
                            break;
                        }
                        case "Camera.Menu.MoveRec": {
                            title = context.getString(R.string.md_sensitivity);
                            break;
                        }
                        case "Camera.Menu.EV": {
                            title = context.getString(R.string.ev);
                            break;
                        }
                        case "Camera.Menu.GSensor": {
                            title = context.getString(R.string.gsr_sensitivity);
                            break;
                        }
                        case "Camera.Menu.Flicker": {
                            title = context.getString(R.string.anti_flicker);
                            break;
                        }
                        case "Camera.Menu.RecordWithAudio": {
                            title = context.getString(R.string.audio_codec);
                            break;
                        }
                        case "Camera.Menu.EncodeType": {
                            title = context.getString(R.string.video_codec);
                            break;
                        }
                        case "Camera.Menu.VideoClipTime": {
                            title = context.getString(R.string.split_time);
                            break;
                        }
                        case "Camera.Menu.RecordWithSD": {
                            title = context.getString(R.string.record_with_sd);
                            break;
                        }
                        case "reset_to_default": {
                            title = context.getString(R.string.restore_settings);
                            break;
                        }
                        case "SD0":
                        case "format": {
                            title = context.getString(R.string.format_sd_card);
                            break;
                        }
                        case "Camera.Menu.RecMode": {
                            title = context.getString(R.string.park);
                            break;
                        }
                    }
                }
                oneMenu.setTitle(title);
                // Entries with choices become change-driven lists, while entries without usable
                // "item" data become click actions.
                if (subArray != null) {
                    sb.append("添加item " + subArray);
                    // The two arrays are parallel by position: entries[j] is the label shown and
                    // entryValues[j] is the choice's id.
                    String[] entries = new String[subArray.length()];
                    String[] entryValues = new String[subArray.length()];
                    for (int j = 0; j < subArray.length(); j++) {
                        // getString throws when "id" or "content" is missing. That skips this
                        // entry only.
                        String value = subArray.getJSONObject(j).getString("id");
                        String content = subArray.getJSONObject(j).getString("content");

                        if (value == null) break;
                        if (PreferenceStore.getSetItemTranslation(context) == 0) {
                            // With translation enabled, the label becomes whatever s9_2.m returns
                            // for the menu id, the choice id, the context and the device label.
                            content = s9_2.m(id, value, context,content);
                        }
                        entries[j] = content;
                        entryValues[j] = value;
                    }
                    oneMenu.setEntries(entries);
                    oneMenu.setEntryValues(entryValues);
                    oneMenu.setSetChangeListener(true);
                } else {
                    oneMenu.setSetOnClickListener(true);
                }
                Logger2.debug("CommCapabilityManager", sb.toString());
                // Per-key defaults run after the title and choices are set and before the entry is
                // stored, so they apply to what findByKey returns.
                applyDefaults(oneMenu);
                capabilityList.add(oneMenu);
                Logger2.debug("CommCapabilityManager", "添加设置项 " + oneMenu.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds presentation details by raw key: summaries, group-end flags, action type codes,
     * progress dialogs and confirmation dialog texts. Keys not listed are left as built. A switch
     * on a String dereferences it, so an entry without a key would throw.
     */
    public final void applyDefaults(CommCapability oneMenu) {
        String key = oneMenu.getKey();
        switch (key) {
            case "Camera.Menu.ParkingMonitor":
            case "Camera.Menu.Timelapse": {
                oneMenu.setSummary(context.getString(R.string.tips_fuse_box_power));
                break;
            }
            // Shares the fuse-box power summary with the two keys above and also closes its group.
            case "Camera.Menu.BatProtect": {
                oneMenu.setSummary(context.getString(R.string.tips_fuse_box_power));
                oneMenu.setGroupBottom(true);
                break;
            }
            case "Camera.Menu.VideoClipTime": {
                oneMenu.setGroupBottom(true);
                break;
            }
            // Each key that needs an action gets its own code, and the six codes set in this
            // switch are all different.
            case "Net.WIFI_AP.SSID": {
                oneMenu.setActionType(1);
                break;
            }
            case "Camera.Menu.EncodeType": {
                oneMenu.setActionType(5);
                break;
            }
            case "Camera.Menu.Flicker": {
                oneMenu.setActionType(6);
                oneMenu.setShowProgressDialog(true);
                break;
            }
            case "Camera.Menu.DevInfo.*": {
                oneMenu.setActionType(4);
                break;
            }
            // "format" and "SD0" get the same title during loading. Here "format" hides its value
            // and shows a progress dialog, while "SD0" gets a warning confirmation dialog instead.
            case "format": {
                oneMenu.setHideValue(true);
                oneMenu.setShowProgressDialog(true);
                oneMenu.setGroupBottom(true);
                break;
            }
            case "SD0": {
                oneMenu.setActionType(2);
                oneMenu.setDialogTitle(context.getString(R.string.warning));
                oneMenu.setDialogContent(context.getString(R.string.format_sd_card));
                oneMenu.setGroupBottom(true);
                break;
            }
            // Restoring settings also asks for confirmation through a warning dialog whose text is
            // the restore label.
            case "reset_to_default": {
                oneMenu.setActionType(3);
                oneMenu.setDialogTitle(context.getString(R.string.warning));
                oneMenu.setDialogContent(context.getString(R.string.restore_settings));
                break;

            }
        }
    }

    /**
     * Linear scan that returns the first entry with an equal key, so with duplicate menu ids the
     * earlier entry wins. It returns null before any successful load or when nothing matches.
     */
    public final CommCapability findByKey(String key) {
        if (capabilityList == null) return null;
        for (CommCapability capability : capabilityList) {
            if (capability.getKey().equals(key)) return capability;
        }
        return null;
    }
}
