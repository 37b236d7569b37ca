/*
 * Talks to a dash camera over its HTTP CGI interface at devIp and implements DeviceProtocol for
 * settings, storage status, recording control, file listing and GPS tracks. fetchDeviceAttr reads
 * the device info and sets deviceType, fmtVersion and deviceAttr. getWorkMode then refines
 * deviceType and isDualCam. Those fields decide which camera, storage and file-type folders,
 * preview streams and listing actions are offered. fetchSettingOptions keeps the device menu in
 * xmlCache, and isNewFirmware decides whether setting values are translated through that menu or
 * through fixed tables. getFileList pages listings into normFileCache, while parseFileItem records
 * each file in fileCache for later getFileInfo lookups.
 */
package app.menu;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.o_2;
import androidx.appcompat.widget.m_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.y0_2;

import app.device.DeviceUtils;
import app.device.IndexHolder;
import app.support.AppHelper;

import com.amap.api.col._3sl.j7_2;
import com.amap.api.col._3sl.s9_2;
import com.amap.api.col._3sl.w1_2;
import com.amap.api.maps.model.LatLng;
import com.chewei.hicam.R;
import com.selnelor.cameralib.bean.PlayerInfo;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.device.bean.FileDir;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import com.prirolix.mapoper.Bean.DevGpsBean;

import device.http.HttpResult;
import device.http.HttpUtil;

import geo.CoordConverter;

import logging.Logger2;

import protocol.DeviceProtocol;

import text.StringBuilderUtil;

import xml.JsonParser;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All connection state lives in public mutable fields that persist between calls. Many methods
 * read what an earlier call left behind: deviceType, sdInfo, itShit, xmlCache, fmtVersion,
 * page_size and the two caches. Their results therefore depend on the order in which the caller
 * invokes them.
 */
public final class MstartDvrProtocol implements DeviceProtocol {

    /**
     * Maps a file's full HTTP path to the FileItem built by parseFileItem. getCachedFileItem and
     * getFileInfo read it, and a refresh in getFileList clears it.
     */
    public HashMap fileCache     = new HashMap<>();
    /**
     * Maps a listing key such as reardir_Event_1 to every FileItem fetched so far for that folder
     * and model. getFileList uses it both to answer from cache and to drop files it has already
     * returned.
     */
    public HashMap normFileCache = new HashMap<>();

    /**
     * Camera array parsed from the device menu by fetchSettingOptions. It is null when the menu
     * was discarded as the older kind or was never read. getValueFromXml reads its first element,
     * and isNewFirmware falls back on whether it is set.
     */
    public JSONArray xmlCache    = null;
    /**
     * Model code set by fetchDeviceAttr and adjusted by getWorkMode. The values assigned in this
     * class run from 0 to 10. It selects branches in the folder, preview and listing switches
     * below, and it is part of every normFileCache key.
     */
    public int       deviceType  = 0;
    /**
     * Model string from the device info. When it is empty, deviceType is inferred from the device
     * name and from getWorkMode instead of from the model table.
     */
    public String    deviceModel = null;
    /**
     * Starts true, so rear-camera folders and streams are offered until getWorkMode has read the
     * ahd_one status.
     */
    public boolean   isDualCam   = true;

    /**
     * Device name from the last successful fetchDeviceAttr. It is checked for 3snr when no model
     * is reported.
     */
    public String                devName = null;
    public CommCapabilityManager capMgr;
    public DeviceAttr            deviceAttr;
    /**
     * Latest card status from getSdInfo. It becomes null after a failed request or a successful
     * format, which makes getSdPrompt return null and makes a format request through setParamValue
     * return -1.
     */
    public SdInfo                sdInfo;
    /**
     * Latest internal-storage status from getEmmcInfo, reused between calls. It becomes null after
     * a failed request or a successful internal format, which makes getEmmcPromptInfo return null.
     */
    public SdInfo                itShit;
    /**
     * Raw version text from the device info, containing a _v marker when well formed.
     * isNewFirmware parses it.
     */
    public String                fmtVersion;

    public String  devIp     = "192.168.1.1";
    /**
     * Offset sent with the last successful getFileList request. It is one value shared by every
     * folder and grows by 50 per load-more.
     */
    public int     page_size = 0;
    public Context context;

    /**
     * Despite its name, returns the status of fetchDeviceAttr (0 or -1), which fills the shared
     * StorageUtils.helper.deviceAttr. Only while no GPS flag has been stored yet, it records
     * whether the model contains GPS. A null model counts as not GPS.
     */
    @Override
    public final int getDirFileCount() {
        int ret = fetchDeviceAttr(devIp, StorageUtils.helper.deviceAttr);
        if (!PreferenceStore.hasSetGpsModel(context)) {
            String values = StorageUtils.helper.deviceAttr.getModel();
            if (values != null && values.contains("GPS")) {
                PreferenceStore.setGpsModel(context, true);
                // The values variable is reused only as the log text.
                values = "设置成GPS模式" + StorageUtils.helper.deviceAttr.getModel();
            } else {
                PreferenceStore.setGpsModel(context, false);
                values = "不是GPS模式 ";
            }
            Logger2.info("MstartDvrProtocol", values);
        }

        return ret;
    }

    @Override
    public final int getDeviceMode() {
        return deviceType;
    }

    @Override
    public final void setDeviceType(int i) {
        deviceType = i;
    }

    /**
     * Returns a new PlayerInfo on each call. The codes are passed as they stand, and each default
     * code also appears in its range array for both HTTP and local playback.
     */
    @Override
    public final PlayerInfo getPlayerInfo() {
        PlayerInfo p = new PlayerInfo();
        p.setDefultHttpPlayer(5);
        p.setHttpRange(new int[]{5, 6});

        p.setDefultLocalPlayer(5);
        p.setLocalRange(new int[]{5, 2, 6});

        return p;
    }

    /**
     * Downloads the device menu, keeps its camera array in xmlCache, and returns that array's JSON
     * text, or null. capMgr.loadCapabilities runs on every path: with the fresh array on success,
     * otherwise with whatever xmlCache holds, which can be null or a menu from an earlier call.
     */
    @Override
    public final String fetchSettingOptions() {

        Logger2.info("MstartDvrProtocol", "获取所有参数的选项 ");
        // Any status other than 200, or an empty body, skips parsing and leaves xmlCache as it
        // was.
        HttpResult httpRes = HttpUtil.request("http://" + devIp + "/cammenu.xml");
        if (httpRes.statusCode == 200) {
            if (TextUtils.isEmpty(httpRes.body)) {
                Logger2.error("MstartDvrProtocol", "获取参数的选项 失败 result.content 为空");
            } else {
                Logger2.debug("文件列表:" + httpRes.body);

                try {
                    // The body goes through JsonParser with /camera added to the config's paths,
                    // and the camera entry is then read as an array.
                    JsonParser.ParserConfig builder = new JsonParser.ParserConfig(httpRes.body);
                    builder.paths.add("/camera");
                    xmlCache = new JsonParser(builder).jsonObject.getJSONArray("camera");
                    Logger2.info("MstartDvrProtocol", "2544256 setItemXml 賦值 " + xmlCache);
                    // 含有 version 的是旧版本菜单，不使用
                    if (xmlCache != null && xmlCache.toString().contains("version")) {
                        // A menu whose text contains version anywhere is dropped, which also makes
                        // isNewFirmware fall back to false for versions without _v.
                        Logger2.info("MstartDvrProtocol", "2544256 setItemXml 老版本");
                        xmlCache = null;
                    }
                } catch (Exception e) {
                    m_2.g(new StringBuilder("获取设置选项 JSON 解析出错 "), httpRes.body, "MstartDvrProtocol");
                }

                if (xmlCache != null) {
                    capMgr.loadCapabilities(xmlCache, deviceAttr);
                    return xmlCache.toString();
                }
            }
        }

        // Reached after a failed request, an empty body, or a menu discarded above.
        capMgr.loadCapabilities(xmlCache, deviceAttr);

        return null;
    }

