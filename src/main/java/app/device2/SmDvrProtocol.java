/*
 * Drives a dash camera over HTTP at one fixed local host: each operation sends a ?cmd= query
 * through HttpUtil.request and, for most commands, treats a JSON reply with status 0 as success.
 * fetchDeviceAttr reads the factory string and sets sensorMode, which then shapes getCameraDirs,
 * getPreviewToggleList and the getFileList cache keys. getFileList fills listCache with sorted
 * lists and, through parseFileItem, fills fileItemCache with items keyed by http path; getFileInfo
 * and getCachedFileItem read those items back, and deleteFile empties listCache. Settings go
 * through capabilityManager: getCapabilities builds the list, and getCapability, getParamValue and
 * setParamValue fill its entries by key, translating between device tokens and localized labels.
 */
package app.device2;

import android.net.Uri;
import android.content.Context;
import android.os.Environment;

import androidx.activity.o_2;
import androidx.appcompat.widget.m_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.y0_2;

import com.amap.api.col._3sl.j7_2;
import com.amap.api.col._3sl.s9_2;
import com.amap.api.col._3sl.w1_2;
import com.chewei.hicam.R;
import com.selnelor.cameralib.bean.PlayerInfo;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.device.bean.FileDir;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.prirolix.mapoper.Bean.DevGpsBean;

import app.device.IndexHolder;

import device.http.HttpResult;
import device.http.HttpUtil;

import logging.Logger2;

import protocol.DeviceProtocol;

import app.support.AppHelper;

import text.StringBuilderUtil;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-connection state in public fields, so one instance should serve one camera session;
 * every cache here lives only as long as the instance.
 */
public final class SmDvrProtocol implements DeviceProtocol {
    /**
     * Last SD state read by getSdInfo. It is created on the first call and then reused, so
     * getSdPrompt and getFileList see the state from the most recent query.
     */
    public SdInfo sdInfo;
    /**
     * Maps a key of the form cameraTag_fileTypeTag_sensorMode, e.g. "double_front_event_1", to a
     * copy of the sorted file list. A successful deleteFile clears every entry.
     */
    public HashMap listCache = new HashMap();
    /**
     * 0 gives one camera and 1 gives two in getCameraDirs and getPreviewToggleList; any other
     * value gives empty lists there. It is set from the factory string in fetchDeviceAttr or by
     * setDeviceType, and it is part of every list cache key.
     */
    public int sensorMode = 0;
    /**
     * Attributes from the last fetchDeviceAttr that got HTTP 200. fetchSettingOptions hands this
     * object to capabilityManager, where getCapabilities reads the factory name.
     */
    public DeviceAttr deviceAttr;
    /**
     * Maps a file's full http path to the FileItem parsed for it. It is emptied at the start of
     * each device listing and refilled entry by entry in parseFileItem.
     */
    public HashMap fileItemCache = new HashMap();
    public Context context;
    /**
     * Owns the settings list that getCapabilities builds. setParamValue, getParamValue and
     * getCapability look entries up in it by key.
     */
    public DeviceCapabilities capabilityManager;

    /**
     * The context is kept for string resources, the files directory and PreferenceStore access.
     */
    public SmDvrProtocol(Context context) {
        this.context = context;
        this.capabilityManager = new DeviceCapabilities(context);
    }

    @Override
    public final String fetchSettingOptions() {
        DeviceCapabilities manager = this.capabilityManager;
        // Only hands deviceAttr to the capability manager so that a later default list can branch
        // on the factory name. The method returns null in every case.
        manager.deviceAttr = this.deviceAttr;
        Logger2.error("SmCapabilityManager", "xmlToList setItemXml == null");
        return null;
    }

    @Override
    public final PlayerInfo getPlayerInfo() {
        // Fixed player choices: a default and a ranked range for http playback, and the same for
        // local playback. In each case the default is also the first element of its range.
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setDefultHttpPlayer(3);
        playerInfo.setHttpRange(new int[]{3, 6, 5});
        playerInfo.setDefultLocalPlayer(5);
        playerInfo.setLocalRange(new int[]{5, 6, 3});
        return playerInfo;
    }

    @Override
    public final int syncTime(String device, GregorianCalendar calendar) {
        // Calendar field numbers 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH,
        // HOUR_OF_DAY, MINUTE and SECOND. MONTH is zero-based, hence the +1 on the next line.
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        int second = calendar.get(13);
        // Device expects "yyyy-MM-dd$HH:mm:ss"
        String time = StringBuilderUtil.builder("", year, "-")
                .append((month < 10 ? "0" : "") + month).append("-")
                .append((day < 10 ? "0" : "") + day).append("$")
                .append((hour < 10 ? "0" : "") + hour).append(":")
                .append((minute < 10 ? "0" : "") + minute).append(":")
                .append((second < 10 ? "0" : "") + second)
                .toString();
        // Every field below 10 gets a leading zero, so hour 9, minute 7 and second 3 become
        // "09:07:03" after the "$" separator.
        StringBuilderUtil.log("同步时间 ", time, "SmDvrProtocol");
        HttpResult result = HttpUtil.request(String.format("http://192.168.201.1/?cmd=306&param=%s", time));
        // A readable reply returns the device's own status. A 200 whose body does not parse falls
        // through to 0, and any other HTTP code gives -1.
        if (result.statusCode == 200) {
            try {
                return new JSONObject(result.body).getInt("status");
            } catch (JSONException ignored) {
            }
        }
        return result.statusCode != 200 ? -1 : 0;
    }

    @Override
    public final int setWifiPassword(String device, String value) {
        // Sends nothing to the device and reports success.
        return 0;
    }

    @Override
    public final IndexHolder setRecordSwitch(String device, String state) {
        IndexHolder indexHolder = new IndexHolder();
        Logger2.info("SmDvrProtocol", "录像开关 " + state);
        // Any state other than exactly "stop" sends 101, and "stop" sends 102. %S upper-cases its
        // argument, which leaves these digits unchanged.
        HttpResult result = HttpUtil.request(String.format("http://192.168.201.1/?cmd=%S", !state.equals("stop") ? "101" : "102"));
        // Success depends on the HTTP code alone; the body is only logged.
        if (result.statusCode == 200) {
            indexHolder.index = 0;
            m_2.g(StringBuilderUtil.builder("result  "), result.body, "SmDvrProtocol");
        } else {
            indexHolder.index = -1;
        }
        return indexHolder;
    }