    /**
     * Returns capMgr's capability list. That is either the list loaded from the device menu or,
     * when the list is null or empty, the same list refilled in place with a fixed default menu.
     * The returned object is the one capMgr keeps, so findByKey in setParamValue and getParamValue
     * works on these entries.
     */
    @Override
    public final ArrayList<CommCapability> getCapabilities() {
        CommCapabilityManager manager = capMgr;
        ArrayList<CommCapability> capabilities = manager.capabilityList;
        if (capabilities != null && capabilities.size() >= 1) {
            // 不显示 WiFi 密码项
            for (CommCapability capability : manager.capabilityList) {
                if (capability.getKey().equals("Net.WIFI_AP.CryptoKey")) {
                    // The break right after remove stops the for-each before its iterator advances
                    // over the changed list, which avoids a ConcurrentModificationException. Only
                    // the first entry with the Wi-Fi password key is removed.
                    manager.capabilityList.remove(capability);
                    break;
                }
            }
            // The full list is appended to logSettings.txt, one entry per call.
            AppHelper.writeLogFile("CommCapabilityManager", "获取设置列表", "logSettings.txt");
            for (CommCapability capability : manager.capabilityList) {
                AppHelper.writeLogFile("CommCapabilityManager", capability.toString(), "logSettings.txt");
            }
            return manager.capabilityList;
        }

        // 设备没有提供设置列表时使用默认列表
        AppHelper.writeLogFile("CommCapabilityManager", "获取默认设置列表", "logSettings.txt");
        if (manager.capabilityList == null) {
            manager.capabilityList = new ArrayList<>();
        }
        // The existing list object is emptied rather than replaced, whether it was just created or
        // already held nothing.
        manager.capabilityList.clear();

        // Each choice item pairs display strings in entries with device codes in entryValues by
        // position. For example, position 1 of the G-sensor item shows the low label and stands
        // for LEVEL0.
        CommCapability videoRes = new CommCapability();
        videoRes.setKey("Camera.Menu.VideoRes");
        w1_2.g(manager.context, R.string.video_resolution, videoRes, true);
        videoRes.setEntries(new String[]{"1080P"});
        videoRes.setEntryValues(new String[]{"1080P"});

        // Every later item is created by j7_2.c, called with the list, the item built just before
        // it, and the new key.
        CommCapability encodeType = j7_2.c(manager.capabilityList, videoRes, "Camera.Menu.EncodeType");
        w1_2.g(manager.context, R.string.video_codec, encodeType, true);
        encodeType.setEntries(new String[]{"H264", "H265"});
        encodeType.setEntryValues(new String[]{"H264", "H265"});

        // SD0 is the same property formatSdCard sets. Like the Wi-Fi, reset and about items, it is
        // type 3 with the click-listener flag and has no entry lists.
        CommCapability formatSd = j7_2.c(manager.capabilityList, encodeType, "SD0");
        formatSd.setTitle(manager.context.getString(R.string.format_sd_card));
        formatSd.setType(3);
        formatSd.setSetOnClickListener(true);

        CommCapability recordAudio = j7_2.c(manager.capabilityList, formatSd, "Camera.Menu.RecordWithAudio");
        w1_2.g(manager.context, R.string.audio_codec, recordAudio, true);
        // The audio item uses two literal labels, meaning off and on, rather than string
        // resources, mapped to OFF and ON in that order.
        recordAudio.setEntries(new String[]{"关", "开"});
        recordAudio.setEntryValues(new String[]{"OFF", "ON"});

        CommCapability clipTime = j7_2.c(manager.capabilityList, recordAudio, "Camera.Menu.VideoClipTime");
        w1_2.g(manager.context, R.string.split_time, clipTime, true);
        clipTime.setEntries(new String[]{manager.context.getString(R.string.mstart_video_duration_1min),
                manager.context.getString(R.string.mstart_video_duration_3min),
                manager.context.getString(R.string.mstart_video_duration_5min)});
        // Split time offers three device codes, 1MIN, 3MIN and 5MIN, matching the old-firmware
        // table in setParamValue for Rec_Split_Time.
        clipTime.setEntryValues(new String[]{"1MIN", "3MIN", "5MIN"});

        CommCapability gSensor = j7_2.c(manager.capabilityList, clipTime, "Camera.Menu.GSensor");
        w1_2.g(manager.context, R.string.gsr_sensitivity, gSensor, true);
        gSensor.setEntries(new String[]{manager.context.getString(R.string.mstart_gensor_emr_video_close),
                manager.context.getString(R.string.mstart_gensor_emr_video_low),
                manager.context.getString(R.string.mstart_gensor_emr_video_middle),
                manager.context.getString(R.string.mstart_gensor_emr_video_high)});
        // G-sensor and parking items share the codes OFF, LEVEL0, LEVEL1 and LEVEL2, listed with
        // their labels from close through high.
        gSensor.setEntryValues(new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2"});

        CommCapability parkingMonitor = j7_2.c(manager.capabilityList, gSensor, "Camera.Menu.ParkingMonitor");
        w1_2.g(manager.context, R.string.screen_stop_car, parkingMonitor, true);
        parkingMonitor.setEntries(new String[]{manager.context.getString(R.string.mstart_gensor_park_close),
                manager.context.getString(R.string.mstart_gensor_park_low),
                manager.context.getString(R.string.mstart_gensor_park_middle),
                manager.context.getString(R.string.mstart_gensor_park_high)});
        parkingMonitor.setEntryValues(new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2"});

        CommCapability timelapse = j7_2.c(manager.capabilityList, parkingMonitor, "Camera.Menu.Timelapse");
        w1_2.g(manager.context, R.string.low_fps_rec_time, timelapse, true);
        timelapse.setEntries(new String[]{manager.context.getString(R.string.mstart_low_fps_duration_close),
                manager.context.getString(R.string.mstart_low_fps_duration_10min),
                manager.context.getString(R.string.mstart_low_fps_duration_12h),
                manager.context.getString(R.string.mstart_low_fps_duration_24h),
                manager.context.getString(R.string.mstart_low_fps_duration_48h)});
        // Time-lapse codes OFF, 10MIN, 12H, 24H and 48H line up with the five duration labels in
        // order.
        timelapse.setEntryValues(new String[]{"OFF", "10MIN", "12H", "24H", "48H"});

        CommCapability batProtect = j7_2.c(manager.capabilityList, timelapse, "Camera.Menu.BatProtect");
        w1_2.g(manager.context, R.string.low_voltage_protection_parameters, batProtect, true);
        batProtect.setEntries(new String[]{manager.context.getString(R.string.mstart_low_voltage_protection_11_8v),
                manager.context.getString(R.string.mstart_low_voltage_protection_12v),
                manager.context.getString(R.string.mstart_low_voltage_protection_12_2v)});
        // The three voltage labels map in listed order to LEVEL0, LEVEL1 and LEVEL2. This item has
        // no OFF choice.
        batProtect.setEntryValues(new String[]{"LEVEL0", "LEVEL1", "LEVEL2"});

        CommCapability voiceSwitch = j7_2.c(manager.capabilityList, batProtect, "Camera.Menu.VoiceSwitch");
        w1_2.g(manager.context, R.string.video_volume, voiceSwitch, true);
        voiceSwitch.setEntries(new String[]{manager.context.getString(R.string.mstart_speaker_volume_off),
                manager.context.getString(R.string.mstart_speaker_volume_level0),
                manager.context.getString(R.string.mstart_speaker_volume_level1),
                manager.context.getString(R.string.mstart_speaker_volume_level2)});
        voiceSwitch.setEntryValues(new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2"});

        CommCapability flicker = j7_2.c(manager.capabilityList, voiceSwitch, "Camera.Menu.Flicker");
        w1_2.g(manager.context, R.string.anti_flicker, flicker, true);
        flicker.setEntries(new String[]{manager.context.getString(R.string.mstart_antiflicker_50hz),
                manager.context.getString(R.string.mstart_antiflicker_60hz)});
        // Anti-flicker offers just 50HZ and 60HZ.
        flicker.setEntryValues(new String[]{"50HZ", "60HZ"});

        CommCapability upsideDown = j7_2.c(manager.capabilityList, flicker, "Camera.Menu.UpsideDown");
        w1_2.g(manager.context, R.string.mirror_and_flip, upsideDown, true);
        upsideDown.setEntries(new String[]{manager.context.getString(R.string.mstart_upsidedown_on),
                manager.context.getString(R.string.mstart_upsidedown_off)});
        // Unlike the other switches, ON is listed before OFF here.
        upsideDown.setEntryValues(new String[]{"ON", "OFF"});

        // Net.WIFI_AP is the action item for changing Wi-Fi details. The password property removed
        // above is never part of the default list.
        CommCapability wifiAp = j7_2.c(manager.capabilityList, upsideDown, "Net.WIFI_AP");
        wifiAp.setTitle(manager.context.getString(R.string.modify_wifi_info));
        wifiAp.setType(3);
        wifiAp.setSetOnClickListener(true);

        // reset_to_default is the property that resetFactory sets.
        CommCapability resetDefault = j7_2.c(manager.capabilityList, wifiAp, "reset_to_default");
        resetDefault.setTitle(manager.context.getString(R.string.restore_settings));
        resetDefault.setType(3);
        resetDefault.setSetOnClickListener(true);

        CommCapability devInfo = j7_2.c(manager.capabilityList, resetDefault, "Camera.Menu.DevInfo.*");
        devInfo.setTitle(manager.context.getString(R.string.about_camera));
        devInfo.setType(3);
        devInfo.setSetOnClickListener(true);
        // The final item is added to the list directly.
        manager.capabilityList.add(devInfo);

        // A missing device attribute or package name is only logged. The defaults are still
        // returned.
        DeviceAttr attr = manager.deviceAttr;
        if (attr == null || attr.getVersionPackageName() == null) {
            Logger2.error("CommCapabilityManager", "没有获取到设备属性");
        }
        // applyDefaults runs once per item, after the whole default list exists.
        for (CommCapability capability : manager.capabilityList) {
            manager.applyDefaults(capability);
        }
        return manager.capabilityList;
    }

    /**
     * Sends one set request for reset_to_default with value 1. The outcome is only logged, and the
     * caller gets no status.
     */
    @Override
    public final void resetFactory(String uid) {
        Logger2.info("MstartDvrProtocol", "恢复出厂设置");
        HttpResult httpRes = HttpUtil.request("http://" + devIp + "/cgi-bin/Config.cgi?action=set&property=reset_to_default&value=1");
        if (httpRes.statusCode == 200) {
            Logger2.info("MstartDvrProtocol", "恢复出厂设置 成功");
        } else {
            Logger2.info("MstartDvrProtocol", "恢复出厂设置 失败");
        }
    }

    /**
     * Builds the delete argument from the file's full HTTP path by stripping the base URL and
     * replacing each slash with a dollar sign, so Normal/F/a.TS becomes Normal$F$a.TS. Returns 0
     * on HTTP 200, otherwise -1. The reply body is only logged, and neither cache is updated.
     */
    @Override
    public final int deleteFile(String uid, String filePath) {
        Logger2.info("MstartDvrProtocol", "删除文件 " + filePath);
        String filename = filePath.replace("http://" + devIp + "/", "").replace("/", "$");
        Logger2.info("MstartDvrProtocol", "删除文件 " + filename);
        String url = String.format("http://" + devIp + "/cgi-bin/Config.cgi?action=del&property=%s", filename);
        HttpResult httpRes = HttpUtil.request(url);
        if (httpRes.statusCode == 200) {
            Logger2.info("MstartDvrProtocol", "删除文件 成功 " + httpRes.body);
            return 0;
        } else {
            Logger2.info("MstartDvrProtocol", "删除文件 失败" + httpRes.body);
            return -1;
        }
    }

    /**
     * Formats the card by setting SD0 with no value. On HTTP 200 it blocks the calling thread for
     * five seconds, clears sdInfo so status must be read again with getSdInfo, and returns 0. An
     * interrupt during the wait is printed, and success is still reported.
     */
    @Override
    public final int formatSdCard(String uid) {
        Logger2.info("MstartDvrProtocol", "格式化SD卡");
        String url = "http://" + devIp + "/cgi-bin/Config.cgi?action=set&property=SD0";
        HttpResult HttpRes = HttpUtil.request(url);
        if (HttpRes.statusCode == 200) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sdInfo = null;
            Logger2.info("MstartDvrProtocol", "格式化TF卡 成功");
            return 0;
        }
        Logger2.info("MstartDvrProtocol", "格式化TF卡 失败");
        return -1;
    }

    /**
     * Reads Camera.Menu.CardInfo.* into a fresh sdInfo as a state code: NORMAL 0, NONE 2,
     * CARD_ERROR 3, FORMAT_FAILED 4, NEED_FORMAT 5, FORMAT_ING 6, and 7 for an empty body or any
     * other status. Returns 0 whenever HTTP gave 200, even for state 7, and only then hands the
     * result to the caller through sdInfo.copy(sInfo).
     */
    @Override
    public final int getSdInfo(String uid, SdInfo sInfo) {
        sdInfo = new SdInfo();
        String url = "http://" + devIp + "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.CardInfo.*";
        HttpResult httpRes  = HttpUtil.request(url);
        int   ret      = 0;
        if (httpRes.statusCode == 200) {
            if (TextUtils.isEmpty(httpRes.body)) {
                sdInfo.setSdState(7);
            } else {
                // When CardStatus is absent, two fallbacks apply: the exact empty-card reply
                // stands for NONE, and a LifeTimeTotal field stands for NORMAL. Anything else ends
                // in the default branch.
                String cardStatusValue = getValueForResult("Camera.Menu.CardInfo.CardStatus=", httpRes.body);
                if (TextUtils.isEmpty(cardStatusValue)) {
                    if (httpRes.body.equals("0OKCamera.Menu.CardInfo.*=NONE0OK")) {
                        Logger2.info("MstartDvrProtocol", "获取SD卡信息 未插卡");
                        cardStatusValue = "NONE";
                    } else if (httpRes.body.contains("Camera.Menu.CardInfo.LifeTimeTotal")) {
                        cardStatusValue = "NORMAL";
                    } else {
                        cardStatusValue = "";
                    }
                }

                if (sdInfo == null) {
                    sdInfo = new SdInfo();
                }

                switch (cardStatusValue) {
                    case "NORMAL":
                        sdInfo.setSdState(0);
                        Logger2.info("MstartDvrProtocol", "获取SD卡信息 已插卡");
                        String total = getValueForResult("Camera.Menu.CardInfo.LifeTimeTotal=", httpRes.body);
                        String free  = getValueForResult("Camera.Menu.CardInfo.RemainLifeTime=", httpRes.body);
                        // The partition count is always -1 for this device.
                        sdInfo.setPartitionnum(-1);

                        // Both sizes must be present. Otherwise total and free are both set to -1
                        // without parsing.
                        if (!TextUtils.isEmpty(total) && !TextUtils.isEmpty(free)) {
                            try {
                                // Sizes arrive as text with a G or M suffix and are stored in
                                // megabytes, truncated. For example, 29.5G gives (int)(29.5 *
                                // 1024) = 30208, and 512M gives 512. A size with neither suffix
                                // leaves total at -1 and free at 0, while a number that fails to
                                // parse sets both to -1.
                                int m1 = -1;
                                if (total.contains("G")) {
                                    Logger2.debug(" totalGB ");
                                    float f1 = Float.parseFloat(total.replace("G", ""));
                                    Logger2.debug(" totalGB " + f1);
                                    m1 = (int) (f1 * 1024);
                                    Logger2.debug(" totalMB " + m1);
                                } else if (total.contains("M")) {
                                    float f2 = Float.parseFloat(total.replace("M", ""));
                                    m1 = (int) f2;
                                    Logger2.debug(" 1totalMB " + m1);
                                }

                                int m2 = 0;
                                if (free.contains("G")) {
                                    Logger2.debug(" freeGB ");
                                    float f3 = Float.parseFloat(free.replace("G", ""));
                                    Logger2.debug(" freeGB " + f3);
                                    m2 = (int) (f3 * 1024);
                                    Logger2.debug(" freeGB " + f3 + " freeMB " + m2);
                                } else if (free.contains("M")) {
                                    float f4 = Float.parseFloat(free.replace("M", ""));
                                    m2 = (int) f4;
                                    Logger2.debug(" 1freeMB " + m2);
                                }

                                sdInfo.setSdtotalspace(m1);
                                sdInfo.setSdfreespace(m2);
                            } catch (Exception e) {
                                String str = "获取SD卡信息 字符串转数字错误 totalStr " + total + " freeStr " + free;
                                str = str + " result.content " + httpRes.body + "\n" + e.getMessage();
                                Logger2.error("MstartDvrProtocol", str);
                                sdInfo.setSdtotalspace(-1);
                                sdInfo.setSdfreespace(-1);
                            }
                        } else {
                            sdInfo.setSdfreespace(-1);
                            sdInfo.setSdtotalspace(-1);
                        }
                        break;
                    case "FORMAT_ING":
                        sdInfo.setSdState(6);
                        break;
                    case "FORMAT_FAILED":
                        sdInfo.setSdState(4);
                        break;
                    case "NEED_FORMAT":
                        sdInfo.setSdState(5);
                        break;
                    case "CARD_ERROR":
                        sdInfo.setSdState(3);
                        // A card error and an unknown status both log the whole reply body.
                        m_2.g(new StringBuilder().append("获取SD卡信息错误:result.content = "), httpRes.body, "MstartDvrProtocol");
                        break;
                    case "NONE":
                        sdInfo.setSdState(2);
                        break;
                    default:
                        sdInfo.setSdState(7);
                        m_2.g(new StringBuilder().append("获取SD卡信息错误:result.content = "), httpRes.body, "MstartDvrProtocol");
                        break;
                }
            }
            sdInfo.copy(sInfo);
        } else {
            // On HTTP failure the caller's SdInfo is not touched, sdInfo becomes null, and -1 is
            // returned.
            y0_2.j(new StringBuilder("获取SD卡信息 http请求 失败 "), httpRes.statusCode, "MstartDvrProtocol");
            sdInfo = null;
            ret    = -1;
        }

        return ret;
    }

    /**
     * Reads Camera.Menu.EmmcInfo.* with the same parsing and state codes as getSdInfo, using EMMC_
     * status names, into the reused itShit object that clear() resets first. There is no exact
     * reply meaning empty, so only a LifeTimeTotal field stands in for EMMC_NORMAL. A free size
     * with no G or M suffix stays -1, where getSdInfo would give 0.
     */
    @Override
    public final int getEmmcInfo(SdInfo eInfo) {
        String str = "getEmmcSdState()";
        Logger2.info("MstartDvrProtocol", str);
        if (itShit == null) {
            itShit = new SdInfo();
        }
        itShit.clear();
        String url = "http://" + devIp + "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.EmmcInfo.*";
        HttpResult httpRes = HttpUtil.request(url);
        int retValue = 0;
        if (httpRes.statusCode == 200) {
            if (TextUtils.isEmpty(httpRes.body)) {
                itShit.setSdState(7);
            } else {
                String emmcStateValue = getValueForResult("Camera.Menu.EmmcInfo.EmmcStatus=", httpRes.body);
                if (TextUtils.isEmpty(emmcStateValue)) {
                    if (httpRes.body.contains("Camera.Menu.EmmcInfo.LifeTimeTotal")) {
                        emmcStateValue = "EMMC_NORMAL";
                    } else {
                        emmcStateValue = "";
                    }
                }

                if (itShit == null) {
                    itShit = new SdInfo();
                }

                switch (emmcStateValue) {
                    case "EMMC_NORMAL":
                        itShit.setSdState(0);
                        Logger2.info("MstartDvrProtocol", "emmc 获取SD卡信息 已插卡");
                        String totalStr = getValueForResult("Camera.Menu.EmmcInfo.LifeTimeTotal=", httpRes.body);
                        String freeStr  = getValueForResult("Camera.Menu.EmmcInfo.RemainLifeTime=", httpRes.body);
                        itShit.setPartitionnum(-1);

                        if (!TextUtils.isEmpty(totalStr) && !TextUtils.isEmpty(freeStr)) {
                            try {
                                int totalM = -1;
                                if (totalStr.contains("G")) {
                                    Logger2.debug(" totalGB ");
                                    float f3 = Float.parseFloat(totalStr.replace("G", ""));
                                    Logger2.debug(" totalGB " + f3);
                                    totalM = (int) (f3 * 1024);
                                    Logger2.debug(" totalMB " + totalM);
                                } else if (totalStr.contains("M")) {
                                    float f2 = Float.parseFloat(totalStr.replace("M", ""));
                                    totalM = (int) f2;
                                    Logger2.debug(" 1totalMB " + totalM);
                                }

                                int freeM = -1;
                                if (freeStr.contains("G")) {
                                    Logger2.debug("emmc  freeGB ");
                                    float f4 = Float.parseFloat(freeStr.replace("G", ""));
                                    Logger2.debug("emmc  freeGB " + f4);
                                    freeM = (int) (f4 * 1024);
                                    Logger2.debug("emmc  freeGB " + f4 + " freeMB " + freeM);
                                } else if (freeStr.contains("M")) {
                                    float f1 = Float.parseFloat(freeStr.replace("M", ""));
                                    freeM = (int) f1;
                                    Logger2.debug("emmc  1freeMB " + freeM);
                                }

                                // Sizes are megabytes, as in getSdInfo. For example, 7.2G gives
                                // (int)(7.2 * 1024) = 7372.
                                itShit.setSdfreespace(freeM);
                                itShit.setSdtotalspace(totalM);
                            } catch (Exception e) {
                                String str2 = "emmc 获取SD卡信息 字符串转数字错误 totalStr " + totalStr + " freeStr " + freeStr;
                                str2 = str2 + " result.content " + httpRes.body + "\n" + e.getMessage();
                                Logger2.info("MstartDvrProtocol", str2);
                                itShit.setSdfreespace(-1);
                                itShit.setSdtotalspace(-1);
                            }
                        } else {
                            itShit.setSdfreespace(-1);
                            itShit.setSdtotalspace(-1);
                        }

                        break;
                    case "EMMC_FORMAT_ING":
                        itShit.setSdState(6);
                        break;
                    case "EMMC_FORMAT_FAILED":
                        itShit.setSdState(4);
                        break;
                    case "EMMC_NEED_FORMAT":
                        itShit.setSdState(5);
                        break;
                    case "EMMC_ERROR":
                        itShit.setSdState(3);
                        m_2.g(new StringBuilder().append("emmc 获取SD卡信息错误:result.content = "), httpRes.body, "MstartDvrProtocol");
                        break;
                    case "EMMC_NONE":
                        itShit.setSdState(2);
                        break;
                    default:
                        itShit.setSdState(7);
                        m_2.g(new StringBuilder().append("emmc 获取SD卡信息错误:result.content = "), httpRes.body, "MstartDvrProtocol");
                        break;
                }
            }
            Logger2.info("MstartDvrProtocol", "emmc 复制 emmcInfo " + itShit.toString());
            itShit.copy(eInfo);
            Logger2.info("MstartDvrProtocol", "emmc 复制 mEmmcInfo " + eInfo.toString());
        } else {
            String log = "emmc 获取SD卡信息 http请求 失败 " + httpRes.statusCode;
            Logger2.error("MstartDvrProtocol", log);
            // A failed request discards the object. The next call allocates a new one, and
            // getEmmcPromptInfo returns null until then.
            itShit = null;
            retValue   = -1;
        }

        return retValue;
    }

    @Override
    public final void disconnect() {
    }

    /**
     * Offers storage locations by model. Types 2 and 4 get internal storage, selected, followed by
     * the card. Every other type gets only the card, unselected. The dir names
     * emmc_internal_storage and emmc_sd are the storage tags getFileList matches to choose between
     * emmc and sd actions.
     */
    @Override
    public final List getStorageDirs() {
        ArrayList<FileDir> list = new ArrayList<>();
        if (deviceType == 2 || deviceType == 4) {
            FileDir fileDir = new FileDir();
            n_2.c(context, R.string.memory_storage, fileDir, "emmc_internal_storage", 1);
            fileDir.setDownloadDirName("emmc_internal_storage");
            fileDir.setSelected(true);

            FileDir fileDir2 = new FileDir();
            n_2.c(context, R.string.external_storage, fileDir2, "emmc_sd", 2);
            fileDir2.setDownloadDirName("emmc_sd");
            fileDir2.setSelected(false);

            list.add(fileDir);
            list.add(fileDir2);
        } else {
            FileDir fileDir = new FileDir();
            n_2.c(context, R.string.external_storage, fileDir, "emmc_sd", 1);
            fileDir.setDownloadDirName("emmc_sd");
            fileDir.setSelected(false);
            list.add(fileDir);
        }

        return list;
    }

    /**
     * Lists file-type folders. Their names normal, event, parking and photo are the tags
     * getFileList maps to the device properties Normal, Event, Parking and Photo. Normal is the
     * one selected.
     */
    @Override
    public final List<FileDir> getFileDirs() {
        ArrayList<FileDir> list = new ArrayList<>();
        FileDir dir1 = new FileDir();
        n_2.c(context, R.string.norm, dir1, "normal", 1);
        dir1.setDownloadDirName("normal");
        dir1.setSelected(true);

        FileDir dir2 = new FileDir();
        n_2.c(context, R.string.emr, dir2, "event", 2);
        dir2.setDownloadDirName("event");
        dir2.setSelected(false);

        list.add(dir1);
        list.add(dir2);

        // Parking is offered for every deviceType from 2 to 10 except 3, so types 0, 1 and 3 see
        // only normal, event and photo. Photo is passed 4 either way.
        if (deviceType == 2 || deviceType == 4|| deviceType == 5|| deviceType == 6|| deviceType == 7|| deviceType == 8|| deviceType == 9|| deviceType == 10) {
            FileDir dir3 = new FileDir();
            n_2.c(context, R.string.park, dir3, "parking", 3);
            dir3.setDownloadDirName("parking");
            dir3.setSelected(false);
            list.add(dir3);
        }

        FileDir dir4 = new FileDir();
        n_2.c(context, R.string.photo, dir4, "photo", 4);
        dir4.setDownloadDirName("photo");
        dir4.setSelected(false);
        list.add(dir4);

        Logger2.info("MstartDvrProtocol", "文件类型TAG " + list.size());
        return list;
    }

    /**
     * Lists camera folders by model. Types 1, 4, 6 and 9 get double_front, plus double_after when
     * isDualCam or isFiltered is true. Types 3, 7 and 10 get three_front and three_inside, plus
     * three_after under the same condition. Every other type gets single_front. The first entry is
     * always the selected one, and each name is a camera tag that getFileList recognises.
     */
    @Override
    public final List<FileDir> getCameraDirs(boolean isFiltered) {

        // 根据设备型号 返回类型
        ArrayList<FileDir> list = new ArrayList<>();

        switch (deviceType) {
            case 1:
            case 4: // hy-emmc
            case 6: // 后拉停车
            case 9:
                FileDir dir1 = new FileDir();
                n_2.c(context, R.string.front_sensor, dir1, "double_front", 1);
                dir1.setDownloadDirName("double_front");
                dir1.setSelected(true);
                list.add(dir1);

                if (isDualCam || isFiltered) {

                    FileDir dir2 = new FileDir();
                    n_2.c(context, R.string.back_sensor, dir2, "double_after", 2);
                    dir2.setDownloadDirName("double_after");
                    dir2.setSelected(false);
                    list.add(dir2);
                }

                break;
            case 3:
            case 7: // 停车
            case 10: // 停车 + GPS
                FileDir each = new FileDir();
                each.setDirNoteName(context.getString(R.string.one_camera));
                each.setDirName("three_front");
                each.setDownloadDirName("three_front");
                each.setSelected(true);
                list.add(each);

                FileDir each2 = new FileDir();
                each2.setDirNoteName(context.getString(R.string.two_camera));
                each2.setDirName("three_inside");
                each2.setDownloadDirName("three_inside");

                each2.setSelected(false);
                list.add(each2);

                // Only the third folder, three_after, depends on the rear-camera check.
                // three_inside is always listed for these types.
                if (isDualCam || isFiltered) {

                    FileDir each3 = new FileDir();
                    each3.setDirNoteName(context.getString(R.string.three_camera));
                    each3.setDirName("three_after");
                    each3.setDownloadDirName("three_after");
                    each3.setSelected(false);
                    list.add(each3);
                }

                break;
            default:
                FileDir each4 = new FileDir();
                n_2.c(context, R.string.front_sensor, each4, "single_front", 1);
                each4.setDownloadDirName("single_front");
                each4.setSelected(true);
                list.add(each4);
        }

        return list;
    }

    /**
     * Builds RTSP preview entries on paths av4, av5 and av6 at devIp. Types 0, 2, 5 and 8 get av4
     * alone with an empty description. The two-camera types add av5, and the three-camera types
     * add av5 and av6. In both cases the last stream is listed only when isDualCam is true. Any
     * other type yields an empty list.
     */
    @Override
    public final List<PreviewToggleInfo> getPreviewToggleList() {
        ArrayList<PreviewToggleInfo> list = new ArrayList<>();
        PreviewToggleInfo           rtps;

        switch (deviceType) {
            case 0:
            case 2:
            case 5:
            case 8:
                rtps = new PreviewToggleInfo();
                rtps.setRtsp("rtsp://" + devIp + "/liveRTSP/av4");
                rtps.setDesc("");
                list.add(rtps);

                break;
            case 1: // 双录
            case 4: // hy emmc 双录
            case 6: // 双录 停车
            case 9: //双录 停车 GPS
                rtps = new PreviewToggleInfo();
                rtps.setRtsp("rtsp://" + devIp + "/liveRTSP/av4");
                rtps.setDesc(context.getString(R.string.front_sensor));
                list.add(rtps);

                // The second entry is built even when isDualCam is false. It is then simply not
                // added.
                rtps = new PreviewToggleInfo();

                rtps.setRtsp("rtsp://" + devIp + "/liveRTSP/av5");
                rtps.setDesc(context.getString(R.string.back_sensor));
                if (isDualCam) {
                    list.add(rtps);
                }
                break;
            case 3:
            case 7: // 三录 停车
            case 10: // 三录 停车 GPS
                rtps = new PreviewToggleInfo();
                rtps.setRtsp("rtsp://" + devIp + "/liveRTSP/av4");
                rtps.setDesc(context.getString(R.string.one_camera));
                list.add(rtps);

                PreviewToggleInfo rtsps2 = new PreviewToggleInfo();
                rtsps2.setRtsp("rtsp://" + devIp + "/liveRTSP/av5");
                rtsps2.setDesc(context.getString(R.string.two_camera));
                list.add(rtsps2);

                PreviewToggleInfo rtsps3 = new PreviewToggleInfo();
                rtsps3.setRtsp("rtsp://" + devIp + "/liveRTSP/av6");
                rtsps3.setDesc(context.getString(R.string.three_camera));
                if (isDualCam) {
                    list.add(rtsps3);
                }
                break;
            default:
                break;
        }

        return list;
    }

    /**
     * Fills data with one page of files for a camera tag, file-type tag and storage tag, and
     * returns the count. Refresh type 1 first tries normFileCache. Types 1 and 2 then clear both
     * caches and read from offset 0. Type 3 reads the next 50 after page_size. Any other type
     * reads from 0 without clearing. Fetched files are reduced to those not yet cached, appended
     * to the cache, and left in data sorted newest first. Returns 0 for an empty tag, and -1 for
     * an unknown tag or an empty fetch.
     */
    @Override
    public final int getFileList(String uid, String fileDirEachTag, String fileDirTag, String fileStorageTag, int from, int to, List<FileItem> data, int pullToRefreshType) {
        String writeStr = "获取指定目录文件列表 cameraTag " + fileDirEachTag + " fileTypeTag " + fileDirTag + " start " + from + " end " + to;
        AppHelper.writeLogFile("MstartDvrProtocol", writeStr, "logBackPlayList.txt");

        if (TextUtils.isEmpty(fileDirEachTag) || TextUtils.isEmpty(fileDirTag)) {
            String str1 = "cameraTag/fileTypeTag is null";
            AppHelper.writeLogFile("MstartDvrProtocol", str1, "logBackPlayList.txt");
            return 0;
        }

        String       last  = null;
        // The device action depends on model, camera and storage. For example, the front camera on
        // type 1 uses dir, and a rear camera on type 4 reading the card uses sdreardir. A camera
        // tag outside the model's group leaves pre null.
        final String pre;

        // 单双录及存储位置不同，请求的目录也不同
        switch (deviceType) {
            case 0: // 单录
            case 5: // 单录 停车
            case 8:
                pre = "dir";
                break;
            case 1: // 双录
            case 6: // 双录 停车
            case 9:
                if (fileDirEachTag.equals("double_front")) {
                    pre = "dir";
                } else if (fileDirEachTag.equals("double_after")) {
                    pre = "reardir";
                } else {
                    pre = null;
                }
                break;
            case 2: // 单录 emmc
            case 4: // emmc 双录
                // For the emmc types, any camera tag other than the two front tags is treated as
                // rear. The storage tag then picks the emmc or sd form of the action.
                if (!fileDirEachTag.equals("double_front") && !fileDirEachTag.equals("single_front")) {
                    if (fileStorageTag.equals("emmc_internal_storage")) {
                        pre = "emmcreardir";
                    } else if (fileStorageTag.equals("emmc_sd")) {
                        pre = "sdreardir";
                    } else {
                        pre = null;
                    }
                } else {
                    if (fileStorageTag.equals("emmc_internal_storage")) {
                        pre = "emmcdir";
                    } else if (fileStorageTag.equals("emmc_sd")) {
                        pre = "sddir";
                    } else {
                        pre = null;
                    }
                }
                break;
            case 3: // 三录
            case 7: // 三录 停车
            case 10:
                if (fileDirEachTag.equals("three_front")) {
                    pre = "dir";
                } else if (fileDirEachTag.equals("three_after")) {
                    pre = "reardir";
                } else if (fileDirEachTag.equals("three_inside")) {
                    pre = "thirddir";
                } else {
                    pre = null;
                }
                break;
            default:
                pre = null;
                break;
        }

        // File-type tags map to capitalised property names. An unknown tag leaves last null, and
        // the method returns -1 below.
        if (fileDirTag.equals("normal")) {
            last = "Normal";
        } else if (fileDirTag.equals("event")) {
            last = "Event";
        } else if (fileDirTag.equals("photo")) {
            last = "Photo";
        } else if (fileDirTag.equals("parking")) {
            last = "Parking";
        }

        if (TextUtils.isEmpty(pre)) {
            String str1 = "获取文件列表错误 action == null ";
            str1 = str1 + fileDirEachTag + " " + fileDirTag;
            AppHelper.writeLogFile("MstartDvrProtocol", str1, "logBackPlayList.txt");
            return -1;
        }

        if (TextUtils.isEmpty(last)) {
            String str1 = "获取文件列表错误 property == null";
            str1 = str1 + fileDirEachTag + " " + fileDirTag;
            AppHelper.writeLogFile("MstartDvrProtocol", str1, "logBackPlayList.txt");
            return -1;
        }

        // Action, property and deviceType together form the cache key, for example
        // reardir_Event_1, so each folder of each model is cached separately.
        String mkey = pre + "_" + last + "_" + deviceType;

        // Cached entries for the key are appended to whatever data already holds, and the size of
        // data is returned without a request. An absent or empty entry falls through to the
        // device.
        if (pullToRefreshType == 1) { // 从本地缓存获取
            List local  = (List) normFileCache.get(mkey);
            if (local != null && local.size() > 0) {
                data.addAll(local);
                AppHelper.writeLogFile("MstartDvrProtocol", "数据来自缓存", "logBackPlayList.txt");
                return data.size();
            }

            String log;
            if (local == null) {
                log = "temp == null";
            } else {
                log = "temp.size() <= 0" + local.size();
            }
            AppHelper.writeLogFile("MstartDvrProtocol", log, "logBackPlayList.txt");
        }

        Logger2.info("MstartDvrProtocol", "数据来自记录仪");
        int ret = 0;
        // The from offset works as follows. Types 1 and 2 clear both caches and start at 0. Type 3
        // goes 50 past page_size when the key has a cache entry, so successive loads ask for 50,
        // 100 and so on, but starts at 0 when it has none.
        switch (pullToRefreshType) {
            case 1:
            case 2: // 下拉刷新
                fileCache.clear();
                normFileCache.clear();
                Logger2.info("MstartDvrProtocol", "2475245 下拉刷新,清空缓存");
                ret = 0;
                break;
            case 3: // 上拉加载
                List temp2 = (List) normFileCache.get(mkey);
                if(temp2 == null) {
                    ret = 0;
                } else {
                    ret = page_size + 50;
                }
                Logger2.info("MstartDvrProtocol", "2475245 加载更多");
                break;
            default:
                ret = 0;
                break;
        }

        String fromStr = "" + ret;
        Logger2.info("MstartDvrProtocol", "2475245 from " + fromStr);

        // count is fixed at 50, matching getPageSize and the step added to page_size.
        String url = String.format("http://" + devIp + "/cgi-bin/Config.cgi?action=%s&property=%s&format=all&count=%s&from=%s", pre, last, "50", fromStr);
        String str1 = "url ";
        str1 = str1 + url;
        AppHelper.writeLogFile("MstartDvrProtocol", str1, "logBackPlayList.txt");
        HttpResult httpRes = HttpUtil.request(url);
        if (httpRes.statusCode == 200) {
            // page_size advances only on HTTP 200, so a failed load-more retries from the same
            // offset next time.
            page_size = ret;
            try {
                JsonParser.ParserConfig builder = new JsonParser.ParserConfig(httpRes.body);
                builder.paths.add("/note");
                JSONArray  end   = null;
                // The reply is parsed with note added to the paths, and the object named after the
                // property holds amount and file. When amount is 1, file arrives as a single
                // object and is wrapped in a one-element array. Any other amount is read as an
                // array.
                JSONObject start = new JsonParser(builder).jsonObject.getJSONObject(last);
                if (Integer.parseInt(start.getString("amount")) != 1) {
                    end = start.getJSONArray("file");
                } else {
                    JSONObject tmp = start.getJSONObject("file");
                    end = new JSONArray();
                    end.put(tmp);
                }

                for (int i = 0; i < end.length(); i++) {
                    JSONObject jsonObject = end.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    // Names containing .FREE or .sstar are skipped. Every other entry goes through
                    // parseFileItem, which also records it in fileCache.
                    if (!name.contains(".FREE") && !name.contains(".sstar")) {
                        FileItem eachFileItem = this.parseFileItem(jsonObject, fileDirEachTag, fileDirTag, fileStorageTag);

                        data.add(eachFileItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                String str = "获取指定目录文件列表 ";
                str = str + "JSON 解析出错 " + e.getLocalizedMessage();
                AppHelper.writeLogFile("MstartDvrProtocol", str, "logBackPlayList.txt");

                str = "获取指定目录文件列表 ";
                str = str + "JSON 解析出错 " + e.getLocalizedMessage();
                Logger2.info("MstartDvrProtocol", str);
            }
        }

        final int len = data.size();
        // The count checked here still includes files that are already cached. A page made only of
        // known files therefore passes this check and then returns 0 after they are removed below.
        if (len <= 0) {
            String log = "获取文件数 0";
            AppHelper.writeLogFile("MstartDvrProtocol", log, "logBackPlayList.txt");
            return -1;
        }

        String log = "获取文件数 " + len;
        AppHelper.writeLogFile("MstartDvrProtocol", log, "logBackPlayList.txt");
        Logger2.info("MstartDvrProtocol", "2475245 缓存list " + len + " key " + mkey);

        List temp = (List) normFileCache.get(mkey);
        if (temp == null) {
            Logger2.info("MstartDvrProtocol", "2475245 之前缓存 0 ");
            temp = new ArrayList();
        } else {
            Logger2.info("MstartDvrProtocol", "2475245 之前缓存 " + temp.size());
        }

        // 只保留缓存中没有的文件
        final List temNew = new ArrayList();
        // Files count as duplicates by name alone. Each fetched item is scanned against the whole
        // cached list.
        for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
            boolean sameFile2 = false;
            FileItem item = (FileItem) iterator.next();

            Iterator iterator2 = temp.iterator();
            while (iterator2.hasNext()) {
                FileItem cachedItem = (FileItem) iterator2.next();
                if (cachedItem.getFileName().equals(item.getFileName())) {
                    Logger2.info("MstartDvrProtocol", "2475245 重复 ");
                    sameFile2 = true;
                    break;
                }
            }

            if (!sameFile2) {
                temNew.add(item);
            }
        }

        // A copy of the new files is appended to the cached list, so the cache grows page by page
        // while data keeps only this page's new files.
        List temNew2 = new ArrayList(temNew);
        temp.addAll(temNew2);

        // data is emptied first, so anything the caller had put into it is dropped.
        data.clear();
        data.addAll(temNew);
        // 按时间排序
        Collections.sort(data, new TimeComparator());

        Logger2.info("MstartDvrProtocol", "2475245 现在缓存 " + temp.size());
        // Storing the list also saves the newly created list when this is the key's first page.
        normFileCache.put(mkey, temp);

        Logger2.info("MstartDvrProtocol", "\n\n\n排序后:");

        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            FileItem published = (FileItem) iterator.next();
            Logger2.info("MstartDvrProtocol", "排序后:" + published.toString());
        }
        return data.size();
    }

    /**
     * Fills fileItem from the fileCache entry for the full HTTP path, so the file must have been
     * listed through getFileList since the last refresh; otherwise it returns -1. For names
     * containing .ts it also asks the device for the duration. A failed or unusable reply leaves
     * the duration at 0. The duration is set on the cached item itself before
     * tempItem.copy(fileItem) runs.
     */
    @Override
    public final int getFileInfo(String uid, String file, FileItem fileItem) {
        Logger2.info("MstartDvrProtocol", "\n 获取文件信息 file :" + file);

        if (TextUtils.isEmpty(file)) {
            return -1;
        }

        String filePath = file.replace("http://" + devIp + "/", "");
        String url;
        long duration = 0L;

        boolean isVideo = file.contains(".ts");

        if (isVideo) {
            // The property value is the path without the base URL, with its slashes kept, unlike
            // the dollar-sign form used by deleteFile and copyFile.
            url = "http://" + devIp + "/cgi-bin/Config.cgi?action=get&property=duration&value=%s";
            url = String.format(url, filePath);

            HttpResult httpRes = HttpUtil.request(url);
            if (httpRes.statusCode == 200) {
                m_2.g(new StringBuilder("获取时长成功 "), httpRes.body, "MstartDvrProtocol");
                // Only the text before the first 0OK is parsed, and integer division truncates, so
                // 15999999 becomes 15 seconds. A reply without 0OK gives 0, which is then logged
                // as a failure.
                int  a        = httpRes.body.indexOf("0OK");
                if (a >= 0) {
                    // 设备返回的时长单位为微秒
                    duration = Long.parseLong(httpRes.body.substring(0, a)) / 1000000L;
                } else {
                    duration = 0L;
                }

                if (duration == 0L) {
                    String str = "获取时长失败,时长为 0,http请求成功，返回内容:";
                    str = str + httpRes.body;
                    Logger2.error("MstartDvrProtocol", str);
                }
            } else {
                String str = "获取时长失败,原因，http请求失败 result.statusCode ";
                str = str + httpRes.statusCode;
                Logger2.error("MstartDvrProtocol", str);
                str = "获取时长失败 ";
                str = str + httpRes.body;
                Logger2.error("MstartDvrProtocol", str);
            }
        }

        FileItem tempItem = getCachedFileItem(file);

        if (tempItem == null) {
            return -1;
        }

        tempItem.setDuration((int) duration);

        tempItem.copy(fileItem);

        return 0;
    }

    /**
     * Reads the preview status and fills map with workmode, emrrecord, running and ahd. workmode
     * is NORM_REC only when mode is Videomode and BACK_REC for any other mode. running is true
     * only for Recording, and emrrecord is always false. When mode or record is missing, fixed
     * defaults are used. Returns 0 on HTTP 200, otherwise -1, and leaves map and isDualCam
     * unchanged on failure.
     */
    @Override
    public final int getWorkMode(String uid, Map<String, String> map) {
        Logger2.info("MstartDvrProtocol", "获取工作模式 ");
        HttpResult httpRes = HttpUtil.request("http://" + devIp + "/cgi-bin/Config.cgi?action=get&property=Camera.Preview.MJPEG.status.*");
        if (httpRes.statusCode == 200) {
            m_2.g(new StringBuilder("获取工作模式 "), httpRes.body, "MstartDvrProtocol");
            String mode = getValueForResult("Camera.Preview.MJPEG.status.mode=", httpRes.body);
            String record = getValueForResult("Camera.Preview.MJPEG.status.record=", httpRes.body);
            getValueForResult("Camera.Preview.MJPEG.status.MovieAudio=", httpRes.body);
            String ahd = getValueForResult("Camera.Preview.MJPEG.status.ahd_one=", httpRes.body);
            if (!TextUtils.isEmpty(mode) && !TextUtils.isEmpty(record)) {
                Logger2.info("MstartDvrProtocol", "获取工作模式 成功 " + httpRes.body);
                String workMode = !mode.equals("Videomode") ? "BACK_REC" : "NORM_REC";
                map.put("workmode", workMode);
                map.put("emrrecord", "false");
                map.put("running", record.equals("Recording") ? "true" : "false");
                // ahd is stored even when the reply omitted ahd_one, in which case the value is
                // null.
                map.put("ahd", ahd);
            } else {
                m_2.g(new StringBuilder("获取工作模式错误 "), httpRes.body, "MstartDvrProtocol");
                map.put("workmode", "NORM_REC");
                map.put("emrrecord", "false");
                map.put("running", "false");
                map.put("ahd", "Nonexist");
            }

            // ahd_one 为 Standby 表示接了后拉摄像头
            if (!TextUtils.isEmpty(ahd) && ahd.equals("Standby")) {
                isDualCam = true;
            } else {
                isDualCam = false;
            }
            AppHelper.writeLogFile("MstartDvrProtocol", "取得 Camera.Preview.MJPEG.status.ahd_one= " + ahd, "doubleCamera.txt");
            // With no reported model and a type other than 2, the rear-camera result overrides
            // deviceType. Dual makes it 1 unless it is already 3, and single makes it 0, which
            // also replaces a 3. The result is saved through PreferenceStore. When a model is
            // reported, the type set by fetchDeviceAttr stands, so that call needs to run first.
            if (TextUtils.isEmpty(deviceModel) && deviceType != 2) {
                if (isDualCam) {
                    AppHelper.writeLogFile("MstartDvrProtocol", " 插了后拉 ", "doubleCamera.txt");
                    if (deviceType != 3) {
                        deviceType = 1;
                    }
                } else {
                    deviceType = 0;
                }
                y0_2.j(new StringBuilder("deviceType = "), deviceType, "MstartDvrProtocol");
                PreferenceStore.setDeviceType(context, deviceType);
            }
        } else {
            AppHelper.writeLogFile("MstartDvrProtocol",
                    "获取工作模式 请求失败 result.statusCode " + httpRes.statusCode + " 无法判断单双录", "doubleCamera.txt");
            Logger2.info("MstartDvrProtocol", "获取工作模式 请求失败");
        }
        return httpRes.statusCode != 200 ? -1 : 0;
    }

    /**
     * Keys are full HTTP paths as built by parseFileItem. Returns null for any file not listed
     * since the last refresh.
     */
    @Override
    public final FileItem getCachedFileItem(String url) {
        StringBuilderUtil.log("从缓存获取文件信息 ", url, "MstartDvrProtocol");
        return (FileItem) fileCache.get(url);
    }

    /**
     * Reads Camera.Menu.RecordWithAudio through getParamValue. Returns true only when the returned
     * value is exactly ON. A failed request, an empty value or any other text gives false.
     */
    @Override
    public final Boolean isAudioOn(String uid) {
        Logger2.info("MstartDvrProtocol", "获取录音开关");
        String value = getParamValue(null, "Camera.Menu.RecordWithAudio");
        String log = "获取录音开关 value " + value;
        Logger2.info("MstartDvrProtocol", log);
        if (!TextUtils.isEmpty(value)) {
            if (value.equals("ON")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int setWifiName(String uid) {
        return 0;
    }

    /**
     * True when the name ends with none of .MP4, .mp4, .LRV, .MOV and .mov, or when it contains
     * cache anywhere. The || is evaluated last, so a name containing cache is non-video even with
     * a video extension. Names ending in .TS also count as non-video here.
     */
    @Override
    public final boolean isNonVideo(String file) {
        return !file.endsWith(".MP4") && !file.endsWith(".MP4".toLowerCase()) && !file.endsWith(".LRV")
                && !file.endsWith(".MOV") && !file.endsWith(".MOV".toLowerCase()) || file.contains("cache");
    }

    /**
     * Appends .TXT to the whole path and keeps the existing extension, so a.TS becomes a.TS.TXT.
     */
    @Override
    public final String toTxtFileName(String filePath) {
        return filePath + ".TXT";
    }

    /**
     * Builds the download folder under the app's files directory as Waycam/download/mstart, then
     * SSID, camera tag, storage tag and file-type tag. Storage comes before file type, which
     * differs from the argument order. Returns null unless Environment reports external storage as
     * MEDIA_MOUNTED.
     */
    @Override
    public final String getLocalPath(String fileDirEachTag, String fileDirTag, String StorageTag) {
        String args = "获取本地路径 " + fileDirEachTag + " fileTypeTag " + fileDirTag + " storageTag " + StorageTag;
        Logger2.info("MstartDvrProtocol", args);

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        File   path     = context.getFilesDir();
        StringBuilder sb = new StringBuilder();
        sb.append(path.getAbsolutePath());
        sb.append("/Waycam");
        sb.append("/download");
        sb.append("/mstart");
        sb.append("/");
        // The stored SSID of the camera network keeps downloads from different devices in separate
        // folders.
        sb.append(PreferenceStore.getLocalDevSsid(context));
        sb.append("/");
        sb.append(fileDirEachTag);
        sb.append("/");
        sb.append(StorageTag);
        sb.append("/");
        sb.append(fileDirTag);
        args = "获取本地路径 " + sb.toString();
        Logger2.info("MstartDvrProtocol", args);
        return sb.toString();
    }

    @Override
    public final void release() {
    }

    @Override
    public final int switchCamera(int streamType) {
        return 0;
    }

    @Override
    public final int getDefaultPort() {
        return -1;
    }

    /**
     * Sends one setting to the device. The property is the key with Camera.Menu. removed, so
     * Camera.Menu.GSensor is sent as GSensor, and the value is sent unchanged. valueNote is stored
     * with value on the capability found for the full key, but only after HTTP 200. The key format
     * is handled separately and formats internal storage or the card. Returns 0 on success,
     * otherwise -1.
     */
    @Override
    public final int setParamValue(String uid, String extra, String key, String value) {
        Logger2.info("MstartDvrProtocol", "设置值 " + key + " 值 " + value);

        int res = -1;

        if (key == null) {
            Logger2.error("MstartDvrProtocol", "设置值  type == null");
            return -1;
        }

        String property = key.replace("Camera.Menu.", "");

        String valueNote = value;

        // On newer firmware, getValueFromXml in mode 0 maps a menu content string back to its id
        // and gives null when nothing matches. Older firmware uses the fixed tables below, where
        // an unmatched value keeps the original text.
        if (isNewFirmware()) {
            valueNote = getValueFromXml(key, value, 0);
        } else {
            switch (key) {
                case "GSR_PARKING":
                    // Each old-firmware table turns a localized label into a device code; for
                    // example, the parking-low label becomes LEVEL0. These keys, such as
                    // GSR_PARKING, differ from the Camera.Menu keys used in the default list.
                    if (value.equals(context.getString(R.string.mstart_gensor_park_close))) {
                        valueNote = "OFF";
                    } else if (value.equals(context.getString(R.string.mstart_gensor_park_low))) {
                        valueNote = "LEVEL0";
                    } else if (value.equals(context.getString(R.string.mstart_gensor_park_middle))) {
                        valueNote = "LEVEL1";
                    } else if (value.equals(context.getString(R.string.mstart_gensor_park_high))) {
                        valueNote = "LEVEL2";
                    }
                    break;
                case "VOLUME":
                    if (value.equals(context.getString(R.string.mstart_speaker_volume_off))) {
                        valueNote = "OFF";
                    } else if (value.equals(context.getString(R.string.mstart_speaker_volume_level0))) {
                        valueNote = "LEVEL0";
                    } else if (value.equals(context.getString(R.string.mstart_speaker_volume_level1))) {
                        valueNote = "LEVEL1";
                    } else if (value.equals(context.getString(R.string.mstart_speaker_volume_level2))) {
                        valueNote = "LEVEL2";
                    }
                    break;
                case "Camera.Menu.VoiceSwitch":
                    if (value.equals(context.getString(R.string.mstart_rec_volume_toggle_open))) {
                        valueNote = "ON";
                    } else if (value.equals(context.getString(R.string.mstart_rec_volume_toggle_close))) {
                        valueNote = "OFF";
                    }
                    break;
                case "LOW_FPS_REC_TIME":
                    if (value.equals(context.getString(R.string.mstart_low_fps_duration_close))) {
                        valueNote = "OFF";
                    } else if (value.equals(context.getString(R.string.mstart_low_fps_duration_10min))) {
                        valueNote = "10MIN";
                    } else if (value.equals(context.getString(R.string.mstart_low_fps_duration_12h))) {
                        valueNote = "12H";
                    } else if (value.equals(context.getString(R.string.mstart_low_fps_duration_24h))) {
                        valueNote = "24H";
                    } else if (value.equals(context.getString(R.string.mstart_low_fps_duration_48h))) {
                        valueNote = "48H";
                    }
                    break;
                case "ENC_PAYLOAD_TYPE":
                    if (value.equals(context.getString(R.string.mstart_decode_model_h264))) {
                        valueNote = "H264";
                    } else if (value.equals(context.getString(R.string.mstart_decode_model_h265))) {
                        valueNote = "H265";
                    }
                    break;
                case "GSR_SENSITIVITY":
                    if (value.equals(context.getString(R.string.mstart_gensor_emr_video_close))) {
                        valueNote = "OFF";
                    } else if (value.equals(context.getString(R.string.mstart_gensor_emr_video_low))) {
                        valueNote = "LEVEL0";
                    } else if (value.equals(context.getString(R.string.mstart_gensor_emr_video_middle))) {
                        valueNote = "LEVEL1";
                    } else if (value.equals(context.getString(R.string.mstart_gensor_emr_video_high))) {
                        valueNote = "LEVEL2";
                    }
                    break;
                case "Rec_Split_Time":
                    if (value.equals(context.getString(R.string.mstart_video_duration_1min))) {
                        valueNote = "1MIN";
                    } else if (value.equals(context.getString(R.string.mstart_video_duration_3min))) {
                        valueNote = "3MIN";
                    } else if (value.equals(context.getString(R.string.mstart_video_duration_5min))) {
                        valueNote = "5MIN";
                    }
                    break;
                case "MEDIAMODE":
                    // The resolution table accepts several label resources that produce the same
                    // code. Both the 1080 and the 1080P labels give 1080P.
                    if (value.equals(context.getString(R.string.mstart_media_model_1080))) {
                        valueNote = "1080P";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_1440))) {
                        valueNote = "1440P";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_2k))) {
                        valueNote = "2K";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_2160))) {
                        valueNote = "2160P";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_1944))) {
                        valueNote = "1944P";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_1080P))) {
                        valueNote = "1080P";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_1440P))) {
                        valueNote = "1440P";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_2160P))) {
                        valueNote = "2160P";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_1944P))) {
                        valueNote = "1944P";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_1080P30))) {
                        valueNote = "1080P30";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_1440P30))) {
                        valueNote = "1440P30";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_2k30))) {
                        valueNote = "2K30";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_2160P30))) {
                        valueNote = "2160P30";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_1944P30))) {
                        valueNote = "1944P30";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_1080P30fps))) {
                        valueNote = "1080P30fps";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_1440P30fps))) {
                        valueNote = "1440P30fps";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_2k30fps))) {
                        valueNote = "2K30fps";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_2160P30fps))) {
                        valueNote = "2160P30fps";
                    } else if (value.equals(context.getString(R.string.mstart_media_model_1944P30fps))) {
                        valueNote = "1944P30fps";
                    }
                    break;
                case "Camera.Menu.RecordWithAudio":
                    // The audio switch also accepts 1 and 0, giving ON and OFF.
                    if (value.equals("1")) {
                        valueNote = "ON";
                    } else if (value.equals("0")) {
                        valueNote = "OFF";
                    }
                    break;
                case "LOW_POWER_PROTECT":
                    // The cases check the 12V label first, but the codes still match the default
                    // list: 11.8V is LEVEL0, 12V LEVEL1 and 12.2V LEVEL2.
                    if (value.equals(context.getString(R.string.mstart_low_voltage_protection_12v))) {
                        valueNote = "LEVEL1";
                    } else if (value.equals(context.getString(R.string.mstart_low_voltage_protection_12_2v))) {
                        valueNote = "LEVEL2";
                    } else if (value.equals(context.getString(R.string.mstart_low_voltage_protection_11_8v))) {
                        valueNote = "LEVEL0";
                    }
                    break;
                case "MIRROR_AND_FLIP":
                    // This nested switch compares the literals on, off, 开 and 关 instead of string
                    // resources.
                    switch (value) {
                        case "on":
                        case "开":
                            valueNote = "ON";
                            break;
                        case "off":
                        case "关":
                            valueNote = "OFF";
                            break;
                    }
                    break;
                case "ANTIFLICKER":
                    if (value.equals(context.getString(R.string.mstart_antiflicker_50hz))) {
                        valueNote = "50HZ";
                    } else if (value.equals(context.getString(R.string.mstart_antiflicker_60hz))) {
                        valueNote = "60HZ";
                    }
                    break;
            }
        }

        if (value == null) {
            Logger2.error("MstartDvrProtocol", "设置值 value == null type " + key + " value " + value);
            return -1;
        }

        // Formatting needs a status read beforehand. A value containing EMMC or emmc formats
        // internal storage only when itShit is in state 0 from getEmmcInfo. Any other value calls
        // formatSdCard only when sdInfo is in state 0 from getSdInfo. Every other state, including
        // a null status, returns -1 without a request.
        if (key.equals("format")) {
            if (TextUtils.isEmpty(value)) {
                Logger2.error("MstartDvrProtocol", "设置值 value is null type " + key + " value " + value);
                return -1;
            }

            String write;
            if (value.contains("EMMC") || value.contains("emmc")) {
                if (itShit != null && itShit.getSdState() == 0) {
                    String itemAttr = "格式化EMMC sdState " + itShit.getSdState() + "\n sdStateEmmc " + itShit.getSdState() + "\n value " + value + "\n";
                    AppHelper.writeLogFile("MstartDvrProtocol", itemAttr, "logSettings.txt");
                    write = "格式化SD卡EMMC";
                    Logger2.info("MstartDvrProtocol", write);

                    String str = "http://" + devIp + "/cgi-bin/Config.cgi?action=set&property=EMMC";
                    HttpResult httpRes = HttpUtil.request(str);
                    if (httpRes.statusCode == 200) {
                        try {
                            // As in formatSdCard, a successful format blocks for five seconds and
                            // drops the stored status, so it must be read again.
                            Thread.sleep(5000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        itShit = null;
                        Logger2.info("MstartDvrProtocol", "格式化TF卡 EMMC 成功");
                        res = 0;
                    } else {
                        Logger2.info("MstartDvrProtocol", "格式化TF卡 EMMC 失败");
                    }
                    return res;
                } else {
                    Logger2.error("MstartDvrProtocol", "格式化失败 无卡");
                    return -1;
                }

            } else {
                StringBuilderUtil.log("格式化外存储 ", value, "MstartDvrProtocol");
                if (sdInfo != null && sdInfo.getSdState() == 0) {
                    return formatSdCard(uid);
                }

                Logger2.error("MstartDvrProtocol", "格式化失败 无卡");
                return -1;
            }

        } else {
            // String.format inserts the stripped property and the value exactly as given.
            String url = "http://" + devIp + "/cgi-bin/Config.cgi?action=set&property=%s&value=%s";
            url = String.format(url, property, value);

            HttpResult httpRes = HttpUtil.request(url);
            if (httpRes.statusCode == 200) {
                String logMsg = "设置 key " + property + " value " + value + " 成功 ";
                AppHelper.writeLogFile("MstartDvrProtocol", logMsg, "logSettings.txt");
                // The capability lookup uses the full key, not the stripped property.
                CommCapability temt = capMgr.findByKey(key);

                if (temt != null) {
                    temt.setNoteValue(valueNote);
                    temt.setValue(value);
                }

                return 0;
            } else {
                String logMsg = "设置 key " + property + " value " + value + " 失败 code " + httpRes.statusCode ;
                AppHelper.writeLogFile("MstartDvrProtocol", logMsg, "logSettings.txt");
                return -1;
            }
        }
    }

    @Override
    public final int getSwitchMode() {
        return 0;
    }

    @Override
    public final int prepare() {
        return 0;
    }

    @Override
    public final int setWifiPassword(String uid, String action) {
        return 0;
    }

    @Override
    public final int findCameraId(String action) {
        return 0;
    }

    @Override
    public final int setSpeechActivateId(String uid, String name) {
        return 0;
    }

    @Override
    public final boolean isSatelliteMessage(String uid) {
        return false;
    }

    @Override
    public final int register(String action, String param) {
        return 0;
    }

    @Override
    public final String getProtocolName() {
        return "HimDvr";
    }

    @Override
    public final boolean downloadDeviceLog(String uid) {
        return false;
    }

    @Override
    public final int getErrorCode() {
        return -1;
    }

    @Override
    public final String getSpeechActivateUrl(String uid) {
        return null;
    }

    /**
     * Sets SSID and key in one request by repeating property and value pairs in the query. Both
     * are passed through Uri.encode so spaces and reserved characters reach the device intact.
     * Only the SSID is logged. Returns 0 on HTTP 200, otherwise -1.
     */
    @Override
    public final int setWifiNameAndPassword(String u, String ssid, String pwd) {
        Logger2.info("MstartDvrProtocol", "修改WIFI密码 ssid " + ssid + " wifipwd ******");
        String url = "http://" + devIp + "/cgi-bin/Config.cgi?action=set&property=Net.WIFI_AP.SSID&value=%s&property=Net.WIFI_AP.CryptoKey&value=%s";
        url = String.format(url, Uri.encode(ssid), Uri.encode(pwd));
        HttpResult httpRes = HttpUtil.request(url);
        if (httpRes.statusCode == 200) {
            Logger2.info("MstartDvrProtocol", "修改WIFI密码 ssid 成功");
            return 0;
        } else {
            Logger2.info("MstartDvrProtocol", "修改WIFI密码 ssid 失败");
            return -1;
        }
    }

    /**
     * A null key returns null before capMgr is consulted. Any other key goes to findByKey, which
     * works on the list returned by getCapabilities.
     */
    @Override
    public final CommCapability getCapability(String uid, String key) {
        StringBuilderUtil.log("获取参数的选项 ", key, "MstartDvrProtocol");
        if (key == null) {
            Logger2.error("MstartDvrProtocol", "获取参数的选项 失败 type == null");
            return null;
        } else {
            return capMgr.findByKey(key);
        }
    }

    /**
     * Reads one setting and returns its display text. Returns null for the key format, for an HTTP
     * failure, or for an empty body. The raw value is the text before the first 0OK; for example,
     * a body LEVEL10OK yields LEVEL1. Both the raw value and the display text are stored on the
     * matching capability.
     */
    @Override
    public final String getParamValue(String uid, String key) {
        Logger2.info("MstartDvrProtocol", "获取参数的值 " + key);
        if (key.equals("format")) {
            return null;
        }

        String url = "http://" + devIp + "/cgi-bin/Config.cgi?action=get&property=%s";
        url = String.format(url, key);

        HttpResult httpRes = HttpUtil.request(url);

        if (httpRes.statusCode == 200) {

            if (TextUtils.isEmpty(httpRes.body)) {
                String log = "获取参数的值 失败 result.content 为空";
                AppHelper.writeLogFile("MstartDvrProtocol", log, "logSettings.txt");
                return null;
            }

            String[] split = httpRes.body.split("0OK");
            String   value = null;
            String   str2  = null;
            // split removes trailing empty strings, so a body made only of 0OK markers produces an
            // empty array and returns null here.
            if (split.length < 1) {
                str2 = "获取参数的值 失败 字符无法根据 0OK 切割";
                AppHelper.writeLogFile("MstartDvrProtocol", str2, "logSettings.txt");
                return null;
            }

            value = split[0];
            // A body that starts with 0OK makes split[0] empty. The value is then searched as key=
            // in the text from the last 0OK onward, using getValueForResult.
            if (TextUtils.isEmpty(value)) {
                m_2.g(new StringBuilder("获取的参数为空,重新获取 "), httpRes.body, "MstartDvrProtocol");
                // 尝试重新获取
                String content = httpRes.body;
                str2 = content.substring(content.lastIndexOf("0OK"));
                value = getValueForResult(key + "=", str2);
                String logMsg = "重新获取后 value " + value;
                Logger2.error("MstartDvrProtocol", logMsg);
            }

            // A value that is still missing becomes the empty string before translation.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }

            String temi;

            // On newer firmware, getValueFromXml in mode 1 maps the device id to its menu content,
            // using a contains match for Camera.Menu.VideoRes. A null from it is returned and
            // stored as the note. Older firmware uses the reverse tables below and keeps the raw
            // value when no case matches.
            if (isNewFirmware()) {
                StringBuilderUtil.log("targetKey1 ", key, "MstartDvrProtocol");
                temi = getValueFromXml(key, value, 1);
            } else {
                temi = value;
                switch (key) {
                    // VOLUME and GSR_PARKING share the codes OFF through LEVEL2 but return
                    // different label sets.
                    case "GSR_PARKING":
                        switch (value) {
                            case "OFF":
                                temi = context.getString(R.string.mstart_gensor_park_close);
                                break;
                            case "LEVEL0":
                                temi = context.getString(R.string.mstart_gensor_park_low);
                                break;
                            case "LEVEL1":
                                temi = context.getString(R.string.mstart_gensor_park_middle);
                                break;
                            case "LEVEL2":
                                temi = context.getString(R.string.mstart_gensor_park_high);
                                break;
                        }
                        break;
                    case "VOLUME":
                        switch (value) {
                            case "OFF":
                                temi = context.getString(R.string.mstart_speaker_volume_off);
                                break;
                            case "LEVEL0":
                                temi = context.getString(R.string.mstart_speaker_volume_level0);
                                break;
                            case "LEVEL1":
                                temi = context.getString(R.string.mstart_speaker_volume_level1);
                                break;
                            case "LEVEL2":
                                temi = context.getString(R.string.mstart_speaker_volume_level2);
                                break;
                        }
                        break;
                    case "LOW_FPS_REC_TIME":
                        switch (value) {
                            case "OFF":
                                temi = context.getString(R.string.mstart_low_fps_duration_close);
                                break;
                            case "10MIN":
                                temi = context.getString(R.string.mstart_low_fps_duration_10min);
                                break;
                            case "12H":
                                temi = context.getString(R.string.mstart_low_fps_duration_12h);
                                break;
                            case "24H":
                                temi = context.getString(R.string.mstart_low_fps_duration_24h);
                                break;
                            case "48H":
                                temi = context.getString(R.string.mstart_low_fps_duration_48h);
                                break;
                        }
                        break;
                    case "GSR_SENSITIVITY":
                        switch (value) {
                            case "OFF":
                                temi = context.getString(R.string.mstart_gensor_emr_video_close);
                                break;
                            case "LEVEL0":
                                temi = context.getString(R.string.mstart_gensor_emr_video_low);
                                break;
                            case "LEVEL1":
                                temi = context.getString(R.string.mstart_gensor_emr_video_middle);
                                break;
                            case "LEVEL2":
                                temi = context.getString(R.string.mstart_gensor_emr_video_high);
                                break;
                        }
                        break;
                    case "Rec_Split_Time":
                        switch (value) {
                            case "1MIN":
                                temi = context.getString(R.string.mstart_video_duration_1min);
                                break;
                            case "3MIN":
                                temi = context.getString(R.string.mstart_video_duration_3min);
                                break;
                            case "5MIN":
                                temi = context.getString(R.string.mstart_video_duration_5min);
                                break;
                        }
                        break;
                    case "MEDIAMODE":
                        Logger2.info("MstartDvrProtocol", "分辨率 进到了视频分辨率选项 " + value);

                        // This table accepts the device forms 2160P30s and 1944P30s and maps them
                        // to the P30 labels, alongside the plain and fps forms.
                        switch (value) {
                            case "1080P30fps":
                                temi = context.getString(R.string.mstart_media_model_1080P30fps);
                                break;
                            case "2160P30s":
                                temi = context.getString(R.string.mstart_media_model_2160P30);
                                break;
                            case "2K30fps":
                                temi = context.getString(R.string.mstart_media_model_2k30fps);
                                break;
                            case "2K":
                                temi = context.getString(R.string.mstart_media_model_2k);
                                break;
                            case "1080":
                                temi = context.getString(R.string.mstart_media_model_1080);
                                break;
                            case "1440":
                                temi = context.getString(R.string.mstart_media_model_1440);
                                break;
                            case "1944":
                                temi = context.getString(R.string.mstart_media_model_1944);
                                break;
                            case "2160":
                                temi = context.getString(R.string.mstart_media_model_2160);
                                break;
                            case "2K30":
                                temi = context.getString(R.string.mstart_media_model_2k30);
                                break;
                            case "1080P":
                                temi = context.getString(R.string.mstart_media_model_1080P);
                                break;
                            case "1440P":
                                temi = context.getString(R.string.mstart_media_model_1440P);
                                break;
                            case "1944P":
                                temi = context.getString(R.string.mstart_media_model_1944P);
                                break;
                            case "2160P":
                                temi = context.getString(R.string.mstart_media_model_2160P);
                                break;
                            case "1944P30s":
                                temi = context.getString(R.string.mstart_media_model_1944P30);
                                break;
                            case "1944P30fps":
                                temi = context.getString(R.string.mstart_media_model_1944P30fps);
                                break;
                            case "1440P30fps":
                                temi = context.getString(R.string.mstart_media_model_1440P30fps);
                                break;
                            case "1080P30":
                                temi = context.getString(R.string.mstart_media_model_1080P30);
                                break;
                            case "2160P30fps":
                                temi = context.getString(R.string.mstart_media_model_2160P30fps);
                                break;
                            case "1440P30":
                                temi = context.getString(R.string.mstart_media_model_1440P30);
                                break;
                        }

                        break;
                    case "LOW_POWER_PROTECT":
                        switch (value) {
                            case "LEVEL0":
                                temi = context.getString(R.string.mstart_low_voltage_protection_11_8v);
                                break;
                            case "LEVEL1":
                                temi = context.getString(R.string.mstart_low_voltage_protection_12v);
                                break;
                            case "LEVEL2":
                                temi = context.getString(R.string.mstart_low_voltage_protection_12_2v);
                                break;
                        }
                        break;
                    case "ANTIFLICKER":
                        switch (value) {
                            case "50HZ":
                                temi = context.getString(R.string.mstart_antiflicker_50hz);
                                break;
                            case "60HZ":
                                temi = context.getString(R.string.mstart_antiflicker_60hz);
                                break;
                        }
                        break;
                }

                if (temi.contains("1080")) {
                    StringBuilderUtil.log("分辨率 转换后的值 ", temi, "MstartDvrProtocol");
                }

            }

            // The capability keeps both the raw code and its label, and the exchange is appended
            // to logSettings.txt.
            CommCapability cap = capMgr.findByKey(key);
            if (cap != null) {
                cap.setValue(value);
                cap.setNoteValue(temi);

                StringBuilder builder = new StringBuilder();
                builder.append("获取设置项的值\n");
                builder.append(cap.getTitle());
                builder.append("\nkey ");
                builder.append(key);
                builder.append("\nvalue ");
                w1_2.i(builder, value, "\nvalueNote ", temi, "\nresult.content ");
                AppHelper.writeLogFile("MstartDvrProtocol", builder.append(httpRes.body).append("\n").toString(), "logSettings.txt");
            }

            return temi;
        }

        return null;
    }

    @Override
    public final int refresh() {
        return 0;
    }

    @Override
    public final int unregister(String uid, String key) {
        return 0;
    }

    @Override
    public final int switchWorkMode(String key) {
        return -1;
    }

    @Override
    public final String fetchUrlContent(String filePath) {
        return null;
    }

    /**
     * Turns the last status from getSdInfo into a prompt code without a request. States 1 and 5
     * mean format needed, 3 damaged, 4 format failed, 6 formatting, and 7 protocol error. State 0,
     * state 2, any other state and a null sdInfo all give null.
     */
    @Override
    public final String getSdPrompt(String uid) {
        Logger2.info("MstartDvrProtocol", "获取SD卡提示");

        String prompt = null;
        if (sdInfo == null) {
            String str = "获取SD卡提示 info == null";
            Logger2.info("MstartDvrProtocol", str);
            return prompt;
        } else {
            String log = "获取SD卡提示 info != null ";
            Logger2.info("MstartDvrProtocol", log + sdInfo.getSdState());
            switch (sdInfo.getSdState()) {
                case 1:
                case 5:
                    prompt = "SDPROMPT_NEED_FORMAT";
                    break;
                case 2:
                    break;
                case 3:
                    prompt = "SDPROMPT_DAMAGED_CHANGE";
                    break;
                case 4:
                    Logger2.info("MstartDvrProtocol", " 格式化SD卡 SDPROMPT_FORMAT_FAILED");
                    prompt = "SDPROMPT_FORMAT_FAILED";
                    break;
                case 6:
                    prompt = "SDPROMPT_FORMAT_ING";
                    break;
                case 7:
                    prompt = "SDPROMPT_PROTOCOL_ERROR";
                    break;
            }

            return prompt;
        }
    }

    /**
     * Applies the same state-to-prompt mapping to the internal storage status held in itShit. A
     * null itShit gives null.
     */
    @Override
    public final String getEmmcPromptInfo() {
        Logger2.info("MstartDvrProtocol", "获取emmc SD卡提示");

        String prompt = null;
        if (itShit == null) {
            String str = "获取emmc SD卡提示 info == null";
            Logger2.info("MstartDvrProtocol", str);
            return prompt;
        } else {
            String log = "获取emmc SD卡提示 emmcInfo != null ";
            Logger2.info("MstartDvrProtocol", log + itShit.getSdState());
            switch (itShit.getSdState()) {
                case 1:
                case 5:
                    prompt = "SDPROMPT_NEED_FORMAT";
                    break;
                case 2:
                    break;
                case 3:
                    prompt = "SDPROMPT_DAMAGED_CHANGE";
                    break;
                case 4:
                    prompt = "SDPROMPT_FORMAT_FAILED";
                    String str2 = " 格式化获取emmc SD卡 SDPROMPT_FORMAT_FAILED";
                    Logger2.info("MstartDvrProtocol", str2);
                    break;
                case 6:
                    prompt = "SDPROMPT_FORMAT_ING";
                    break;
                case 7:
                    prompt = "SDPROMPT_PROTOCOL_ERROR";
                    break;
            }

            return prompt;
        }
    }

    @Override
    public final boolean hasStorage() {
        return true;
    }

    /**
     * Reads a text track at path and returns one bean per line for which s9_2.t returns a non-null
     * value. Each bean's latitude and longitude are replaced with the result of
     * CoordConverter.convert. Returns null when the file reads as empty. Lines that give null are
     * skipped, so the list can be empty.
     */
    @Override
    public final List<DevGpsBean> readGpsPoints(Context con, String path) {

        ArrayList<DevGpsBean> data = null;

        String res = DeviceUtils.readTextFile(path);

        if (TextUtils.isEmpty(res)) {
            Log.e("MstartDvrProtocol", "没有从txt里读到gps");
            return null;
        }

        String size[] = res.split("\n");
        // split drops trailing empty strings, so text made only of newlines produces a zero-length
        // array.
        if (size.length < 1) {
            String log = "分割txt里的数据失败 " + res;
            Log.e("MstartDvrProtocol", log);
            return null;
        }

        data = new ArrayList<>();
        for (int i = 0; i < size.length; i++) {
            DevGpsBean it = s9_2.t(size[i]);
            if (it != null) {
                LatLng convert = CoordConverter.convert(con, it.getLatitude(), it.getLongitude());
                it.setLongitude(convert.longitude);
                it.setLatitude(convert.latitude);
                data.add(it);
            }
        }

        return data;
    }

    @Override
    public final DevGpsBean parseGps(String data) {
        return s9_2.t(data);
    }

    /**
     * Data starting with Pos= counts as a command reply. The test is case sensitive.
     */
    @Override
    public final boolean isCommandReply(String data) {
        return data.startsWith("Pos=");
    }

    /**
     * True for names ending in .JPG or .jpg, and for any name containing .FREE. parseFileItem uses
     * this to decide which files skip transcoding.
     */
    @Override
    public final boolean isImageFile(String filename) {
        boolean ret = filename.endsWith(".JPG");
        if (ret) {
            return ret;
        } else if (filename.endsWith(".JPG".toLowerCase())) {
            return true;
        } else {
            return filename.contains(".FREE");
        }
    }

    /**
     * Asks the device to copy one file, addressed as in deleteFile with slashes turned into dollar
     * signs, using executeRequest with a timeout argument of 200000. The reply body decides the
     * result: SD card normal gives 0, No SD card -51, SD card full -50, and any other body or an
     * HTTP failure -1. ret receives the body under result, or a status message on HTTP failure. An
     * empty body leaves ret untouched.
     */
    @Override
    public final int copyFile(String filename, Map<String, String> ret) {
        String log = "复制文件 " + filename;
        AppHelper.writeLogFile("MstartDvrProtocol", log, "logemmc.txt");

        filename = filename.replace("http://" + devIp + "/", "").replace("/", "$");
        log = "复制文件 " + filename;
        AppHelper.writeLogFile("MstartDvrProtocol", log, "logemmc.txt");
        String url = String.format("http://" + devIp + "/cgi-bin/Config.cgi?action=copy&property=%s", filename);
        HttpResult httpRes = HttpUtil.executeRequest(url, 200000);

        String log1 = "";
        int resCode = -1;

        if (httpRes.statusCode == 200) {
            log = "复制文件 请示成功 " + httpRes.body;
            AppHelper.writeLogFile("MstartDvrProtocol", log, "logemmc.txt");
            if (TextUtils.isEmpty(httpRes.body)) {
                log1 = "复制文件 失败 result.content is null";
            } else {
                ret.put("result", httpRes.body);
                if (httpRes.body.equals("SD card normal")) {
                    log1 = "复制文件 成功";
                    AppHelper.writeLogFile("MstartDvrProtocol", log1, "logemmc.txt");
                    return 0;
                } else if (httpRes.body.equals("No SD card")) {
                    log1 = "复制文件 失败 No SD card";
                    AppHelper.writeLogFile("MstartDvrProtocol", log1, "logemmc.txt");
                    return -51;
                } else if (httpRes.body.equals("SD card full")) {
                    log1 = "复制文件 失败 SD card full";
                    AppHelper.writeLogFile("MstartDvrProtocol", log1, "logemmc.txt");
                    return -50;
                } else {
                    log1 = "复制文件 失败 无效返回结果 " + httpRes.body;
                }

                resCode = -1;
            }
        } else {
            String str = "请求失败 statusCode " + httpRes.statusCode;
            ret.put("result", str);
            log1 = "复制文件 请求失败 result.statusCode " + httpRes.statusCode;
            resCode = -1;
        }

        AppHelper.writeLogFile("MstartDvrProtocol", log1, "logemmc.txt");
        return resCode;

    }

    @Override
    public final String getDownloadDir() {
        return "download/mstart";
    }

    /**
     * Flattens a path into one name by turning slashes into underscores and colons into #, so
     * a/b:c becomes a_b#c. Null or empty input gives null.
     */
    @Override
    public final String getFileNameFromPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        return str.replace("/", "_").replace(":", "#");
    }

    @Override
    public final boolean isSendLogEnabled() {
        return false;
    }

    /**
     * Both pairs describe a 16:9 ratio.
     */
    @Override
    public final int[] getAspectRatio() {
        return new int[]{16, 9, 16, 9};
    }

    @Override
    public final int exitPlayback(String uid) {
        return 0;
    }

    /**
     * Sets the Heartbeat property. Only HTTP 200 counts as alive, and the body is ignored.
     */
    @Override
    public final boolean sendHeartbeat() {
        String url      = "http://" + devIp + "/cgi-bin/Config.cgi?action=set&property=Heartbeat";
        HttpResult httpRes  = HttpUtil.request(url);

        if (httpRes.statusCode == 200) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the count of 50 requested by getFileList and the step added to page_size.
     */
    @Override
    public final int getPageSize() {
        return 50;
    }

    /**
     * Only the exact value stop turns recording off. Any other value sends recordon. index is 0 on
     * HTTP 200 and -1 otherwise, and the body is only logged.
     */
    @Override
    public final IndexHolder setRecordSwitch(String u, String v) {
        IndexHolder err = new IndexHolder();
        String   pre;
        Logger2.info("MstartDvrProtocol", "167893 录像开关 " + v);
        if (!v.equals("stop")) {
            pre = "recordon";
        } else {
            pre = "recordoff";
        }

        String url = String.format("http://" + devIp + "/cgi-bin/Config.cgi?action=set&property=Video&value=%s", pre);
        HttpResult httpRes = HttpUtil.request(url);
        if (httpRes.statusCode == 200) {
            err.index = 0;
            m_2.g(new StringBuilder("167893 result  "), httpRes.body, "MstartDvrProtocol");
        } else {
            y0_2.j(new StringBuilder("167893 result OnFail "), httpRes.statusCode, "MstartDvrProtocol");
            err.index = -1;
        }

        return err;
    }

    /**
     * Requests a capture through the same Video property. index reports only whether HTTP returned
     * 200.
     */
    @Override
    public final IndexHolder takePhoto(String uid) {
        IndexHolder erro = new IndexHolder();
        String url = "http://" + devIp + "/cgi-bin/Config.cgi?action=set&property=Video&value=capture";
        HttpResult httpRes = HttpUtil.request(url);
        if (httpRes.statusCode == 200) {
            erro.index = 0;
        } else {
            erro.index = -1;
        }

        return erro;
    }

    /**
     * Every request in this class is built on this same base.
     */
    @Override
    public final String getBaseUrl(String u) {
        return "http://" + devIp + "";
    }

    /**
     * Reads Camera.Menu.DevInfo.* and copies model, name, version text, a numeric version code and
     * product into attr, which also becomes deviceAttr. It then sets deviceType from the model and
     * saves it through PreferenceStore. A null attr returns -1 without a request. An HTTP failure
     * returns -1 and changes no field. The product defaults to general when absent.
     */
    @Override
    public final int fetchDeviceAttr(String url, DeviceAttr attr) {

        if (attr == null) {
            return -1;
        }

        Logger2.info("MstartDvrProtocol", "获取设备属性");
        String reqUrl = "http://" + devIp + "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.DevInfo.*";
        HttpResult httpRes = HttpUtil.request(reqUrl);
        boolean tmp = false;
        int     ver    = 0;

        if (httpRes.statusCode == 200) {
            tmp = true;
        } else {
            tmp = false;
        }

        if (tmp) {
            String UI_version = getValueForResult("Camera.Menu.DevInfo.ver=", httpRes.body);
            String devName = getValueForResult("Camera.Menu.DevInfo.name=", httpRes.body);
            // deviceModel is overwritten on every successful call, so a later reply without a
            // model clears it.
            deviceModel = getValueForResult("Camera.Menu.DevInfo.model=", httpRes.body);
            String product = getValueForResult("Camera.Menu.DevInfo.product=", httpRes.body);
            if (!TextUtils.isEmpty(UI_version)) {
                // 取 "_v" 之后的版本号
                Logger2.info("MstartDvrProtocol", "getValueForResult start_v end end result " + UI_version);
                String str2 = null;
                if (!UI_version.contains("_v")) {
                    Logger2.info("MstartDvrProtocol", "指令错误，result " + UI_version + " 不包含 _v");
                } else {
                    // The version code is the digits after the first _v with the dots removed, so
                    // a version ending in _v1.2.3 gives 123. With no _v, or nothing after it, the
                    // code stays 0. Any character other than a digit or a dot after it makes
                    // Integer.parseInt throw.
                    int start1 = UI_version.indexOf("_v") + 2;
                    int end1 = UI_version.length();
                    if (start1 < 0 || end1 < 0) {
                        Logger2.error("MstartDvrProtocol", "getValueForResult1 start " + start1 + " end " + end1);
                    } else if (start1 >= end1) {
                        Logger2.error("MstartDvrProtocol", "getValueForResult2 start " + start1 + " end " + end1);
                    } else if (start1 <= UI_version.length() && end1 <= UI_version.length()) {
                        str2 = UI_version.substring(start1, end1);
                    } else {
                        Logger2.error("MstartDvrProtocol", "getValueForResult3 start " + start1 + " end " + end1);
                    }
                }
                if (!TextUtils.isEmpty(str2)) {
                    ver = Integer.parseInt(str2.replace(".", ""));
                }
            }


            attr.setModel(deviceModel);
            attr.setVersionPackageName(devName);
            attr.setVersionName(UI_version);
            attr.setVersionCode(ver);
            attr.setProduct(TextUtils.isEmpty(product) ? "general" : product);

            fmtVersion = UI_version;
            this.devName = devName;
            deviceAttr = attr;


            // With no model reported, o_2.isEmmcDevice() forces type 2. Otherwise a name containing "3snr"
            // gives type 3, and any other name leaves deviceType unchanged.
            if(TextUtils.isEmpty(deviceModel)) {
                if(!o_2.isEmmcDevice()) {
                    boolean isThreeSensor;
                    // A null or empty name never counts as three-sensor.
                    if (TextUtils.isEmpty(this.devName)) {
                        isThreeSensor = false;
                    } else {
                        isThreeSensor = this.devName.contains("3snr");
                        AppHelper.logDebug((isThreeSensor ? "是 3录 设备 " : "3录 设备") + this.devName);
                    }
                    if (isThreeSensor) {
                        deviceType = 3;
                    }
                } else {
                    deviceType = 2;
                }
            }else {
                // Each model string maps to one type, as the cases show. An unknown model leaves
                // deviceType as it was.
                switch (deviceModel) {
                    case "HY_2SENSOR":
                        deviceType = 1;
                        break;
                    case "HY_3SENSOR":
                        deviceType = 3;
                        break;

                    case "HY_EMMC":
                        deviceType = 2;
                        break;

                    case "HY_2SENSOR_EMMC":
                        deviceType = 4;
                        break;

                    case "HY_2SENSOR_PARK":
                        deviceType = 6;
                        break;


                    case "HY_3SENSOR_PARK":
                        deviceType = 7;
                        break;


                    case "HY_1SENSOR_PARK":
                        deviceType = 5;
                        break;

                    case "HY_1SENSOR_PARK_GPS":
                        deviceType = 8;
                        break;
                    case "HY_2SENSOR_PARK_GPS":
                        deviceType = 9;
                        break;
                    case "HY_3SENSOR_PARK_GPS":
                        deviceType = 10;
                        break;
                }
            }


            y0_2.j(new StringBuilder("获取到设备属性 ").append(deviceAttr.toString()).append("\ndeviceType = "), deviceType, "MstartDvrProtocol");
            PreferenceStore.setDeviceType(context, deviceType);
        }

        return tmp ? 0 : -1;
    }

    /**
     * Sends the calendar's fields as year, month, day, hour, minute and second, with a separator
     * after the last field as well. Calendar.MONTH counts from 0, hence the +1. Returns 0 on HTTP
     * 200, otherwise -1.
     */
    @Override
    public final int syncTime(String uid, GregorianCalendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // 各字段以 "%24"（即 $）分隔，不足两位补 0
        String time = year + "%24"
                + (month < 10 ? "0" : "") + month + "%24"
                + (day < 10 ? "0" : "") + day + "%24"
                + (hour < 10 ? "0" : "") + hour + "%24"
                + (minute < 10 ? "0" : "") + minute + "%24"
                + (second < 10 ? "0" : "") + second + "%24";
        Logger2.info("MstartDvrProtocol", "同步时间 " + time);

        String url = String.format("http://" + devIp + "/cgi-bin/Config.cgi?action=set&property=TimeSettings&value=%s", time);
        HttpResult httpRes = HttpUtil.request(url);
        if (httpRes.statusCode == 200) {
            Logger2.info("MstartDvrProtocol", "同步时间 请求成功");
        }
        return httpRes.statusCode != 200 ? -1 : 0;
    }

    /**
     * Returns the time embedded in a file name as epoch milliseconds in the default time zone.
     * Returns 0 for a null name, a name shorter than 20 characters, or a slice that does not
     * parse. The 15-character slice must follow yyyyMMdd-HHmmss. parseFileItem stores the result
     * as the end timestamp that TimeComparator sorts by.
     */
    @Override
    public final long parseNameTime(String fileName) {
        StringBuilderUtil.log("转时间之前:", fileName, "112244");
        long eachTime = 0;
        if (fileName == null || fileName.length() < 20) {
            return eachTime;
        }

        // 文件名中第 3 到 18 位为拍摄时间
        String fd = "yyyyMMdd-HHmmss";
        fileName = fileName.substring(3, 18);
        SimpleDateFormat dateFormat = new SimpleDateFormat(fd);

        try {
            Date sd = dateFormat.parse(fileName);
            eachTime = sd.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        String log = "转时间之后:" + s9_2.p(eachTime, null);
        Logger2.info("112244", log);

        return eachTime;
    }

    /**
     * capMgr is created here with the same context, so every capability method can use it without
     * a null check.
     */
    public MstartDvrProtocol(Context context) {
        this.context = context;
        capMgr = new CommCapabilityManager(context);
    }

    /**
     * Extracts the value after the first occurrence of key. The value ends at the next Camera., or
     * if there is none, at the first 0OK, or else at the end of the text. For example, with key
     * Camera.Preview.MJPEG.status.mode= and a reply containing
     * mode=VideomodeCamera.Preview.MJPEG.status.record=Recording0OK, it returns Videomode. Returns
     * null when either argument is empty or the key is absent.
     */
    public final String getValueForResult(String key, String result) {
        String info = "getValueForResult start" + key + " result " + result;
        Logger2.info("MstartDvrProtocol", info);
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(key)) {
            if (!result.contains(key)) {
                info = "指令错误，result " + result + " 不包含 " + key;
                Logger2.info("MstartDvrProtocol", info);
                return null;
            } else {
                int start = result.indexOf(key);
                start = start + key.length();
                if (start < 0) {
                    return null;
                } else {
                    // 值截止到下一个 "Camera." 或 "0OK"
                    String code = result.substring(start);
                    int end2 = code.indexOf("Camera.");
                    if (end2 == -1)
                        end2 = code.indexOf("0OK");
                    String str = code.substring(0, end2 < 0 ? code.length() : end2);
                    return str;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Decides from fmtVersion whether settings are translated through the device menu. An empty
     * version gives false. A version with no _v, or with _v at position 0, gives true exactly when
     * xmlCache is set. Otherwise the text before _v, with its first two characters dropped when it
     * is longer than six, must sort strictly after 210909 in a character-by-character string
     * comparison.
     */
    public final boolean isNewFirmware() {
        m_2.g(new StringBuilder(" 固件版本 "), fmtVersion, "MstartDvrProtocol");
        if (TextUtils.isEmpty(fmtVersion)) {
            return false;
        }

        int a = fmtVersion.indexOf("_v");
        if (a < 1) {
            boolean res = xmlCache != null;
            return res;
        }

        String date = fmtVersion.substring(0, a);
        if (date.length() > 6) {
            date = date.substring(2);
        }
        Logger2.info("MstartDvrProtocol", " 固件版本日期 " + date);
        String tempV = "210909";
        if (date.compareTo(tempV) > 0) {
            Logger2.info("MstartDvrProtocol", " 固件版本大于 " + tempV);
            return true;
        } else {
            Logger2.info("MstartDvrProtocol", " 固件版本小于等于 " + tempV);
            return false;
        }

    }

    /**
     * Builds a FileItem from one listing entry and stores it in fileCache under its HTTP path. The
     * start time comes from the time field with dashes, colons and spaces removed, giving
     * yyyyMMddHHmmss; the end time comes from the file name through parseNameTime. A missing size,
     * time, name, format or attr field is only logged and leaves the item unfilled, and that item
     * is still cached, under a null key, and returned. A non-numeric size throws
     * NumberFormatException, which this catch does not handle.
     */
    public final FileItem parseFileItem(JSONObject info, String cameraTag, String fileTypeTag, String storageTag) {
        String name = "jsonToFileItem " + info.toString();
        Logger2.info("MstartDvrProtocol", name);

        FileItem fileInfo = new FileItem();

        String str2 = null;

        // GPSPATH is optional. Without it the item has no GPS track.
        try {
            str2 = info.getString("GPSPATH");
        } catch (JSONException e) {
        }
        try {
            int      fileSize = Integer.parseInt(info.getString("size"));
            String time4Show = info.getString("time");
            String filename = info.getString("name");
            String format   = info.getString("format");
            String str3  = info.getString("attr");
            String args = "fileItemFormat ";
            args = args + "size " + fileSize + " time " + time4Show + " name " + filename + " format " + format + " attr " + str3;
            Logger2.info("MstartDvrProtocol", args);
            String time4Hide = time4Show.replace("-", "").replace(":", "").replace(" ", "");
            // 文件名
            String mFileName = StringUtils.getFileName(filename);

            long time = o_2.parseTime(time4Hide, "yyyyMMddHHmmss");
            long endTime = parseNameTime(mFileName);
            String mThmPath = "http://" + devIp + "/thumb/" + filename;
            // 文件网络路径
            String fileHttpPath = "http://" + devIp + "/" + filename;
            fileInfo.setFileSize(fileSize);
            fileInfo.setStartTime(time4Hide);
            fileInfo.setStartTimeStamp(time);
            fileInfo.setFileName(mFileName);
            fileInfo.setEndTimeStamp(endTime);
            fileInfo.setThmPath(mThmPath);
            fileInfo.setFileHttpPath(fileHttpPath);
            // The local path is getLocalPath followed by the file name, so downloads from one
            // folder share a directory.
            fileInfo.setFileLocalPath(getLocalPath(cameraTag, fileTypeTag, storageTag) + "/" + fileInfo.getFileName());
            fileInfo.setFileName(mFileName);
            // Every non-image file is marked for transcoding. Its transcode path is the local path
            // with the text returned by FileUtils.getFileExtension replaced by .mp4; replace
            // changes every occurrence of that text in the path.
            if (mFileName != null && !isImageFile(mFileName)) {
                String temp = FileUtils.getFileExtension(mFileName);
                fileInfo.setNeedTranscoding(true);
                fileInfo.setTranscodePath(fileInfo.getFileLocalPath().replace(temp, ".mp4"));
            }

            // A GPS track, when listed, gets HTTP and local paths alongside the video in the same
            // local folder.
            if (!TextUtils.isEmpty(str2)) {
                String str5 = "gpsPath 不等于空 " + str2;
                Logger2.info("MstartDvrProtocol", str5);
                String gpsHttpPath = "http://" + devIp + "/" + str2;
                fileInfo.setVideoGpsFileName(StringUtils.getFileName(str2));
                fileInfo.setVideoGpsHttpPath(gpsHttpPath);
                fileInfo.setVideoGpsLocalPath(getLocalPath(cameraTag, fileTypeTag, storageTag) + "/" + fileInfo.getVideoGpsFileName());
            }

            name = "fileInfo " + fileInfo.toString();
            Logger2.info("MstartDvrProtocol", name);
        } catch (JSONException e) {
            String error = "fileItemFormat " + e.getLocalizedMessage();
            Logger2.error("MstartDvrProtocol", error);
            e.printStackTrace();
        }

        fileCache.put(fileInfo.getFileHttpPath(), fileInfo);

        return fileInfo;
    }

    /**
     * Translates between a device id and its menu text using the menu list of the first camera
     * entry in xmlCache. Only the menu whose id equals targetKey is searched. Type 0 returns the
     * id whose content equals targetValue. Type 1 returns the content whose id equals it, or
     * contains it for Camera.Menu.VideoRes. Returns null when xmlCache is null, nothing matches,
     * the type is neither 0 nor 1, or the JSON has another shape.
     */
    public final String getValueFromXml(String targetKey, String targetValue, int type) {
        if (xmlCache == null) {
            String str = "getValueFromXml setItemXml == null";
            Logger2.error("MstartDvrProtocol", str);
            return null;
        } else {
            try {
                JSONArray arr1 = xmlCache.getJSONObject(0).getJSONArray("menu");
                for (int i = 0; i < arr1.length(); i++) {
                    JSONObject eachMenu = arr1.getJSONObject(i);
                    String key = eachMenu.getString("id");
                    String log = "key " + key + " targetKey " + targetKey;
                    Logger2.info("MstartDvrProtocol", log);
                    if (key.equals(targetKey)) {
                        JSONArray arr2;
                        try {
                            arr2 = eachMenu.getJSONArray("item");
                        } catch (JSONException e1) {
                            // 只有一个选项时 item 是对象而不是数组
                            arr2 = new JSONArray();
                            // If item is neither an array nor an object, this call throws too, and
                            // the outer catch returns null.
                            arr2.put(eachMenu.getJSONObject("item"));
                        }

                        String temp = "getValueFromXml item " + arr2.toString();
                        Logger2.info("MstartDvrProtocol", temp);
                        for (int j = 0; j < arr2.length(); j++) {
                            String id = arr2.getJSONObject(j).getString("id");
                            String content = arr2.getJSONObject(j).getString("content");
                            temp = "getValueFromXml id " + id + " content " + content + " valueType " + type + " targetKey " + targetKey;
                            Logger2.info("MstartDvrProtocol", temp);
                            if (type == 0) {
                                if (content.equals(targetValue)) {
                                    return id;
                                }
                            } else if (type == 1) {
                                if (targetKey.equals("Camera.Menu.VideoRes")) {
                                    // With the contains test, a value of 1080P matches an id such
                                    // as 1080P30 if that item comes first.
                                    if (id.contains(targetValue)) {
                                        return content;
                                    }
                                } else if (id.equals(targetValue)) {
                                    return content;
                                }

                            }
                        }

                        return null;
                    }
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    // 按结束时间从新到旧排序
    public final class TimeComparator implements Comparator {
        /**
         * Long.compare with the arguments swapped gives descending order, so for end times 200 and
         * 100 the item with 200 comes first. Names that yielded no time carry 0 and sort after
         * every item with a positive timestamp.
         */
        @Override
        public final int compare(Object first, Object second) {
            FileItem item1 = (FileItem) first;
            FileItem item2 = (FileItem) second;

            long o1Time = item1.getEndTimeStamp();
            long o2Time = item2.getEndTimeStamp();
            Logger2.error("MstartDvrProtocol", "o2Time " + o2Time + " o1Time "+o1Time);
            return Long.compare(o2Time, o1Time);
        }
    }
}