    @Override
    public final int getSdInfo(String device, SdInfo info) {
        // The object is created before the request. As a result, the null check in getSdPrompt is
        // satisfied after the first call even if the request failed.
        if (this.sdInfo == null) {
            this.sdInfo = new SdInfo();
        }
        Logger2.info("SmDvrProtocol", "获取SD卡信息");
        HttpResult result = HttpUtil.request("http://192.168.201.1/?cmd=106");
        if (result.statusCode == 200) {
            // The state is cleared before parsing. A body that fails to parse therefore leaves a
            // reset state rather than the old one, and that cleared object is still copied out.
            this.sdInfo.clear();
            try {
                JSONObject json = new JSONObject(result.body);
                // Device values 0 to 3 become SD states 2, 0, 3 and 1, and a non-zero status also
                // gives 3. Any other value leaves the cleared state. getSdPrompt turns states 2
                // and 3 into its two prompts, and getFileList does not list in state 2.
                if (json.getInt("status") == 0) {
                    int value = json.getInt("value");
                    if (value == 0) {
                        this.sdInfo.setSdState(2);
                    } else if (value == 1) {
                        this.sdInfo.setSdState(0);
                    } else if (value == 2) {
                        this.sdInfo.setSdState(3);
                    } else if (value == 3) {
                        this.sdInfo.setSdState(1);
                    }
                } else {
                    this.sdInfo.setSdState(3);
                }
            } catch (JSONException ignored) {
            }
            // The copy happens only after HTTP 200. The method returns 0 in every case, so a
            // caller learns of a failure only through an unchanged info object.
            this.sdInfo.copy(info);
        }
        return 0;
    }

    @Override
    public final int setSpeechActivateId(String device, String value) {
        return 0;
    }

    @Override
    public final Boolean isAudioOn(String device) {
        Logger2.info("SmDvrProtocol", "获取音频开关");
        HttpResult result = HttpUtil.request(String.format("http://192.168.201.1/?cmd=302&param=%s", "audio_on"));
        if (result.statusCode == 200) {
            try {
                JSONObject json = new JSONObject(result.body);
                int status = json.getInt("status");
                String value = json.getString("value");
                // Only status 0 with a value of exactly "on" counts as on. Any failure, including
                // a parse error or an HTTP error, reads as off.
                if (status == 0 && value.equals("on")) {
                    return Boolean.TRUE;
                }
            } catch (JSONException ignored) {
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public final int deleteFile(String device, String path) {
        StringBuilderUtil.log("删除文件", path, "SmDvrProtocol");
        // Removes the local prefix returned by getDeviceInfo so that the device receives its own
        // path. The substring expects that prefix at the start of the path.
        if (path.contains(StorageUtils.helper.getDeviceInfo())) {
            path = path.substring(StorageUtils.helper.getDeviceInfo().length());
        }
        int type;
        // Folder markers map to the same type codes that getFileList requests: JPEG/ is 3 (photo),
        // DCIM/ is 0 (normal) and LOCK/ is 1 (event). JPEG/ is tested first, and a path that
        // matches none of them sends -1.
        if (path.contains("JPEG/")) {
            type = 3;
        } else if (path.contains("DCIM/")) {
            type = 0;
        } else if (path.contains("LOCK/")) {
            type = 1;
        } else {
            type = -1;
        }
        HttpResult result = HttpUtil.request(String.format("http://192.168.201.1/?cmd=202&type=%s&param=%s", StringBuilderUtil.concat("", type), path));
        if (result.statusCode == 200) {
            try {
                if (new JSONObject(result.body).getInt("status") == 0) {
                    // Every cached list is dropped, so the next getFileList with useCache 1 asks
                    // the device again. fileItemCache keeps the deleted item until the next
                    // listing.
                    this.listCache.clear();
                    return 0;
                }
            } catch (JSONException ignored) {
            }
        }
        return -1;
    }

    @Override
    public final int getPageSize() {
        // Reports an unbounded page size, in line with getFileList, which fetches a whole
        // directory in one request.
        return Integer.MAX_VALUE;
    }

    @Override
    public final void disconnect() {
    }

    @Override
    public final int switchWorkMode(String device) {
        return 0;
    }

    @Override
    public final int prepare() {
        return 0;
    }

    @Override
    public final boolean hasStorage() {
        return false;
    }

    @Override
    public final int getErrorCode() {
        return -1;
    }

    @Override
    public final int findCameraId(String device) {
        // Returns the device's "value" when status is 0. Otherwise it returns 0, which also covers
        // HTTP and parse failures.
        HttpResult result = HttpUtil.request("http://192.168.201.1/?cmd=556");
        if (result.statusCode == 200) {
            try {
                JSONObject json = new JSONObject(result.body);
                if (json.getInt("status") == 0) {
                    return json.getInt("value");
                }
            } catch (JSONException ignored) {
            }
        }
        return 0;
    }

    @Override
    public final int getSwitchMode() {
        return 1;
    }

    @Override
    public final boolean isCommandReply(String device) {
        return false;
    }

    @Override
    public final int getDirFileCount() {
        // Gives 0 when the heartbeat succeeds and -1 otherwise; no file count is read from the
        // device.
        return sendHeartbeat() ? 0 : -1;
    }

    @Override
    public final String getDownloadDir() {
        return "download";
    }

    @Override
    public final int register(String device, String value) {
        return 0;
    }

    @Override
    public final void setDeviceType(int sensorMode) {
        // Overrides the mode that fetchDeviceAttr derived, which changes the camera folders,
        // preview entries and cache keys from then on.
        this.sensorMode = sensorMode;
    }

    @Override
    public final boolean isSendLogEnabled() {
        return false;
    }

    @Override
    public final DevGpsBean parseGps(String path) {
        return null;
    }

    @Override
    public final String getSpeechActivateUrl(String device) {
        return null;
    }

    @Override
    public final int getDeviceMode() {
        return this.sensorMode;
    }

    @Override
    public final void release() {
    }

    @Override
    public final String getEmmcPromptInfo() {
        return null;
    }

    @Override
    public final List<DevGpsBean> readGpsPoints(Context context, String path) {
        return null;
    }

    @Override
    public final int getDefaultPort() {
        return -1;
    }

    @Override
    public final String getBaseUrl(String device) {
        // The same host prefixes every command URL here and every file URL built in parseFileItem.
        return "http://192.168.201.1";
    }

    @Override
    public final boolean isSatelliteMessage(String device) {
        return false;
    }

    @Override
    public final int exitPlayback(String path) {
        return -1;
    }

    @Override
    public final int getFileList(String device, String cameraTag, String fileTypeTag, String dirTag, int startIndex, int endIndex, List<FileItem> list, int useCache) {
        String type;
        y0_2.j(StringBuilderUtil.builder("获取指定目录文件列表 cameraTag ", cameraTag, " fileTypeTag ", fileTypeTag, " 是否从缓存获取 "), useCache, "SmDvrProtocol");
        // Listing runs unless the SD state is 2, and it also runs when no state has been read yet.
        // When it is skipped, list is returned untouched and its current size is the result.
        if (this.sdInfo == null || this.sdInfo.getSdState() != 2) {
            // Only "double_after" selects the rear camera. Every other tag, whether single or
            // front, is handled as the front camera.
            boolean isFront = !cameraTag.equals("double_after");
            boolean isBack = cameraTag.equals("double_after");
            // Type codes are 1 for "event", 3 for "photo" and 0 for anything else, and the rear
            // camera appends "_after". For example, rear photos request "3_after" and front events
            // request "1".
            if (isBack) {
                String backType = "1_after";
                if (!fileTypeTag.equals("event")) {
                    if (fileTypeTag.equals("photo")) {
                        backType = "3_after";
                    } else {
                        backType = "0_after";
                    }
                }
                type = backType;
            } else {
                String frontType = "1";
                if (!fileTypeTag.equals("event")) {
                    if (fileTypeTag.equals("photo")) {
                        frontType = "3";
                    } else {
                        frontType = "0";
                    }
                }
                type = frontType;
            }
            // For example, the rear camera, photos and sensorMode 1 give the key
            // "double_after_photo_1".
            String cacheKey = cameraTag + "_" + fileTypeTag + "_" + this.sensorMode;
            // With useCache 1, a non-empty cached copy is appended to list and returned without a
            // request. A missing or empty entry is only logged, and the device is queried anyway.
            if (useCache == 1) {
                List cached = (List) this.listCache.get(cacheKey);
                if (cached != null && cached.size() > 0) {
                    list.addAll(cached);
                    Logger2.info("SmDvrProtocol", "数据来自缓存");
                    return list.size();
                }
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(cached == null ? "temp == null" : StringBuilderUtil.builder("temp.size() <= 0").append(cached.size()).toString());
                Logger2.error("SmDvrProtocol", sb.toString());
            }
            Logger2.info("SmDvrProtocol", "数据来自记录仪");
            String url = String.format("http://192.168.201.1/?cmd=201&type=%s", type);
            // Cleared before the request, so after a failed request getFileInfo finds nothing from
            // earlier listings either.
            this.fileItemCache.clear();
            HttpResult result = HttpUtil.request(url);
            if (result.statusCode == 200) {
                try {
                    JSONObject json = new JSONObject(result.body);
                    if (json.getInt("status") == 0) {
                        JSONArray files = json.getJSONArray("list");
                        // An entry is parsed, which also adds it to fileItemCache, only when its
                        // JSON text contains the channel marker of the chosen camera. The test is
                        // a plain substring check over the whole serialized object.
                        for (int index = 0; index < files.length(); index++) {
                            JSONObject file = files.getJSONObject(index);
                            // Front camera files are on ch0, rear camera files on ch1
                            if (isFront ? file.toString().contains("ch0") : file.toString().contains("ch1")) {
                                list.add(parseFileItem(file, cameraTag, fileTypeTag, dirTag));
                            }
                        }
                        // When the device reports an empty list, the list is cached as it stands.
                        // That copy is empty unless the caller passed entries in, and an empty
                        // copy never satisfies the cache check above.
                        if (files.length() == 0) {
                            this.listCache.put(cacheKey, new ArrayList(list));
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
            // list is appended to and never cleared, so any entries the caller passed in are
            // counted and sorted too. An empty result returns 0 without reaching the caching
            // below.
            if (list.size() <= 0) {
                return 0;
            }
            // Sorted newest first by end-time text. A copy is then cached, so later changes the
            // caller makes to list do not alter the cache.
            Collections.sort(list, new EndTimeComparator());
            String message = "缓存list " + list.size() + " key " + cacheKey;
            Logger2.info("SmDvrProtocol", message);
            this.listCache.put(cacheKey, new ArrayList(list));
            return list.size();
        }
        return list.size();
    }

    @Override
    public final IndexHolder takePhoto(String device) {
        IndexHolder indexHolder = new IndexHolder();
        // Success depends on the HTTP code alone; the reply body is not read.
        indexHolder.index = HttpUtil.request("http://192.168.201.1/?cmd=105").statusCode == 200 ? 0 : -1;
        return indexHolder;
    }

    @Override
    public final int getWorkMode(String device, Map<String, String> map) {
        Logger2.info("SmDvrProtocol", "获取工作模式 1 是未录像");
        HttpResult result = HttpUtil.request("http://192.168.201.1/?cmd=103");
        if (result.statusCode == 200) {
            try {
                JSONObject json = new JSONObject(result.body);
                // Only "value" decides the outcome: 0 means recording, which becomes running
                // "true". The other two keys are fixed. A missing "status" key throws before
                // anything is put into the map.
                int value = json.getInt("value");
                json.getInt("status");
                map.put("workmode", "NORM_REC");
                map.put("emrrecord", "false");
                map.put("running", value == 0 ? "true" : "false");
            } catch (JSONException ignored) {
            }
        }
        // A 200 with an unreadable body still returns 0, with the map left unchanged.
        return result.statusCode == 200 ? 0 : -1;
    }

    @Override
    public final boolean isNonVideo(String path) {
        // The match is case-sensitive: only .MP4, .mp4, .LRV, .MOV and .mov count as video. A name
        // such as "a.lrv" or "a.Mp4" is therefore reported as non-video.
        return (path.endsWith(".MP4") || path.endsWith(".MP4".toLowerCase()) || path.endsWith(".LRV") || path.endsWith(".MOV") || path.endsWith(".MOV".toLowerCase())) ? false : true;
    }

    @Override
    public final int getFileInfo(String device, String httpPath, FileItem fileItem) {
        // Reads only fileItemCache, so httpPath must come from the latest getFileList; any other
        // path gives -1.
        FileItem cached = getCachedFileItem(httpPath);
        if (cached == null) {
            return -1;
        }
        cached.copy(fileItem);
        return 0;
    }

    @Override
    public final long parseNameTime(String fileName) {
        StringBuilderUtil.log("转时间之前:", fileName, "112244");
        // The name must have at least 20 characters. Characters 4 to 17, fourteen digits, are
        // parsed as yyyyMMddHHmmss in the default time zone. Shorter names and unparseable digits
        // give 0.
        if (fileName != null && fileName.length() >= 20) {
            String timeText = fileName.substring(4, 18);
            DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date;
            try {
                date = format.parse(timeText);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0L;
            }
            long time = date.getTime();
            Logger2.info("112244", StringBuilderUtil.builder("转时间之后:").append(s9_2.p(time, null)).toString());
            return time;
        }
        return 0L;
    }

    /**
     * Orders FileItems by end-time text in descending order by comparing the second item to the
     * first. The result is newest first as long as that text sorts in time order. A null end time
     * on either item throws NullPointerException.
     */
    public final class EndTimeComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            FileItem file = (FileItem) first;
            return ((FileItem) second).getEndTime().compareTo(file.getEndTime());
        }
    }

    @Override
    public final String getLocalPath(String cameraTag, String fileTypeTag, String dirTag) {
        Logger2.info("SmDvrProtocol", "获取本地路径 " + cameraTag + " fileTypeTag " + fileTypeTag);
        // Returns null unless the external storage state is "mounted", even though the path built
        // below lies under the app's internal files directory.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return null;
        }
        File filesDir = this.context.getFilesDir();
        StringBuilder sb = new StringBuilder();
        sb.append(filesDir.getAbsolutePath());
        sb.append("/Waycam").append("/download");
        // The layout is the files directory, fixed download folders, the protocol name, the saved
        // SSID, then cameraTag and fileTypeTag, e.g. ending in /double_front/event. No folder is
        // created here.
        sb.append("/fvDvr").append("/").append(PreferenceStore.getLocalDevSsid(this.context));
        sb.append("/").append(cameraTag);
        sb.append("/").append(fileTypeTag);
        Logger2.info("SmDvrProtocol", "获取本地路径 " + sb.toString());
        return sb.toString();
    }

    @Override
    public final int unregister(String device, String value) {
        return 0;
    }

    @Override
    public final int setWifiNameAndPassword(String device, String ssid, String password) {
        Logger2.info("SmDvrProtocol", "修改WIFI密码 ssid " + ssid);
        // The device value is "ssid:password"; each part is encoded for the query.
        HttpResult result = HttpUtil.request(String.format("http://192.168.201.1/?cmd=301&param=network_ap&value=%s:%s", Uri.encode(ssid), Uri.encode(password)));
        // Gives 0 only for status 0. HTTP failures, parse failures and any other status give -1.
        if (result.statusCode == 200) {
            try {
                if (new JSONObject(result.body).getInt("status") == 0) {
                    return 0;
                }
            } catch (JSONException ignored) {
            }
        }
        return -1;
    }

    @Override
    public final FileItem getCachedFileItem(String httpPath) {
        StringBuilderUtil.log("从缓存获取文件信息 ", httpPath, "SmDvrProtocol");
        // Looks up the exact http path string built in parseFileItem. It returns null for anything
        // that was not in the latest listing.
        return (FileItem) this.fileItemCache.get(httpPath);
    }

    @Override
    public final int getEmmcInfo(SdInfo info) {
        return -1;
    }

    @Override
    public final boolean sendHeartbeat() {
        Logger2.info("SmDvrProtocol", "心跳包 ");
        // Gives true only when the reply parses and status is 0. The "value" key must also be
        // present, because getInt throws when it is missing and the result becomes false.
        HttpResult result = HttpUtil.request("http://192.168.201.1/?cmd=501");
        if (result.statusCode == 200) {
            try {
                JSONObject json = new JSONObject(result.body);
                if (json.getInt("status") == 0) {
                    json.getInt("value");
                    return true;
                }
            } catch (JSONException ignored) {
            }
        }
        return false;
    }

    @Override
    public final String getProtocolName() {
        return "fvDvr";
    }

    @Override
    public final int setWifiName(String device) {
        return 0;
    }

    @Override
    public final void resetFactory(String device) {
        // The status is read, but no outcome reaches the caller, whether the reset succeeds or
        // fails.
        HttpResult result = HttpUtil.request("http://192.168.201.1/?cmd=309");
        if (result.statusCode == 200) {
            try {
                new JSONObject(result.body).getInt("status");
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public final int setParamValue(String device, String cameraTag, String key, String value) {
        String noteValue;
        // For each known key, a localized label is turned back into the device token by comparing
        // it with the string resources. A value that matches no label, and any key outside this
        // list, is sent unchanged.
        switch (key) {
            case "speaker_volume":
                if (value.equals(this.context.getString(R.string.speaker_volume_close))) {
                    noteValue = "close";
                } else if (value.equals(this.context.getString(R.string.speaker_volume_low))) {
                    noteValue = "low";
                } else if (value.equals(this.context.getString(R.string.speaker_volume_middle))) {
                    noteValue = "middle";
                } else if (value.equals(this.context.getString(R.string.speaker_volume_high))) {
                    noteValue = "high";
                } else {
                    noteValue = value;
                }
                break;
            case "looping_video":
                if (value.equals(this.context.getString(R.string.video_duration_1min))) {
                    noteValue = "1min";
                } else if (value.equals(this.context.getString(R.string.video_duration_3min))) {
                    noteValue = "3min";
                } else if (value.equals(this.context.getString(R.string.video_duration_5min))) {
                    noteValue = "5min";
                } else {
                    noteValue = value;
                }
                break;
            case "park_gsensor_sensitivity":
                if (value.equals(this.context.getString(R.string.gensor_park_close))) {
                    noteValue = "close";
                } else if (value.equals(this.context.getString(R.string.gensor_park_low))) {
                    noteValue = "low";
                } else if (value.equals(this.context.getString(R.string.gensor_park_middle))) {
                    noteValue = "middle";
                } else if (value.equals(this.context.getString(R.string.gensor_park_high))) {
                    noteValue = "high";
                } else {
                    noteValue = value;
                }
                break;
            case "flicker_frequency":
                if (value.equals(this.context.getString(R.string.antiflicker_50hz))) {
                    noteValue = "50Hz";
                } else if (value.equals(this.context.getString(R.string.antiflicker_60hz))) {
                    noteValue = "60Hz";
                } else {
                    noteValue = value;
                }
                break;
            case "low_power_protect":
                // For this key, labels become voltage tokens such as "12v", whereas toDisplayValue
                // reads the digits "0", "1" and "2" for the same key.
                if (value.equals(this.context.getString(R.string.low_voltage_protection_12v))) {
                    noteValue = "12v";
                } else if (value.equals(this.context.getString(R.string.low_voltage_protection_12_2v))) {
                    noteValue = "12.2v";
                } else if (value.equals(this.context.getString(R.string.low_voltage_protection_11_8v))) {
                    noteValue = "11.8v";
                } else {
                    noteValue = value;
                }
                break;
            case "audio_on":
                if (value.equals(this.context.getString(R.string.audio_on))) {
                    noteValue = "on";
                } else if (value.equals(this.context.getString(R.string.audio_off))) {
                    noteValue = "off";
                } else {
                    noteValue = value;
                }
                break;
            case "video_resolution":
                if (value.equals(this.context.getString(R.string.media_model_1080))) {
                    noteValue = "1080P@25";
                } else if (value.equals(this.context.getString(R.string.media_model_720))) {
                    noteValue = "720P@25";
                } else {
                    noteValue = value;
                }
                break;
            case "low_fps_rec_time":
                if (value.equals(this.context.getString(R.string.low_fps_duration_close))) {
                    noteValue = "close";
                } else if (value.equals(this.context.getString(R.string.low_fps_duration_10min))) {
                    noteValue = "10min";
                } else if (value.equals(this.context.getString(R.string.low_fps_duration_12h))) {
                    noteValue = "12h";
                } else if (value.equals(this.context.getString(R.string.low_fps_duration_24h))) {
                    noteValue = "24h";
                } else if (value.equals(this.context.getString(R.string.low_fps_duration_48h))) {
                    noteValue = "48h";
                } else {
                    noteValue = value;
                }
                break;
            case "emr_gsensor_sensitivity":
                if (value.equals(this.context.getString(R.string.gensor_emr_video_close))) {
                    noteValue = "close";
                } else if (value.equals(this.context.getString(R.string.gensor_emr_video_low))) {
                    noteValue = "low";
                } else if (value.equals(this.context.getString(R.string.gensor_emr_video_middle))) {
                    noteValue = "middle";
                } else if (value.equals(this.context.getString(R.string.gensor_emr_video_high))) {
                    noteValue = "high";
                } else {
                    noteValue = value;
                }
                break;
            default:
                noteValue = value;
                break;
        }
        // The request sends noteValue, the device's token for a localized label; any other value
        // goes as given.
        String url = String.format("http://192.168.201.1/?cmd=301&param=%s&value=%s", key, noteValue);
        String message = "设置值 key:" + key + " value:" + value;
        Logger2.info("SmDvrProtocol", message);
        HttpResult result = HttpUtil.request(url);
        // On status 0 the matching capability is updated, so the settings screen shows the new
        // choice without calling getParamValue again. Its note value receives the device token and
        // its value the caller's text.
        if (result.statusCode == 200) {
            try {
                if (new JSONObject(result.body).getInt("status") == 0) {
                    AppHelper.writeLogFile("SmDvrProtocol", "设置 key " + key + " value " + value + " noteValue " + noteValue + " 成功 ", "logSettings.txt");
                    CommCapability capability = this.capabilityManager.findCapability(key);
                    if (capability != null) {
                        capability.setNoteValue(noteValue);
                        capability.setValue(value);
                    }
                    return 0;
                }
            } catch (JSONException ignored) {
            }
        }
        // Reached on an HTTP error, a parse error or a non-zero status alike.
        Logger2.info("SmDvrProtocol", "设置值 失败 key " + key + " value " + value);
        return -1;
    }

    // Maps a raw device value to its localized display text; unknown values are returned as-is
    public final String toDisplayValue(String key, String value) {
        // Each known key maps a device token to its string resource, e.g. "looping_video" with
        // "3min" gives the video_duration_3min text. Tokens that are not listed, and unknown keys,
        // pass through unchanged.
        switch (key) {
            case "speaker_volume":
                switch (value) {
                    case "middle":
                        return this.context.getString(R.string.speaker_volume_middle);
                    case "low":
                        return this.context.getString(R.string.speaker_volume_low);
                    case "high":
                        return this.context.getString(R.string.speaker_volume_high);
                    case "close":
                        return this.context.getString(R.string.speaker_volume_close);
                    default:
                        return value;
                }
            case "looping_video":
                switch (value) {
                    case "1min":
                        return this.context.getString(R.string.video_duration_1min);
                    case "3min":
                        return this.context.getString(R.string.video_duration_3min);
                    case "5min":
                        return this.context.getString(R.string.video_duration_5min);
                    default:
                        return value;
                }
            case "park_gsensor_sensitivity":
                switch (value) {
                    case "middle":
                        return this.context.getString(R.string.gensor_park_middle);
                    case "low":
                        return this.context.getString(R.string.gensor_park_low);
                    case "high":
                        return this.context.getString(R.string.gensor_park_high);
                    case "close":
                        return this.context.getString(R.string.gensor_park_close);
                    default:
                        return value;
                }
            case "flicker_frequency":
                if (value.equals("50Hz")) {
                    return this.context.getString(R.string.antiflicker_50hz);
                }
                if (value.equals("60Hz")) {
                    return this.context.getString(R.string.antiflicker_60hz);
                }
                return value;
            case "low_power_protect":
                switch (value) {
                    // For this key the device reports a digit: "0" is shown as the 11.8 V label,
                    // "1" as 12 V and "2" as 12.2 V.
                    case "0":
                        return this.context.getString(R.string.low_voltage_protection_11_8v);
                    case "1":
                        return this.context.getString(R.string.low_voltage_protection_12v);
                    case "2":
                        return this.context.getString(R.string.low_voltage_protection_12_2v);
                    default:
                        return value;
                }
            case "audio_on":
                if (value.equals("on")) {
                    return this.context.getString(R.string.audio_on);
                }
                if (value.equals("off")) {
                    return this.context.getString(R.string.audio_off);
                }
                return value;
            case "video_resolution":
                if (value.equals("720P@25")) {
                    return this.context.getString(R.string.media_model_720);
                }
                if (value.equals("1080P@25")) {
                    return this.context.getString(R.string.media_model_1080);
                }
                return value;
            case "low_fps_rec_time":
                switch (value) {
                    case "12h":
                        return this.context.getString(R.string.low_fps_duration_12h);
                    case "24h":
                        return this.context.getString(R.string.low_fps_duration_24h);
                    case "48h":
                        return this.context.getString(R.string.low_fps_duration_48h);
                    case "10min":
                        return this.context.getString(R.string.low_fps_duration_10min);
                    case "close":
                        return this.context.getString(R.string.low_fps_duration_close);
                    default:
                        return value;
                }
            case "emr_gsensor_sensitivity":
                switch (value) {
                    case "middle":
                        return this.context.getString(R.string.gensor_emr_video_middle);
                    case "low":
                        return this.context.getString(R.string.gensor_emr_video_low);
                    case "high":
                        return this.context.getString(R.string.gensor_emr_video_high);
                    case "close":
                        return this.context.getString(R.string.gensor_emr_video_close);
                    default:
                        return value;
                }
            default:
                return value;
        }
    }

    @Override
    public final String getSdPrompt(String device) {
        // The SD state is read only when none exists yet. Later calls reuse the stored state
        // without querying the device again.
        if (this.sdInfo == null) {
            getSdInfo(device, null);
        }
        if (this.sdInfo != null) {
            int sdState = this.sdInfo.getSdState();
            // Only states 2 and 3 produce a prompt; every other state, including an unset one,
            // gives null.
            if (sdState == 2) {
                return "SDPROMPT_ERROR_PLUG";
            }
            if (sdState == 3) {
                return "SDPROMPT_NEED_FORMAT";
            }
        }
        return null;
    }

    @Override
    public final List<FileDir> getFileDirs() {
        // Three folder choices whose tags "normal", "event" and "photo" become the fileTypeTag of
        // getFileList; "normal" is selected first.
        ArrayList<FileDir> dirs = new ArrayList<>();
        FileDir normalDir = new FileDir();
        n_2.c(this.context, R.string.norm, normalDir, "normal", 1);
        normalDir.setDownloadDirName("normal");
        normalDir.setSelected(true);
        FileDir eventDir = new FileDir();
        n_2.c(this.context, R.string.emr, eventDir, "event", 2);
        eventDir.setDownloadDirName("event");
        eventDir.setSelected(false);
        FileDir photoDir = new FileDir();
        n_2.c(this.context, R.string.photo, photoDir, "photo", 3);
        photoDir.setDownloadDirName("photo");
        photoDir.setSelected(false);
        dirs.add(normalDir);
        dirs.add(eventDir);
        dirs.add(photoDir);
        return dirs;
    }

    @Override
    public final List getStorageDirs() {
        ArrayList dirs = new ArrayList();
        // A single storage entry, which starts unselected.
        FileDir storageDir = new FileDir();
        n_2.c(this.context, R.string.external_storage, storageDir, "emmc_sd", 1);
        storageDir.setDownloadDirName("emmc_sd");
        storageDir.setSelected(false);
        dirs.add(storageDir);
        return dirs;
    }

    @Override
    public final List<FileDir> getCameraDirs(boolean refresh) {
        ArrayList<FileDir> dirs = new ArrayList<>();
        int mode = this.sensorMode;
        // Mode 0 gives one front folder and mode 1 gives front and rear folders. Any other mode
        // returns an empty list.
        if (mode != 0) {
            if (mode == 1) {
                FileDir frontDir = new FileDir();
                n_2.c(this.context, R.string.front_sensor, frontDir, "double_front", 1);
                frontDir.setDownloadDirName("double_front");
                frontDir.setSelected(true);
                FileDir backDir = new FileDir();
                // getFileList treats only the tag "double_after" as the rear camera, so this tag
                // must stay in step with that check.
                n_2.c(this.context, R.string.back_sensor, backDir, "double_after", 2);
                backDir.setDownloadDirName("double_after");
                backDir.setSelected(false);
                dirs.add(frontDir);
                dirs.add(backDir);
            }
        } else {
            FileDir singleDir = new FileDir();
            n_2.c(this.context, R.string.front_sensor, singleDir, "single_front", 1);
            singleDir.setDownloadDirName("single_front");
            singleDir.setSelected(true);
            dirs.add(singleDir);
        }
        return dirs;
    }

    public final FileItem parseFileItem(JSONObject json, String cameraTag, String fileTypeTag, String dirTag) {
        FileItem fileItem = new FileItem();
        try {
            // All five keys are required. A missing key throws and leaves the item partly filled,
            // but the item is still logged, cached and returned.
            int size = json.getInt("size");
            int duration = json.getInt("timecode");
            String time = json.getString("time");
            String name = json.getString("name");
            String path = json.getString("path");
            // The start time comes from the reply's "time" text, and the end time from the file
            // name via parseNameTime, which gives 0 for names that are too short.
            long startTime = o_2.parseTime(time, "yyyy/MM/dd HH:mm:ss");
            long endTime = parseNameTime(name);
            String httpPath = "http://192.168.201.1" + path;
            // The thumbnail is the same URL with ".mp4" replaced by ".jpg". Upper-case ".MP4"
            // names keep their extension.
            String thmPath = httpPath.replace(".mp4", ".jpg");
            // The device's file name is joined to the local folder for this camera and type, but
            // only after resolveLocalPath has checked it.
            String localPath = resolveLocalPath(getLocalPath(cameraTag, fileTypeTag, dirTag), name);
            fileItem.setFileHttpPath(httpPath);
            fileItem.setFileLocalPath(localPath);
            fileItem.setThmPath(thmPath);
            fileItem.setEndTimeStamp(endTime);
            fileItem.setEndTime(s9_2.p(endTime, null));
            fileItem.setStartTimeStamp(startTime);
            fileItem.setStartTime(s9_2.p(startTime, null));
            fileItem.setFileName(name);
            fileItem.setFileSize(size);
            fileItem.setStartTime(time);
            fileItem.setDuration(duration);
        } catch (JSONException e) {
            Logger2.error("SmDvrProtocol", StringBuilderUtil.builder("解析出文件出错:").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        Logger2.info("SmDvrProtocol", StringBuilderUtil.builder("解析出文件:").append(fileItem.toString()).toString());
        // Keyed by http path so that getFileInfo can find the item. After a parse error the key is
        // whatever http path the item holds at that point.
        this.fileItemCache.put(fileItem.getFileHttpPath(), fileItem);
        return fileItem;
    }

    // Places the device file name inside the local folder; names leading elsewhere keep only their last part
    private static String resolveLocalPath(String dir, String name) {
        // String.valueOf turns a null dir, which getLocalPath returns when storage is unmounted,
        // into the text "null". The canonical forms resolve "..", so "a.mp4" gives dir/a.mp4,
        // while "../x.mp4" falls back to dir/x.mp4.
        File base = new File(String.valueOf(dir));
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            if (targetPath.startsWith(basePath + File.separator)) {
                return dir + "/" + name;
            }
        } catch (IOException ignored) {
        }
        // Also the result when resolving the canonical path throws IOException: only the last
        // segment of the name is kept.
        return dir + "/" + new File(name).getName();
    }

    @Override
    public final CommCapability getCapability(String device, String key) {
        StringBuilderUtil.log("获取参数的选项 ", key, "SmDvrProtocol");
        if (key == null) {
            return null;
        }
        // Looked up before the request and possibly null for a key the list does not hold; in that
        // case the options are fetched but not stored.
        CommCapability capability = this.capabilityManager.findCapability(key);
        HttpResult result = HttpUtil.request(String.format("http://192.168.201.1/?cmd=304&param=%s", key));
        if (result.statusCode == 200) {
            try {
                JSONObject json = new JSONObject(result.body);
                int status = json.getInt("status");
                StringBuilder values = new StringBuilder();
                StringBuilder notes = new StringBuilder();
                if (status == 0) {
                    JSONArray options = json.getJSONArray("options");
                    // Options are joined with commas into raw values and display labels at
                    // matching positions. Reading stops at the first "720P@25", so that option and
                    // every later one are left out; e.g. ["1080P@25","720P@25"] yields only
                    // "1080P@25".
                    if (options.length() > 0) {
                        for (int index = 0; index < options.length(); index++) {
                            String option = options.getString(index);
                            if (option.equals("720P@25")) {
                                break;
                            }
                            String note = toDisplayValue(key, option);
                            // The first entry gets no leading comma, and each later entry adds one
                            // to both strings, so the two split arrays line up by index.
                            if (index == 0) {
                                notes.append(note);
                            } else {
                                notes.append(",");
                                notes.append(note);
                                values.append(",");
                            }
                            values.append(option);
                        }
                    }
                    String valueText = values.toString();
                    String noteText = notes.toString();
                    Logger2.info("SmDvrProtocol", "获取某个参数的选项 key " + key + "\ncapability " + valueText + "\ncapabilityNote " + noteText + "\n");
                    if (capability != null) {
                        // An empty option list gives "".split(","), a one-element array that holds
                        // a single empty string.
                        if (noteText != null) {
                            capability.setEntries(noteText.split(","));
                        }
                        if (valueText != null) {
                            capability.setEntryValues(valueText.split(","));
                        }
                    }
                    // With status 0 the capability is returned even when it is null. Failures of
                    // every other kind return null below.
                    return capability;
                }
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    @Override
    public final int refresh() {
        return 0;
    }

    @Override
    public final String toTxtFileName(String path) {
        return m_2.e(path, ".TXT");
    }

    @Override
    public final boolean downloadDeviceLog(String device) {
        return false;
    }

    @Override
    public final int copyFile(String device, Map<String, String> map) {
        return 0;
    }

    @Override
    public final String fetchUrlContent(String path) {
        return null;
    }

    @Override
    public final int[] getAspectRatio() {
        // Two fixed 16:9 pairs.
        return new int[]{16, 9, 16, 9};
    }

    @Override
    public final String getFileNameFromPath(String path) {
        // 47 is the character code of '/'. With no slash, lastIndexOf gives -1 and the whole path
        // is returned.
        return path.substring(path.lastIndexOf(47) + 1, path.length());
    }

    @Override
    public final boolean isImageFile(String path) {
        // Case-sensitive: only .JPG and .jpg count as images.
        return path.endsWith(".JPG") || path.endsWith(".JPG".toLowerCase());
    }

    @Override
    public final ArrayList<CommCapability> getCapabilities() {
        DeviceCapabilities manager = this.capabilityManager;
        ArrayList<CommCapability> capabilities = manager.capabilities;
        ArrayList<CommCapability> result;
        // A list with at least one entry is reused as it is, after each entry is written to the
        // settings log. The default list is built only when no list exists or the list is empty.
        if (capabilities != null && capabilities.size() >= 1) {
            AppHelper.writeLogFile("SmCapabilityManager", "获取设置列表", "logSettings.txt");
            for (CommCapability capability : manager.capabilities) {
                AppHelper.writeLogFile("SmCapabilityManager", capability.toString(), "logSettings.txt");
            }
            result = manager.capabilities;
        } else {
            // No list from the device yet: build the default settings list
            AppHelper.writeLogFile("SmCapabilityManager", "获取默认设置列表", "logSettings.txt");
            if (manager.capabilities == null) {
                manager.capabilities = new ArrayList<>();
            }
            manager.capabilities.clear();
            // Branching needs the deviceAttr that fetchSettingOptions handed over. Without it both
            // flags stay false, and every optional entry is included.
            DeviceAttr attr = manager.deviceAttr;
            boolean isNovatek;
            boolean isPlainNovatek;
            if (attr != null) {
                // A factory name that contains the checked text drops the g-sensor, low-fps and
                // power entries. Only an exact match also drops speaker volume, so a longer name
                // keeps volume but loses the others.
                isNovatek = attr.getVersionPackageName().contains("Novatek");
                isPlainNovatek = manager.deviceAttr.getVersionPackageName().equals("Novatek");
            } else {
                isNovatek = false;
                isPlainNovatek = false;
            }
            CommCapability resolution = new CommCapability();
            // Keys set here must match the device parameter names used by setParamValue and
            // getParamValue, because those methods find entries by key.
            resolution.setKey("video_resolution");
            w1_2.g(manager.context, R.string.video_resolution, resolution, true);
            CommCapability formatSd = j7_2.c(manager.capabilities, resolution, "SD0");
            formatSd.setTitle(manager.context.getString(R.string.format_sd_card));
            formatSd.setType(3);
            formatSd.setSetOnClickListener(true);
            CommCapability audio = j7_2.c(manager.capabilities, formatSd, "audio_on");
            w1_2.g(manager.context, R.string.audio_codec, audio, true);
            CommCapability looping = j7_2.c(manager.capabilities, audio, "looping_video");
            w1_2.g(manager.context, R.string.split_time, looping, true);
            manager.capabilities.add(looping);
            if (!isNovatek) {
                CommCapability emrSensitivity = new CommCapability();
                emrSensitivity.setKey("emr_gsensor_sensitivity");
                w1_2.g(manager.context, R.string.gsr_sensitivity, emrSensitivity, true);
                CommCapability parkSensitivity = j7_2.c(manager.capabilities, emrSensitivity, "park_gsensor_sensitivity");
                w1_2.g(manager.context, R.string.screen_stop_car, parkSensitivity, true);
                CommCapability lowFps = j7_2.c(manager.capabilities, parkSensitivity, "low_fps_rec_time");
                w1_2.g(manager.context, R.string.low_fps_rec_time, lowFps, true);
                CommCapability lowPower = j7_2.c(manager.capabilities, lowFps, "low_power_protect");
                w1_2.g(manager.context, R.string.low_voltage_protection_parameters, lowPower, true);
                manager.capabilities.add(lowPower);
            }
            if (!isPlainNovatek) {
                CommCapability volume = new CommCapability();
                volume.setKey("speaker_volume");
                w1_2.g(manager.context, R.string.video_volume, volume, true);
                manager.capabilities.add(volume);
            }
            CommCapability flicker = new CommCapability();
            flicker.setKey("flicker_frequency");
            w1_2.g(manager.context, R.string.anti_flicker, flicker, true);
            CommCapability mirror = j7_2.c(manager.capabilities, flicker, "upsidedown");
            w1_2.g(manager.context, R.string.mirror_and_flip, mirror, true);
            CommCapability wifi = j7_2.c(manager.capabilities, mirror, "Net.WIFI_AP");
            wifi.setTitle(manager.context.getString(R.string.modify_wifi_info));
            wifi.setType(3);
            wifi.setSetOnClickListener(true);
            CommCapability reset = j7_2.c(manager.capabilities, wifi, "reset_to_default");
            reset.setTitle(manager.context.getString(R.string.restore_settings));
            reset.setType(3);
            reset.setSetOnClickListener(true);
            CommCapability about = j7_2.c(manager.capabilities, reset, "Camera.Menu.DevInfo.*");
            about.setTitle(manager.context.getString(R.string.about_camera));
            about.setType(3);
            about.setSetOnClickListener(true);
            manager.capabilities.add(about);
            // A second pass adds behavior by key once the list is built, so an entry left out
            // above is simply never matched here.
            for (CommCapability capability : manager.capabilities) {
                String key = capability.getKey();
                switch (key) {
                    case "park_gsensor_sensitivity":
                    case "low_fps_rec_time":
                        // Both keys share the fuse-box power hint, and low_power_protect receives
                        // it as well below.
                        capability.setSummary(manager.context.getString(R.string.tips_fuse_box_power));
                        break;
                    case "SD0":
                        capability.setActionType(2);
                        capability.setDialogTitle(manager.context.getString(R.string.warning));
                        capability.setDialogContent(manager.context.getString(R.string.format_sd_card));
                        capability.setGroupBottom(true);
                        break;
                    case "Net.WIFI_AP":
                        capability.setActionType(1);
                        break;
                    case "reset_to_default":
                        capability.setActionType(3);
                        capability.setDialogTitle(manager.context.getString(R.string.warning));
                        capability.setDialogContent(manager.context.getString(R.string.restore_settings));
                        break;
                    case "flicker_frequency":
                        capability.setActionType(6);
                        capability.setShowProgressDialog(true);
                        break;
                    case "low_power_protect":
                        capability.setGroupBottom(true);
                        capability.setSummary(manager.context.getString(R.string.tips_fuse_box_power));
                        break;
                    case "Camera.Menu.DevInfo.*":
                        capability.setActionType(4);
                        break;
                    default:
                        break;
                }
            }
            Logger2.info("SmCapabilityManager", StringBuilderUtil.builder("获取到设备项的数量 ").append(manager.capabilities.size()).toString());
            result = manager.capabilities;
        }
        return result;
    }

    @Override
    public final String getParamValue(String device, String key) {
        StringBuilderUtil.log("获取参数的值 ", key, "SmDvrProtocol");
        if (key == null) {
            return null;
        }
        HttpResult result = HttpUtil.request(String.format("http://192.168.201.1/?cmd=302&param=%s", key));
        if (result.statusCode == 200) {
            try {
                JSONObject json = new JSONObject(result.body);
                // Returns the display label, not the raw device value; the capability keeps both.
                // Any failure returns null below.
                if (json.getInt("status") == 0) {
                    String value = json.getString("value");
                    String noteValue = toDisplayValue(key, value);
                    CommCapability capability = this.capabilityManager.findCapability(key);
                    if (capability != null) {
                        capability.setValue(value);
                        capability.setNoteValue(noteValue);
                        AppHelper.writeLogFile("SmDvrProtocol", "获取设置项的值\n" + capability.getTitle() + "\nkey " + key + "\nvalue " + value + "\nvalueNote " + noteValue + "\n", "logSettings.txt");
                    }
                    return noteValue;
                }
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    @Override
    public final int switchCamera(int index) {
        // index goes into "type" unchanged, and only the HTTP code decides the result.
        if (HttpUtil.request(String.format("http://192.168.201.1/?cmd=104&type=%d", index)).statusCode == 200) {
            Logger2.info("SmDvrProtocol", "切换 成功");
            return 0;
        }
        return -1;
    }

    @Override
    public final List<PreviewToggleInfo> getPreviewToggleList() {
        ArrayList<PreviewToggleInfo> infos = new ArrayList<>();
        int mode = this.sensorMode;
        // Mode 0 gives one unlabeled stream. Mode 1 gives a front entry and a back entry that
        // share the same RTSP URL and differ only in their labels. Any other mode returns an empty
        // list.
        if (mode != 0) {
            if (mode == 1) {
                PreviewToggleInfo frontInfo = new PreviewToggleInfo();
                frontInfo.setRtsp("rtsp://192.168.201.1/live/ch00_0");
                frontInfo.setDesc(this.context.getString(R.string.front_sensor));
                PreviewToggleInfo backInfo = new PreviewToggleInfo();
                backInfo.setRtsp("rtsp://192.168.201.1/live/ch00_0");
                backInfo.setDesc(this.context.getString(R.string.back_sensor));
                infos.add(frontInfo);
                infos.add(backInfo);
            }
        } else {
            PreviewToggleInfo info = new PreviewToggleInfo();
            info.setRtsp("rtsp://192.168.201.1/live/ch00_0");
            info.setDesc("");
            infos.add(info);
        }
        return infos;
    }

    @Override
    public final int formatSdCard(String device) {
        HttpResult result = HttpUtil.request("http://192.168.201.1/?cmd=308");
        if (result.statusCode == 200) {
            try {
                // A 200 whose body cannot be parsed counts as success. Only a readable non-zero
                // status or a non-200 code gives -1.
                if (new JSONObject(result.body).getInt("status") != 0) {
                    return -1;
                }
            } catch (JSONException ignored) {
            }
            return 0;
        }
        return -1;
    }

    @Override
    public final int fetchDeviceAttr(String device, DeviceAttr attr) {
        // A null target fails at once without a request.
        if (attr == null) {
            return -1;
        }
        HttpResult result = HttpUtil.request("http://192.168.201.1/?cmd=305");
        if (result.statusCode == 200) {
            try {
                JSONObject json = new JSONObject(result.body);
                // The keys deviceid, version, factory, cpu, solution and status must all be
                // present. A missing key throws before any attribute is set, although deviceAttr
                // is still assigned below.
                String deviceId = json.getString("deviceid");
                String version = json.getString("version");
                String factory = json.getString("factory");
                json.getString("cpu");
                json.getString("solution");
                json.getInt("status");
                attr.setVersionName(version);
                int versionCode = 0;
                try {
                    // deviceid becomes the version code when it is a plain integer, and 0
                    // otherwise; a missing or non-numeric value does not abort the rest.
                    versionCode = Integer.parseInt(deviceId);
                } catch (Exception ignored) {
                }
                attr.setVersionCode(versionCode);
                attr.setVersionPackageName(factory);
                // Dual-camera firmware reports "dual" in its factory string
                if (factory.contains("dual")) {
                    this.sensorMode = 1;
                } else {
                    this.sensorMode = 0;
                }
                // The derived mode is also written through PreferenceStore along with being kept
                // in the field.
                PreferenceStore.setSensorMode(this.context, this.sensorMode);
                Logger2.info("SmDvrProtocol", "固件版本" + result.body);
            } catch (JSONException ignored) {
            }
            // Assigned after any 200, even when parsing failed, so deviceAttr may hold a partly
            // filled or untouched object.
            this.deviceAttr = attr;
        }
        // The result reflects only the HTTP code. A 200 with a bad body still returns 0.
        return result.statusCode == 200 ? 0 : -1;
    }
}
