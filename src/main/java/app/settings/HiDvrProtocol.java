/*
 * Talks to a dash camera over HTTP by building CGI URLs under /cgi-bin/hisnet and parsing the
 * replies, which come back as key/value maps, single options or semicolon-separated lists.
 * getFileList pages through device folders 50 entries at a time and fills two caches: itemCache,
 * keyed by each file's HTTP URL and later read by getFileInfo and getCachedFileItem, and
 * listCache, which keeps one de-duplicated list per folder key. Settings go through
 * capabilityManager: fetchSettingOptions loads it, then getCapability, getParamValue and
 * setParamValue convert between device tokens and localized labels. fetchDeviceAttr is the only
 * place deviceAttr is set, and the AppHelper.isSpecialDevice branches read that field, so it
 * should run before the settings calls.
 */
package app.settings;

import android.net.Uri;
import text.StringBuilderUtil;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.o_2;
import androidx.appcompat.widget.m_2;

import app.device.DeviceUtils;
import app.device.IndexHolder;
import app.support.AppHelper;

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

import camera.CameraDevice;

import geo.CoordConverter;

import protocol.DeviceProtocol;

import device.http.HttpResult;
import device.http.HttpUtil;

import xml.JsonParser;

import logging.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol for SelneLor-based recorders, driven by HTTP CGI calls under /cgi-bin/hisnet. It keeps
 * file listings cached between pages, so one instance should serve one device at a time.
 */
public final class HiDvrProtocol implements DeviceProtocol {

    /**
     * May be null. The label-building methods then fall back to fixed strings, and getLocalPath
     * returns null.
     */
    public Context context;

    /**
     * Selects the layout: 1 means front and rear cameras, and other values mean one camera. It is
     * also part of the listCache key, so lists fetched in different modes never mix.
     */
    public int cameraMode = 0;
    /**
     * End offset of the last successful page request. A refreshType 3 call in getFileList uses it
     * as the next start offset.
     */
    public int cachedCount = 0;
    /**
     * Maps each file's HTTP URL to its FileItem. getFileList fills it, getFileInfo enriches
     * entries, and a refreshType 1 or 2 fetch empties it.
     */
    public HashMap itemCache = new HashMap();
    /**
     * Maps "dirType_channel_storageLoc_cameraMode" to every file already returned for that folder.
     * Each new page is checked against this list to remove duplicates.
     */
    public HashMap listCache = new HashMap();
    /**
     * Collects every page that getFileList returns, starting over whenever a call passes
     * beginIndex 0.
     */
    public ArrayList tempList = new ArrayList();
    public CommCapabilityManager capabilityManager;

    /**
     * Null until fetchDeviceAttr succeeds.
     */
    public DeviceAttr deviceAttr;
    /**
     * Reused by getSdInfo, which clears it on every call before filling it again.
     */
    public SdInfo sdInfo;
    /**
     * Pause before each 404 retry in getFileList. With three retries, a missing folder can hold
     * the calling thread for about 15 s before -1 comes back.
     */
    public int timeoutMillis = 5000;
    /**
     * Counts the 404 retries of getDirFileList; the cap is 3. It goes back to 0 after a 200 reply
     * or when the method gives up and returns -1.
     */
    public int retryCount = 0;
    /**
     * Used by the URL builders that take no host argument, and as the prefix that deleteFile,
     * getFileInfo and getFileList strip or add.
     */
    public String deviceIp = "192.168.0.1";
    /**
     * Settings menu as JSON. It keeps its last value when a fetch fails, so fetchSettingOptions
     * can reuse an older copy.
     */
    public JSONArray settingsJson = null;

    // Constructor
    public HiDvrProtocol(Context context) {
        this.context = context;
        this.capabilityManager = new CommCapabilityManager(context);
    }

    @Override
    public final void disconnect() {
    }

    @Override
    public final boolean hasStorage() {
        return true;
    }

    @Override
    public final String getProtocolName() {
        return "HiDvr";
    }

    @Override
    public final int getDefaultPort() {
        return -1;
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
    public final int setWifiName(String str) {
        return 0;
    }

    @Override
    public final String getEmmcPromptInfo() {
        return null;
    }

    @Override
    public final int refresh() {
        return 0;
    }

    @Override
    public final int getErrorCode() {
        return -1;
    }

    @Override
    public final int findCameraId(String str) {
        return 0;
    }

    @Override
    public final void setDeviceType(int i) {
        this.cameraMode = i;
    }

    @Override
    public final int getDeviceMode() {
        return this.cameraMode;
    }

    @Override
    public final int getSdInfo(String str, SdInfo sdInfo) {
        // The object is created lazily and cleared on every call, so values from an earlier query
        // cannot survive into this one.
        if (this.sdInfo == null) {
            this.sdInfo = new SdInfo();
        }
        this.sdInfo.clear();
        TreeMap treeMap = new TreeMap();
        // A -1 from the request aborts the method and leaves the caller's SdInfo untouched.
        if (-1 == HttpUtil.requestCount(String.format("http://%s%s/getsdstatus.cgi?", str, "/cgi-bin/hisnet"), treeMap)) {
            Logger2.error("HiDvrProtocol", "Common.FAILURE == ret");
            return -1;
        }
        String str2 = (String) treeMap.get("sdstatus");
        String str3 = (String) treeMap.get("sdfreespace");
        String str4 = (String) treeMap.get("sdtotalspace");
        String str5 = (String) treeMap.get("partitionnum");
        Logger2.info("HiDvrProtocol", "sd卡 state = " + str2 + ", free = " + str3 + ", total = " + str4);
        // A reply without "sdstatus" throws a NullPointerException here instead of returning -1.
        Objects.requireNonNull(str2);
        // Device status codes map as "0" to 2, "1" to 0 and "4" to 3. Any other code also sets 3
        // but returns -1, which skips the sizes and the copy to the caller.
        switch (str2) {
            case "0": {
                this.sdInfo.setSdState(2);
                break;
            }

            case "1": {
                this.sdInfo.setSdState(0);
                break;
            }
            case "4": {
                this.sdInfo.setSdState(3);
                break;
            }
            default:
                this.sdInfo.setSdState(3);
                return -1;
        }
        if (str4 != null) {
            // Sizes arrive with a " MB" suffix, for example "29812 MB" becomes 29812. Any other
            // format throws NumberFormatException, and a missing key stores -1.
            int parseInt = Integer.parseInt(str4.replace(" MB", ""));
            this.sdInfo.setSdtotalspace(parseInt);
        } else {
            this.sdInfo.setSdtotalspace( -1);
        }
        if (str3 != null) {
            int parseInt2 = Integer.parseInt(str3.replace(" MB", ""));
            this.sdInfo.setSdfreespace(parseInt2);
        } else {
            this.sdInfo.setSdfreespace( -1);
        }
        // A card reported as ready (0) with 0 MB free is downgraded to state 1.
        if (this.sdInfo.getSdState() == 0 && this.sdInfo.getSdfreespace() == 0) {
            this.sdInfo.setSdState(1);
        }
        SdInfo sdInfo2 = this.sdInfo;
        if (str5 != null) {
            sdInfo2.setPartitionnum(Integer.parseInt(str5));
        } else {
            sdInfo2.setPartitionnum( -1);
        }
        // The argument shadows the field, so this copies the refreshed field into the caller's
        // object. It is reached only on the success path.
        this.sdInfo.copy(sdInfo);
        return 0;
    }

    @Override
    public final int setWifiPassword(String str, String str2) {
        // Uri.encode percent-encodes the key, so characters such as '&' or spaces cannot break the
        // query string.
        return HttpUtil.requestResultCode(String.format("http://%s%s/setwifi.cgi?&-wifikey=%s", str, "/cgi-bin/hisnet", Uri.encode(str2)));
    }

    @Override
    public final int setWifiNameAndPassword(String str, String ssid, String key) {
        return HttpUtil.requestResultCode(String.format("http://%s%s/setwifi.cgi?&-wifissid=%s&-wifikey=%s", str, "/cgi-bin/hisnet", Uri.encode(ssid), Uri.encode(key)));
    }

    @Override
    public final String toTxtFileName(String str) {
        return m_2.e(str, ".TXT");
    }

    @Override
    public final void release() {
    }

    @Override
    public final ArrayList<CommCapability> getCapabilities() {
        return this.capabilityManager.getCapabilities();
    }

    @Override
    public final int setSpeechActivateId(String str, String str2) {
        String format = String.format("http://%s%s/setspeechbody.cgi?&-body=%s", str, "/cgi-bin/hisnet", str2);
        Logger2.info("HiDvrProtocol", "SpeechActivateId " + format);
        return HttpUtil.requestResultCode(format);
    }

    @Override
    public final Boolean isAudioOn(String str) {
        String format = String.format("http://%s%s/getcommparam.cgi?&-type=AUDIO", str, "/cgi-bin/hisnet");
        // A missing reply counts as off. Only "1" and "ON" count as on.
        String query = HttpUtil.queryOption(format, "value");
        if (query == null) {
            return Boolean.FALSE;
        }
        int index = -1;
        switch (query) {
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "ON":
                index = 2;
                break;
            case "OFF":
                index = 3;
                break;
            default:
                break;
        }
        return Boolean.valueOf(index == 1 || index == 2);
    }

    @Override
    public final boolean isCommandReply(String str) {
        // Returns true only for a non-empty string that contains both "eventid" and "GPS_RTDATA".
        return (str == null || str.equals("") || !str.contains("eventid") || !str.contains("GPS_RTDATA")) ? false : true;
    }

    @Override
    public final int getWorkMode(String str, Map<String, String> map) {
        // Fills the caller's map with the key/value pairs that getworkstate.cgi returns.
        return HttpUtil.requestCount(String.format("http://%s%s/getworkstate.cgi?", str, "/cgi-bin/hisnet"), map);
    }

    @Override
    public final int exitPlayback(String str) {
        String format = String.format("http://%s%s/getcommparam.cgi?&-type=SPEECH", str, "/cgi-bin/hisnet");
        int i = -1;
        String query = HttpUtil.queryOption(format, "value");
        if (query != null) {
            // 65535 is the char maximum and serves as a marker that matches no case. 48, 49 and 50
            // are the Java hash codes of "0", "1" and "2", and each hash match is confirmed with
            // equals.
            char c2 = 65535;
            int hashCode = query.hashCode();
            if (hashCode != 48) {
                if (hashCode != 49) {
                    if (hashCode == 50 && query.equals("2")) {
                        c2 = 2;
                    }
                } else if (query.equals("1")) {
                    c2 = 1;
                }
            } else if (query.equals("0")) {
                c2 = 0;
            }
            // Maps the SPEECH value "0", "1" or "2" to the same number. Any other value, or no
            // reply, gives -1.
            i = c2 != 0 ? c2 != 1 ? c2 != 2 ? -1 : 2 : 1 : 0;
        }
        return i;
    }

    @Override
    public final boolean isSatelliteMessage(String str) {
        if (str == null) {
            return false;
        }
        // Both substrings must appear, spelled exactly as written here.
        return str.contains("msgid") && str.contains("staellite");
    }

    @Override
    public final List<FileDir> getFileDirs() {
        ArrayList arrayList = new ArrayList();
        FileDir fileDir = new FileDir();
        Context context = this.context;
        // The directory names double as the storageLoc argument of getFileList: "event" maps to an
        // emr folder, "photo" to a photo folder, and anything else to norm.
        fileDir.setDirNoteName(context == null ? "正常" : context.getString(R.string.norm));
        fileDir.setDirName("normal");
        fileDir.setNum(1);
        fileDir.setDownloadDirName("normal");
        fileDir.setSelected(true);
        FileDir fileDir2 = new FileDir();
        Context context2 = this.context;
        fileDir2.setDirNoteName(context2 == null ? "紧急" : context2.getString(R.string.emr));
        fileDir2.setDirName("event");
        fileDir2.setNum(2);
        fileDir2.setDownloadDirName("event");
        fileDir2.setSelected(false);
        FileDir fileDir3 = new FileDir();
        Context context3 = this.context;
        fileDir3.setDirNoteName(context3 == null ? "照片" : context3.getString(R.string.photo));
        fileDir3.setDirName("photo");
        fileDir3.setNum(3);
        fileDir3.setDownloadDirName("photo");
        fileDir3.setSelected(false);
        arrayList.add(fileDir);
        arrayList.add(fileDir2);
        arrayList.add(fileDir3);
        return arrayList;
    }

    @Override
    public final IndexHolder setRecordSwitch(String str, String str2) {
        IndexHolder indexHolder = new IndexHolder();
        HttpResult request = HttpUtil.request(String.format("http://%s%s/workmodecmd.cgi?&-cmd=%s", str, "/cgi-bin/hisnet", str2));
        // Status 200 gives index 0 and -1 gives -1. Any other status leaves the index at the
        // IndexHolder's initial value, because the parsed reply code is never stored and parse
        // errors are swallowed.
        int i = request.statusCode;
        if (i == 200) {
            indexHolder.index = 0;
        } else if (i == -1) {
            indexHolder.index = -1;
        } else {
            try {
                String str3 = request.body;
                int lastIndexOf = str3.lastIndexOf("\"");
                Integer.parseInt(str3.substring(15, lastIndexOf));
            } catch (Exception unused) {
            }
        }
        return indexHolder;
    }

    @Override
    public final int getPageSize() {
        // Matches the 50-entry step that getFileList uses for offsets.
        return 50;
    }

    @Override
    public final String getDownloadDir() {
        return "download";
    }

    @Override
    public final boolean isNonVideo(String str) {
        // Only all-upper or all-lower extensions are checked, so "A.Mp4" or "A.lrv" counts as
        // non-video.
        return (str.endsWith(".MP4") || str.endsWith(".MP4".toLowerCase()) || str.endsWith(".LRV") || str.endsWith(".MOV") || str.endsWith(".MOV".toLowerCase())) ? false : true;
    }

    @Override
    public final int getEmmcInfo(SdInfo sdInfo) {
        return 0;
    }

    /**
     * Always returns 0. Its real job is to record once, in preferences, whether the version
     * package name contains "GPS".
     */
    @Override
    public final int getDirFileCount() {
        if (!PreferenceStore.hasSetGpsModel(this.context)) {
            CameraDevice currDevice = StorageUtils.helper;
            String versionPackageName = currDevice.deviceAttr.getVersionPackageName();
            if (versionPackageName == null) {
                // The package name can be missing until the attributes have been read, so this
                // fetches them first from deviceIp.
                fetchDeviceAttr(this.deviceIp, currDevice.deviceAttr);
                versionPackageName = currDevice.deviceAttr.getVersionPackageName();
            }
            if (versionPackageName == null || !versionPackageName.contains("GPS")) {
                PreferenceStore.setGpsModel(this.context, false);
                StringBuilder sb = new StringBuilder();
                sb.append("不是GPS模式 ");
                sb.append(versionPackageName);
                Logger2.info("HiDvrProtocol", sb.toString());
            } else {
                PreferenceStore.setGpsModel(this.context, true);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("设置成GPS模式 ");
                sb2.append(versionPackageName);
                Logger2.info("HiDvrProtocol", sb2.toString());
            }
        }
        return 0;
    }

    @Override
    public final IndexHolder takePhoto(String str) {
        IndexHolder indexHolder = new IndexHolder();
        HttpResult request = HttpUtil.request(String.format("http://%s%s/workmodecmd.cgi?&-cmd=trigger", str, "/cgi-bin/hisnet"));
        int i = request.statusCode;
        if (i != 200) {
            indexHolder.index = -1;
            if (i != -1) {
                try {
                    String str2 = request.body;
                    int lastIndexOf = str2.lastIndexOf("\"");
                    Integer.parseInt(str2.substring(15, lastIndexOf));
                } catch (Exception unused) {
                }
            }
        } else {
            m_2.g(StringBuilderUtil.create("拍照结果:"), request.body, "HiDvrProtocol");
            String body = request.body;
            // A 200 reply is not enough: the body must also contain "Success" for index 0.
            if (body != null && body.contains("Success")) {
                indexHolder.index = 0;
            } else {
                indexHolder.index = -1;
            }
        }
        return indexHolder;
    }

    @Override
    public final int deleteFile(String str, String str2) {
        StringBuilder create = StringBuilderUtil.create("http://");
        create.append(this.deviceIp);
        create.append("/");
        return HttpUtil.requestResultCode(String.format("http://%s%s/deletefile.cgi?&-name=%s", str, "/cgi-bin/hisnet", str2.replace(create.toString(), "")));
    }

    @Override
    public final int formatSdCard(String str) {
        // Only the request result matters, so the reply map is thrown away.
        return HttpUtil.requestCount(String.format("http://%s%s/sdcommand.cgi?&-format", str, "/cgi-bin/hisnet"), new HashMap<>());
    }

    @Override
    public final void resetFactory(String str) {
        Logger2.info("HiDvrProtocol", "strUrl = /reset.cgi?");
        OutputStream outputStream = null;
        Socket socket = null;
        try {
            // Sends a raw HTTP/1.1 GET on port 80 instead of using HttpUtil. Nothing is read back
            // and failures are only logged, so the caller gets no outcome.
            socket = new Socket(str, 80);
            socket.setSoTimeout(6000);
            outputStream = socket.getOutputStream();
            String host = "Host: " + str + "\r\n";
            outputStream.write(("GET /cgi-bin/hisnet/reset.cgi? HTTP/1.1\r\n" + host
                    + "Connection: Keep-Alive\r\nUser-Agent: HiCamera\r\n\r\n").getBytes(Charset.defaultCharset()));
        } catch (UnknownHostException e2) {
            Logger2.info("HiDvrProtocol", "strUrl = UnknownHostException");
            e2.printStackTrace();
        } catch (IOException e2) {
            Logger2.info("HiDvrProtocol", "strUrl = IOException");
            e2.printStackTrace();
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
    }

    public final String getLocalizedValue(String str, String str2) {
        // For special devices the label comes from capabilityManager's note value. The key/value
        // table below is not used for them.
        if (AppHelper.isSpecialDevice(this.deviceAttr)) {
            return this.capabilityManager.findByKey(str).getNoteValue();
        }
        if (str == null) {
            return null;
        }
        Logger2.info("HiDvrProtocol", "getLocalLanguage  key " + str + " value " + str2);
        Objects.requireNonNull(str2);
        Context context2;
        int resId;
        // Converts device tokens to localized labels. Whole option lists such as "MUTE,LOW,HIGH"
        // map to a comma-separated list resource, which getCapability splits into entries that
        // must line up with the split tokens. Unknown values are returned unchanged.
        switch (str2) {
            case "MIDDLE":
                context2 = this.context;
                resId = R.string.middle;
                break;
            case "OFF,ON":
            case "0,1":
                context2 = this.context;
                resId = R.string.list_audio;
                break;
            case "OFF,1MIN,3MIN":
                context2 = this.context;
                resId = R.string.list_screen_dormant;
                break;
            case "1MIN,3MIN,5MIN":
                context2 = this.context;
                resId = R.string.list_rec_split_time;
                break;
            // The digits "0" to "2" depend on the key. For LOW_POWER_PROTECT they are voltage
            // labels, for LOW_FPS_REC and LOW_FPS_REC_TIME they are duration labels, and for any
            // other key the digit is returned as is. Example: key LOW_POWER_PROTECT with value "1"
            // gives the middle_12v text.
            case "0":
                if (str.equals("LOW_POWER_PROTECT")) {
                    context2 = this.context;
                    resId = R.string.low_11_8v;
                    break;
                }
                if (!str.equals("LOW_FPS_REC_TIME") && !str.equals("LOW_FPS_REC")) {
                    return str2;
                }
                context2 = this.context;
                resId = R.string.low_fps_min15;
                break;
            case "1":
                if (str.equals("LOW_POWER_PROTECT")) {
                    context2 = this.context;
                    resId = R.string.middle_12v;
                    break;
                }
                if (!str.equals("LOW_FPS_REC_TIME") && !str.equals("LOW_FPS_REC")) {
                    return str2;
                }
                context2 = this.context;
                resId = R.string.low_fps_hour12;
                break;
            case "2":
                if (str.equals("LOW_POWER_PROTECT")) {
                    context2 = this.context;
                    resId = R.string.high_12_2v;
                    break;
                }
                if (!str.equals("LOW_FPS_REC_TIME") && !str.equals("LOW_FPS_REC")) {
                    return str2;
                }
                context2 = this.context;
                resId = R.string.low_fps_hour24;
                break;
            // "3" has no key check and always maps to the 48-hour label.
            case "3":
                context2 = this.context;
                resId = R.string.low_fps_hour48;
                break;
            case "LOW":
                context2 = this.context;
                resId = R.string.low;
                break;
            case "OFF":
                context2 = this.context;
                resId = R.string.off;
                break;
            case "1MIN":
                context2 = this.context;
                resId = R.string.min1;
                break;
            case "3MIN":
                context2 = this.context;
                resId = R.string.min3;
                break;
            case "5MIN":
                context2 = this.context;
                resId = R.string.min5;
                break;
            case "HIGH":
                context2 = this.context;
                resId = R.string.high;
                break;
            case "MUTE":
                context2 = this.context;
                resId = R.string.mute;
                break;
            case "NONE":
                context2 = this.context;
                resId = R.string.none;
                break;
            case "0,1,2":
                context2 = this.context;
                resId = R.string.list_low_voltage_protection_parameters;
                break;
            case "0,1,2,3":
                context2 = this.context;
                resId = R.string.list_low_fps_rec_time;
                break;
            case "MUTE,LOW,HIGH":
                context2 = this.context;
                resId = R.string.list_volume_h8;
                break;
            case "MUTE,LOW,MIDDLE,HIGH":
                context2 = this.context;
                resId = R.string.list_volume;
                break;
            case "OFF,LOW,MIDDLE,HIGH":
                context2 = this.context;
                resId = R.string.list_gsensor;
                break;
            case "NONE,50,60":
                context2 = this.context;
                resId = R.string.list_antiflicker;
                break;
            default:
                return str2;
        }
        String string = context2.getString(resId);
        return string;
    }

    @Override
    public final List<PreviewToggleInfo> getPreviewToggleList() {
        ArrayList arrayList = new ArrayList();
        String deviceIp2 = this.deviceIp;
        Context context2 = this.context;
        int i = this.cameraMode;
        // Mode 0 offers a single stream at livestream/1, mode 1 offers front (livestream/1) and
        // rear (livestream/2), and any other mode returns an empty list. All streams use RTSP port
        // 554.
        if (i != 0) {
            String str = "前视";
            if (i == 1) {
                PreviewToggleInfo previewToggleInfo = new PreviewToggleInfo();
                previewToggleInfo.setRtsp("rtsp://" + deviceIp2 + ":554/livestream/1");
                if (context2 != null) {
                    str = context2.getString(R.string.front_sensor);
                }
                previewToggleInfo.setDesc(str);
                PreviewToggleInfo previewToggleInfo2 = new PreviewToggleInfo();
                previewToggleInfo2.setRtsp("rtsp://" + deviceIp2 + ":554/livestream/2");
                previewToggleInfo2.setDesc(context2 == null ? "后视" : context2.getString(R.string.back_sensor));
                arrayList.add(previewToggleInfo);
                arrayList.add(previewToggleInfo2);
            }
        } else {
            PreviewToggleInfo previewToggleInfo3 = new PreviewToggleInfo();
            previewToggleInfo3.setRtsp("rtsp://" + deviceIp2 + ":554/livestream/1");
            previewToggleInfo3.setDesc("");
            arrayList.add(previewToggleInfo3);
        }

        return arrayList;
    }

    @Override
    public final int copyFile(String str, Map<String, String> map) {
        return 0;
    }

    @Override
    public final int switchCamera(int i) {
        return 0;
    }

    @Override
    public final PlayerInfo getPlayerInfo() {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setDefultHttpPlayer(6);
        playerInfo.setHttpRange(new int[]{3, 6});
        playerInfo.setDefultLocalPlayer(5);
        playerInfo.setLocalRange(new int[]{5, 2, 3});
        return playerInfo;
    }

    @Override
    public final int[] getAspectRatio() {
        return new int[]{16, 9, 16, 9};
    }

    @Override
    public final int switchWorkMode(String str) {
        // Uses the deviceIp field, not a caller-supplied host.
        return HttpUtil.requestResultCode(String.format("http://%s%s/setworkmode.cgi?&-workmode=%s", this.deviceIp, "/cgi-bin/hisnet", str));
    }

    @Override
    public final String fetchUrlContent(String str) {
        HttpResult request = HttpUtil.request(str);
        // Returns the body for every status except -1, error statuses included.
        if (request.statusCode != -1) {
            return request.body;
        }
        return null;
    }

    @Override
    public final String getSpeechActivateUrl(String str) {
        return HttpUtil.queryOption(String.format("http://%s%s/getspeechurl.cgi?", str, "/cgi-bin/hisnet"), "url");
    }

    @Override
    public final int syncTime(String str, GregorianCalendar gregorianCalendar) {
        // Calendar fields 1, 2, 5, 11, 12 and 13 are year, month, day, hour, minute and second.
        // Month is zero-based, hence the +1, and the result is a zero-padded 14-digit
        // yyyyMMddHHmmss value.
        return HttpUtil.requestResultCode(String.format("http://%s%s/setsystime.cgi?&-time=%04d%02d%02d%02d%02d%02d", str, "/cgi-bin/hisnet", Integer.valueOf(gregorianCalendar.get(1)), Integer.valueOf(gregorianCalendar.get(2) + 1), Integer.valueOf(gregorianCalendar.get(5)), Integer.valueOf(gregorianCalendar.get(11)), Integer.valueOf(gregorianCalendar.get(12)), Integer.valueOf(gregorianCalendar.get(13))));
    }

    @Override
    public final int getFileList(String deviceIp2, String dirType, String storageLoc, String channel, int beginIndex, int endIndex, List<FileItem> outList, int refreshType) {
        Logger2.info("HiDvrProtocol", "获取指定目录下文件 " + dirType + " " + storageLoc + " " + channel + " start " + beginIndex + " end " + endIndex);
        // Chooses the device folder name. double_after adds a "back_" prefix, double_front adds
        // "front_", and any other dirType adds none. storageLoc "event" maps to emr, "photo" to
        // photo, and anything else to norm. Example: ("double_front", "event") gives "front_emr".
        String str7 = "photo";
        if (dirType.equals("double_after")) {
            Objects.requireNonNull(storageLoc);
            if (storageLoc.equals("event")) {
                str7 = "back_emr";
            } else if (storageLoc.equals("photo")) {
                str7 = "back_photo";
            } else {
                str7 = "back_norm";
            }
        } else {
            boolean isDoubleFront = dirType.equals("double_front");
            Objects.requireNonNull(storageLoc);
            if (isDoubleFront) {
                if (storageLoc.equals("event")) {
                    str7 = "front_emr";
                } else if (storageLoc.equals("photo")) {
                    str7 = "front_photo";
                } else {
                    str7 = "front_norm";
                }
            } else if (storageLoc.equals("event")) {
                str7 = "emr";
            } else if (!storageLoc.equals("photo")) {
                str7 = "norm";
            }
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(dirType);
        sb2.append("_");
        sb2.append(channel);
        sb2.append("_");
        sb2.append(storageLoc);
        sb2.append("_");
        sb2.append(this.cameraMode);
        // The cache key, for example "double_front_<channel>_event_1" in dual mode.
        String str8 = sb2.toString();
        // refreshType 1 prefers the cache. A non-empty cached list is appended to outList without
        // clearing it and returned without any network call.
        if (refreshType == 1) {
            List list = (List) this.listCache.get(str8);
            StringBuilder sb3 = new StringBuilder();
            sb3.append("list 从缓存取出 ");
            sb3.append(outList.size());
            sb3.append(" key ");
            sb3.append(str8);
            Logger2.info("HiDvrProtocol", sb3.toString());
            if (list != null && list.size() > 0) {
                outList.addAll(list);
                StringBuilder sb4 = new StringBuilder();
                sb4.append("数据来自缓存 ");
                sb4.append(list.size());
                Logger2.info("HiDvrProtocol", sb4.toString());
                return outList.size();
            }
            String str6;
            if (list == null) {
                str6 = "temp == null";
            } else {
                StringBuilder sb6 = new StringBuilder();
                sb6.append("temp.size() <= 0");
                sb6.append(list.size());
                str6 = sb6.toString();
            }
            Logger2.error("HiDvrProtocol", str6);
        }
        Logger2.info("HiDvrProtocol", "数据来自记录仪");
        int startOffset;
        int endOffset;
        // refreshType 2, or refreshType 1 after a cache miss, empties both caches and fetches from
        // offset 0 to 50.
        if (refreshType == 2 || refreshType == 1) {
            this.itemCache.clear();
            this.listCache.clear();
            Logger2.info("HiDvrProtocol", "2475245 下拉刷新,清空缓存");
            endOffset = 50;
            startOffset = 0;
        } else if (refreshType == 3) {
            if ((List) this.listCache.get(str8) == null) {
                startOffset = 0;
            } else {
                startOffset = this.cachedCount;
            }
            endOffset = startOffset + 50;
            Logger2.info("HiDvrProtocol", "2475245 加载更多，缓存有 " + startOffset + " 个文件");
        } else {
            // Any other refreshType asks for the range 0 to 0.
            endOffset = 0;
            startOffset = 0;
        }
        String str10 = StringBuilderUtil.concat("", startOffset);
        String str11 = StringBuilderUtil.concat("", endOffset);
        Logger2.info("HiDvrProtocol", "2475245 开始 " + startOffset + " 结束 " + str11);
        String format = String.format("http://%s%s/getdirfilelist.cgi?&-dir=%s&-start=%s&-end=%s", new Object[]{deviceIp2, "/cgi-bin/hisnet", str7, str10, str11});
        Logger2.info("HiDvrProtocol", " getDirFileList url:" + format);
        HttpResult request = HttpUtil.request(format);
        int i2 = request.statusCode;
        if (i2 != 200) {
            // A 404 is retried up to three times with the same arguments after sleeping
            // timeoutMillis. Any other failure, or a fourth 404, resets the counter and returns
            // -1.
            if (i2 == 404) {
                int i4 = this.retryCount;
                if (i4 < 3) {
                    this.retryCount = i4 + 1;
                    try {
                        Thread.sleep((long) this.timeoutMillis);
                    } catch (InterruptedException e) {
                        // An interrupted sleep surfaces as an unchecked exception, not as -1.
                        throw new RuntimeException(e);
                    }
                    return getFileList(deviceIp2, dirType, storageLoc, channel, beginIndex, endIndex, outList, refreshType);
                }
            }
            this.retryCount = 0;
            return -1;
        }
        // The offset advances only after a 200 reply, so a failed page is requested again by the
        // next load-more call.
        this.cachedCount = endOffset;
        this.retryCount = 0;
        StringBuilder sb7 = new StringBuilder();
        sb7.append(" httpResult.content : ");
        sb7.append(request.body);
        Logger2.info("HiDvrProtocol", sb7.toString());
        ArrayList arrayList = new ArrayList();
        String str12 = request.body;
        int indexOf = str12.indexOf(";", 0);
        int i3 = 0;
        // Splits the body on ';' and keeps trimmed, non-empty pieces. Text after the last ';' is
        // not kept, so "a;b;" yields a and b.
        while (indexOf >= 0 && i3 <= indexOf) {
            String trim = str12.substring(i3, indexOf).trim();
            if (trim.length() != 0) {
                arrayList.add(trim);
            }
            i3 = indexOf + 1;
            indexOf = str12.indexOf(";", i3);
        }
        // Clears outList, so anything the caller put there is replaced by this page.
        outList.clear();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str13 = (String) it.next();
            FileItem fileInfo = new FileItem();
            String fileName = StringUtils.getFileName(str13);
            // The local copy goes under getLocalPath(dirType, storageLoc, channel), which nests
            // the folders as dirType/channel/storageLoc.
            String sb9 = androidx.fragment.app.a_2.b(new StringBuilder(), getLocalPath(dirType, storageLoc, channel), "/", fileName);
            StringBuilder sb10 = StringBuilderUtil.create("http://");
            sb10.append(this.deviceIp);
            sb10.append("/sd");
            String replace = str13.replace("sd", sb10.toString());
            StringBuilder sb11 = new StringBuilder();
            // The thumbnail URL is the file URL with its extension swapped, so ".../A.MP4" becomes
            // ".../A.THM". A name without a '.' throws here.
            sb11.append(replace.substring(0, replace.lastIndexOf(".")));
            sb11.append(".THM");
            String sb12 = sb11.toString();
            long parseVideoTime = parseNameTime(fileName);
            String fileNameWithoutExtension = FileUtils.getFileNameWithoutExtension(replace);
            StringBuilder sb13 = new StringBuilder();
            sb13.append(fileNameWithoutExtension);
            // The GPS track name is the base name plus ".TXT", and its local copy sits in the same
            // folder as the video.
            sb13.append(".TXT");
            String sb14 = sb13.toString();
            String sb16 = m_2.e("http://192.168.0.1/sd//GPSdata/", sb14);
            StringBuilder sb17 = new StringBuilder();
            sb17.append(" gps123 gpsFileName ");
            sb17.append(sb14);
            sb17.append(" downloadPath ");
            sb17.append(replace);
            sb17.append(" gpsDownloadPath ");
            sb17.append(sb16);
            Logger2.info("HiDvrProtocol", sb17.toString());
            fileInfo.setVideoGpsFileName(sb14);
            fileInfo.setVideoGpsHttpPath(sb16);
            StringBuilder sb18 = new StringBuilder();
            sb18.append(getLocalPath(dirType, storageLoc, channel));
            sb18.append("/");
            sb18.append(fileInfo.getVideoGpsFileName());
            fileInfo.setVideoGpsLocalPath(sb18.toString());
            fileInfo.setFileHttpPath(replace);
            fileInfo.setFileLocalPath(sb9);
            fileInfo.setThmPath(sb12);
            fileInfo.setEndTimeStamp(parseVideoTime);
            fileInfo.setEndTime(s9_2.p(parseVideoTime, null));
            fileInfo.setFileName(fileName);
            // Every non-JPG file is marked for transcoding. Its target path is the local path with
            // the extension text replaced by ".mp4".
            if (fileName != null && !isImageFile(fileName)) {
                String fileExtension = FileUtils.getFileExtension(fileName);
                fileInfo.setNeedTranscoding(true);
                fileInfo.setTranscodePath(fileInfo.getFileLocalPath().replace(fileExtension, ".mp4"));
            }
            StringBuilder sb19 = new StringBuilder();
            sb19.append("缓存带有缩略图路径的 fileInfo ");
            sb19.append(fileInfo.getThmPath());
            Logger2.info("HiDvrProtocol", sb19.toString());
            // Keyed by the same full URL that getFileInfo and getCachedFileItem later look up.
            this.itemCache.put(fileInfo.getFileHttpPath(), fileInfo);
            Logger2.info("HiDvrProtocol", "解析文件 " + fileInfo.toString());
            outList.add(fileInfo);
        }

        if (beginIndex == 0) {
            this.tempList.clear();
        }
        this.tempList.addAll(outList);
        StringBuilder sb20 = new StringBuilder();
        sb20.append(" temp ");
        sb20.append(this.tempList.size());
        Logger2.info("HiDvrProtocol", sb20.toString());

        // Drops files whose name already appears in this folder's cached list. Only new files go
        // into the cache and into outList, which is then sorted newest first. The return value
        // counts new files only, so a page of duplicates returns 0.
        if (outList.size() > 0) {
            AppHelper.writeLogFile("HiDvrProtocol", "获取文件数 " + outList.size(), "logBackPlayList.txt");
            StringBuilder sb21 = new StringBuilder();
            sb21.append("2475245 缓存list ");
            sb21.append(outList.size());
            sb21.append(" key ");
            sb21.append(str8);
            Logger2.info("HiDvrProtocol", sb21.toString());
            List arrayList2 = (List) this.listCache.get(str8);
            if (arrayList2 == null) {
                Logger2.info("HiDvrProtocol", "2475245 之前缓存 0 ");
                arrayList2 = new ArrayList();
            } else {
                Logger2.info("HiDvrProtocol", "2475245 之前缓存 " + arrayList2.size());
            }
            ArrayList arrayList3 = new ArrayList();
            Iterator it2 = outList.iterator();
            while (it2.hasNext()) {
                FileItem fileItem = (FileItem) it2.next();
                boolean z = false;
                Iterator it3 = arrayList2.iterator();
                while (it3.hasNext()) {
                    if (((FileItem) it3.next()).getFileName().equals(fileItem.getFileName())) {
                        Logger2.info("HiDvrProtocol", "2475245 重复 ");
                        z = true;
                        break;
                    }
                }
                if (!z) {
                    arrayList3.add(fileItem);
                }
            }
            arrayList2.addAll(new ArrayList(arrayList3));
            outList.clear();
            outList.addAll(arrayList3);
            Collections.sort(outList, new EndTimeComparator());
            StringBuilder sb22 = new StringBuilder();
            sb22.append("2475245 现在缓存 ");
            sb22.append(arrayList2.size());
            Logger2.info("HiDvrProtocol", sb22.toString());
            this.listCache.put(str8, arrayList2);
            Logger2.info("HiDvrProtocol", "\n\n\n排序后:");
            for (FileItem fileItem2 : outList) {
                Logger2.info("HiDvrProtocol", "排序后:" + fileItem2.toString());
            }
            return outList.size();
        }
        return 0;
    }

    @Override
    public final int getFileInfo(String str, String str2, FileItem fileItem) {
        StringBuilder sb = new StringBuilder();
        sb.append("获取文件信息 file :");
        sb.append(str2);
        Logger2.info("HiDvrProtocol", sb.toString());
        String replace = str2.replace("http://" + this.deviceIp + "/", "");
        HashMap hashMap = new HashMap();
        int requestCount = HttpUtil.requestCount(String.format("http://%s%s/getfileinfo.cgi?&-name=%s", new Object[]{str, "/cgi-bin/hisnet", replace}), hashMap);
        // The file must already be in itemCache from getFileList, otherwise this returns -1 even
        // if the request succeeded.
        FileItem fileItemFromCache = getCachedFileItem(str2);
        if (fileItemFromCache == null) {
            return -1;
        }
        String str3 = (String) hashMap.get("create");
        int i = -1;
        int i2 = -1;
        // Both values start at -1. If "size" cannot be parsed, "time" is never read either. If the
        // request failed, the cached item is still updated with these defaults.
        try {
            i2 = Integer.parseInt((String) hashMap.get("size"));
            i = Integer.parseInt((String) hashMap.get("time"));
        } catch (NumberFormatException unused) {
            Logger2.error("HiDvrProtocol", "文件大小转换错误 " + ((String) hashMap.get("size")));
        }
        fileItemFromCache.setStartTimeStamp(o_2.parseTime(str3, "yyyy/MM/dd HH:mm:ss"));
        fileItemFromCache.setStartTime(str3);
        // "time" is in milliseconds and is rounded up to whole seconds by adding 1. For example
        // 61500 gives 62, and the fallback -1 gives 0 + 1 = 1.
        fileItemFromCache.setDuration((i / 1000) + 1);
        fileItemFromCache.setFileSize(i2);
        // The cached item keeps the new fields, and the caller receives a copy of them.
        fileItemFromCache.copy(fileItem);
        return requestCount;
    }

    @Override
    public final FileItem getCachedFileItem(String str) {
        StringBuilderUtil.log("缩略图 从缓存获取文件信息 key ", str, "HiDvrProtocol");
        FileItem fileItem = (FileItem) this.itemCache.get(str);
        if (fileItem == null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("缩略图 从缓存获取文件信息失败 key ");
            sb2.append(str);
            Logger2.error("HiDvrProtocol", sb2.toString());
        }
        return fileItem;
    }

    @Override
    public final String getLocalPath(String fileUrl, String fileType, String l_folder) {
        StringBuilder sb = new StringBuilder();
        sb.append("获取本地路径 ");
        sb.append(fileUrl);
        sb.append(" fileTypeTag ");
        sb.append(fileType);
        sb.append(" storageTag ");
        sb.append(l_folder);
        Logger2.info("HiDvrProtocol", sb.toString());
        // Returns null when external storage is not mounted, even though the path is built under
        // the app's internal files directory.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return null;
        } else {
            Context context2 = this.context;
            if (context2 == null) {
                return null;
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                // Layout: filesDir/Dashvault/download/hiDvr/<saved
                // SSID>/<fileUrl>/<l_folder>/<fileType>.
                stringBuilder.append(context2.getFilesDir().getAbsolutePath());
                stringBuilder.append("/Dashvault");
                stringBuilder.append("/download");
                stringBuilder.append("/hiDvr");
                stringBuilder.append("/");
                stringBuilder.append(PreferenceStore.getLocalDevSsid(this.context));
                stringBuilder.append("/");
                stringBuilder.append(fileUrl);
                stringBuilder.append("/");
                stringBuilder.append(l_folder);
                stringBuilder.append("/");
                stringBuilder.append(fileType);
                Logger2.info("HiDvrProtocol", "获取本地路径 " + stringBuilder.toString());
                return stringBuilder.toString();
            }
        }
    }

    @Override
    public final List<DevGpsBean> readGpsPoints(Context context, String path) {
        String readTextFile = DeviceUtils.readTextFile(path);
        String str3 = "HiDvrProtocol";
        if (TextUtils.isEmpty(readTextFile)) {
            Log.e(str3, "没有从txt里读到gps");
            return null;
        }
        Logger2.info(str3, " txtContent " + readTextFile);
        // One GPS record per line. Lines that s9_2.t rejects are skipped, and each accepted point
        // has its latitude and longitude replaced by the CoordConverter result.
        String[] split = readTextFile.split("\n");
        int length = split.length;
        if (length >= 1) {
            Logger2.info(str3, " txtContent 分割出了 " + length);
            List<DevGpsBean> list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                DevGpsBean parseGpsBean = s9_2.t(split[i]);
                if (parseGpsBean != null) {
                    LatLng latLng = CoordConverter.convert(context, parseGpsBean.getLatitude(), parseGpsBean.getLongitude());
                    parseGpsBean.setLongitude(latLng.longitude);
                    parseGpsBean.setLatitude(latLng.latitude);
                    list.add(parseGpsBean);
                }
            }
            return list;
        }
        Log.e(str3, m_2.e("分割txt里的数据失败 ", readTextFile));
        return null;
    }

    @Override
    public final DevGpsBean parseGps(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        DevGpsBean devGpsBean = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The value is unused, but a missing "eventid" throws JSONException, so the method
            // returns null.
            jSONObject.getString("eventid");
            devGpsBean = s9_2.t(jSONObject.getString("info"));
            return devGpsBean;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return devGpsBean;
        }
    }

    @Override
    public final boolean downloadDeviceLog(String localFolder) {
        boolean z = true;
        HttpResult request = HttpUtil.request(String.format("http://%s%s/getlogfilelist.cgi?", new Object[]{this.deviceIp, "/cgi-bin/hisnet"}));
        if (request.statusCode == 200) {
            String str2 = request.body;
            if (str2 == null || str2.equals("")) {
                Logger2.error("HiDvrProtocol", "设备日志 httpResult.content == null is empty");
                z = false;
            } else {
                m_2.g(StringBuilderUtil.create("设备日志 httpResult.content:"), request.body, "HiDvrProtocol");
                for (String str3 : request.body.split(";")) {
                    String concat = m_2.e("http://192.168.0.1", str3);
                    String str4 = File.separator;
                    StringBuilder target = StringBuilderUtil.create(localFolder);
                    target.append(str4);
                    target.append("DevLog");
                    target.append(str4);
                    target.append(PreferenceStore.getLocalDevSsid(this.context));
                    target.append(str4);
                    target.append(FileUtils.getFileNameFromPath(concat));
                    FileUtils.downloadFile(concat, target.toString(), new LogDownloadListener(), 16000);
                }
            }
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public final boolean isSendLogEnabled() {
        // Returns true on the first capability with action type 9 and logs every capability
        // checked before it.
        Iterator it = this.capabilityManager.getCapabilities().iterator();
        while (it.hasNext()) {
            CommCapability commCapability = (CommCapability) it.next();
            StringBuilder sb = new StringBuilder();
            if (commCapability.getActionType() == 9) {
                sb.append("设备日志 匹配到了 ");
                sb.append(commCapability.getTitle());
                Logger2.info("HiDvrProtocol", sb.toString());
                return true;
            }
            sb.append("设备日志 ");
            sb.append(commCapability.getTitle());
            sb.append(" ActionType ");
            sb.append(commCapability.getActionType());
            Logger2.info("HiDvrProtocol", sb.toString());
        }
        Logger2.info("HiDvrProtocol", "设备日志 没有找到");
        return false;
    }

    @Override
    public final String getSdPrompt(String str) {
        return HttpUtil.queryOption(String.format("http://%s%s/getsdpromptinfo.cgi?", new Object[]{str, "/cgi-bin/hisnet"}), "sdPromptDesc");
    }

    @Override
    public final String fetchSettingOptions() {
        Logger2.info("HiDvrProtocol", "778899 获取所有参数的选项 ");
        // For non-special devices no request is made. Whatever settingsJson already holds,
        // possibly null, is handed to capabilityManager, and null is returned.
        if (!AppHelper.isSpecialDevice(this.deviceAttr)) {
            StringBuilder sb = new StringBuilder();
            sb.append("不是国科，是海思，不获取设备列表\n ");
            sb.append(this.settingsJson);
            AppHelper.writeLogFile("HiDvrProtocol", sb.toString(), "logSettings.txt");
            this.capabilityManager.parseXml(this.settingsJson, this.deviceAttr);
            return null;
        }
        // The menu comes as XML from a fixed address and is converted to JSON, keeping its
        // "camera" array.
        HttpResult request = HttpUtil.request("http://192.168.0.1/app/bin/cammenu.xml");
        if (request.statusCode == 200) {
            if (TextUtils.isEmpty(request.body)) {
                Logger2.error("HiDvrProtocol", "获取参数的选项 失败 result.content 为空");
                return null;
            }
            try {
                JsonParser.ParserConfig parserConfig = new JsonParser.ParserConfig(request.body);//xml转json
                parserConfig.paths.add("/camera");
                this.settingsJson = new JsonParser(parserConfig).jsonObject.getJSONArray("camera");
                Logger2.debug("获取所有参数的选项 XmlToJson " + this.settingsJson.toString());
            } catch (Exception unused) {
                m_2.g(StringBuilderUtil.create("获取所有参数的选项 JSON 解析出错 "), request.body, "HiDvrProtocol");
            }
            // If parsing failed, an older settingsJson can still pass this check, so the previous
            // menu is reloaded and returned.
            if (this.settingsJson != null) {
                Logger2.info("HiDvrProtocol", "234634 setdata ");
                StringBuilder sb3 = new StringBuilder();
                sb3.append("获取设置列表\n ");
                sb3.append(this.settingsJson);
                AppHelper.writeLogFile("HiDvrProtocol", sb3.toString(), "logSettings.txt");
                this.capabilityManager.parseXml(this.settingsJson, this.deviceAttr);
                return this.settingsJson.toString();
            }
        }
        return null;
    }

    @Override
    public final CommCapability getCapability(String str, String key) {
        StringBuilderUtil.log("getCapability key ", key, "HiDvrProtocol");
        // Special devices answer from capabilityManager without any request.
        if (AppHelper.isSpecialDevice(this.deviceAttr)) {
            return this.capabilityManager.findByKey(key);
        }
        String url = null;
        int settingType = getSettingType(key);
        if (settingType == 1) {
            url = String.format("http://%s%s/getcamparamcapability.cgi?&-workmode=%s&-type=%s", new Object[]{str, "/cgi-bin/hisnet", "NORM_REC", key});
        } else if (settingType == 2) {
            url = String.format("http://%s%s/getcommparamcapability.cgi?&-type=%s", new Object[]{str, "/cgi-bin/hisnet", key});
        }
        CommCapability findByKey = this.capabilityManager.findByKey(key);
        // These four keys use fixed option lists, so their URL is never requested. All other keys
        // query the endpoint chosen by getSettingType, with type 1 using the NORM_REC workmode.
        if (key.equals("LOW_FPS_REC_TIME")) {
            url = "0,1,2,3";
        } else if (key.equals("LOW_POWER_PROTECT")) {
            url = "0,1,2";
        } else if (key.equals("AUDIO") || key.equals("LOW_FPS_REC")) {
            url = "0,1";
        } else {
            url = HttpUtil.queryOption(url, "capability");
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String localizedValue = getLocalizedValue(key, url);//语言选项
        StringBuilder sb2 = new StringBuilder();
        sb2.append("获取某个参数的选项 key ");
        sb2.append(key);
        sb2.append("\ncapability ");
        sb2.append(url);
        sb2.append("\ncapabilityNote ");
        sb2.append(localizedValue);
        sb2.append("\n");
        Logger2.info("HiDvrProtocol", sb2.toString());
        // Even after a successful query, a key unknown to capabilityManager returns null.
        if (findByKey == null) {
            return null;
        }
        if (localizedValue != null) {
            // Entries hold the localized labels and entryValues the device tokens, both split on
            // ','. Example: AUDIO gives values ["0","1"] and labels from the split list_audio
            // text.
            findByKey.setEntries(localizedValue.split(","));
        }
        if (url != null) {
            findByKey.setEntryValues(url.split(","));
        }
        return findByKey;
    }

    @Override
    public final int setParamValue(String str, String str2, String key, String val) {
        int settingType = getSettingType(key);
        StringBuilder sb = new StringBuilder();
        sb.append("setParameter type ");
        sb.append(key);
        sb.append(" value ");
        sb.append(val);
        Logger2.info("HiDvrProtocol", sb.toString());
        String server;
        // The label is mapped back to a device token: special devices use the capability's stored
        // value, and other devices compare val against each localized string in order. The first
        // match wins, so "1" comes from either the low_fps_hour12 or the middle_12v text.
        // Unmatched text passes through unchanged.
        if (val == null) {
            server = null;
        } else if (AppHelper.isSpecialDevice(this.deviceAttr)) {
            server = this.capabilityManager.findByKey(key).getValue();
        } else {
            StringBuilderUtil.log("getServerLanguage ", val, "HiDvrProtocol");
            if (val.equals(this.context.getString(R.string.mute))) {
                server = "MUTE";
            } else if (val.equals(this.context.getString(R.string.off))) {
                server = "OFF";
            } else if (val.equals(this.context.getString(R.string.none))) {
                server = "NONE";
            } else if (val.equals(this.context.getString(R.string.low))) {
                server = "LOW";
            } else if (val.equals(this.context.getString(R.string.middle))) {
                server = "MIDDLE";
            } else if (val.equals(this.context.getString(R.string.high))) {
                server = "HIGH";
            } else if (val.equals(this.context.getString(R.string.min1))) {
                server = "1MIN";
            } else if (val.equals(this.context.getString(R.string.min3))) {
                server = "3MIN";
            } else if (val.equals(this.context.getString(R.string.min5))) {
                server = "5MIN";
            } else if (val.equals(this.context.getString(R.string.low_fps_min15)) || val.equals(this.context.getString(R.string.low_11_8v))) {
                server = "0";
            } else if (val.equals(this.context.getString(R.string.low_fps_hour12)) || val.equals(this.context.getString(R.string.middle_12v))) {
                server = "1";
            } else if (val.equals(this.context.getString(R.string.low_fps_hour24)) || val.equals(this.context.getString(R.string.high_12_2v))) {
                server = "2";
            } else if (val.equals(this.context.getString(R.string.low_fps_hour48))) {
                server = "3";
            } else if (val.equals(this.context.getString(R.string.list_volume))) {
                server = "MUTE,LOW,MIDDLE,HIGH";
            } else if (val.equals(this.context.getString(R.string.list_gsensor))) {
                server = "OFF,LOW,MIDDLE,HIGH";
            } else if (val.equals(this.context.getString(R.string.list_antiflicker))) {
                server = "NONE,50,60";
            } else if (val.equals(this.context.getString(R.string.list_rec_split_time))) {
                server = "1MIN,3MIN,5MIN";
            } else if (val.equals(this.context.getString(R.string.list_low_fps_rec_time))) {
                server = "0,1,2,3";
            } else if (val.equals(this.context.getString(R.string.list_low_voltage_protection_parameters))) {
                server = "0,1,2";
            } else if (val.equals(this.context.getString(R.string.list_audio)) || val.equals(this.context.getString(R.string.list_low_fps_rec))) {
                server = "0,1";
            } else {
                server = val;
            }
        }
        // Type 1 keys are sent per workmode, using str2 as the workmode. Both URLs carry the key
        // and val as given.
        String format = settingType != 1 ? settingType != 2 ? null : String.format("http://%s%s/setcommparam.cgi?&-type=%s&-value=%s", new Object[]{str, "/cgi-bin/hisnet", key, val}) : String.format("http://%s%s/setcamparam.cgi?&-workmode=%s&-type=%s&-value=%s", new Object[]{str, "/cgi-bin/hisnet", str2, key, val});
        int requestResultCode = HttpUtil.requestResultCode(format);
        w1_2.h("设置某个设置的值 ret ", requestResultCode, "HiDvrProtocol");
        StringBuilder sb5 = new StringBuilder();
        CommCapability findByKey = this.capabilityManager.findByKey(key);
        // Only a 0 result with a known capability updates the cache: the mapped token becomes the
        // note value and val the value. Both outcomes are appended to logSettings.txt.
        if (requestResultCode == 0 && findByKey != null) {
            findByKey.setNoteValue(server);
            findByKey.setValue(val);
            sb5.append("设置 key ");
            sb5.append(key);
            sb5.append(" value ");
            sb5.append(val);
            sb5.append(" 成功 ");
        } else {
            sb5.append("设置 key ");
            sb5.append(key);
            sb5.append(" value ");
            sb5.append(val);
            sb5.append(" 失败 ret ");
            sb5.append(requestResultCode);
        }
        AppHelper.writeLogFile("HiDvrProtocol", sb5.toString(), "logSettings.txt");
        return requestResultCode;
    }

    public final int getSettingType(String key) {
        // Returns only 1 or 2. Seven camera-image keys give 1 and every other key gives 2. A null
        // key throws.
        Objects.requireNonNull(key);
        int type = 2;
        switch (key) {
            case "MIRROR":
            case "MD_SENSITIVITY":
            case "ENC_PAYLOAD_TYPE":
            case "FLIP":
            case "Rec_Split_Time":
            case "MEDIAMODE":
            case "ANTIFLICKER":
                type = 1;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public final List getStorageDirs() {
        ArrayList arrayList = new ArrayList();
        FileDir fileDir = new FileDir();
        Context context2 = this.context;
        fileDir.setDirNoteName(context2 == null ? "" : context2.getString(R.string.external_storage));
        fileDir.setDirName("emmc_sd");
        fileDir.setNum(1);
        fileDir.setDownloadDirName("emmc_sd");
        fileDir.setSelected(false);
        arrayList.add(fileDir);
        return arrayList;
    }

    @Override
    public final String getFileNameFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Text after the last '/', or the whole string when there is none. For example
        // "sd/norm/A.MP4" gives "A.MP4".
        return path.substring(path.lastIndexOf('/') + 1, path.length());
    }

    @Override
    public final String getBaseUrl(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://");
        sb.append(str);
        sb.append("/");
        return sb.toString();
    }

    @Override
    public final boolean isImageFile(String str) {
        if (TextUtils.isEmpty(str)) {
            Logger2.error("HiDvrProtocol", "fileIsPhoto() param:strFile is null " + str);
            return false;
        }
        // Mixed-case extensions such as ".Jpg" are not treated as images.
        return str.endsWith(".JPG") || str.endsWith(".JPG".toLowerCase());
    }

    @Override
    public final List<FileDir> getCameraDirs(boolean z) {
        ArrayList arrayList = new ArrayList();
        // Only mode 1 offers two directories. Their names double_front and double_after select the
        // front_ and back_ folders in getFileList.
        if (this.cameraMode != 1) {
            FileDir fileDir = new FileDir();
            Context context2 = this.context;
            fileDir.setDirNoteName(context2 == null ? "前视" : context2.getString(R.string.front_sensor));
            fileDir.setDirName("single_front");
            fileDir.setNum(1);
            fileDir.setDownloadDirName("single_front");
            fileDir.setSelected(true);
            arrayList.add(fileDir);
        } else {
            FileDir fileDir2 = new FileDir();
            Context context3 = this.context;
            fileDir2.setDirNoteName(context3 == null ? "前视" : context3.getString(R.string.front_sensor));
            fileDir2.setDirName("double_front");
            fileDir2.setNum(1);
            fileDir2.setDownloadDirName("double_front");
            fileDir2.setSelected(true);
            FileDir fileDir3 = new FileDir();
            Context context4 = this.context;
            fileDir3.setDirNoteName(context4 == null ? "后视" : context4.getString(R.string.back_sensor));
            fileDir3.setDirName("double_after");
            fileDir3.setNum(2);
            fileDir3.setDownloadDirName("double_after");
            fileDir3.setSelected(false);
            arrayList.add(fileDir2);
            arrayList.add(fileDir3);
        }
        return arrayList;
    }

    @Override
    public final int register(String str, String str2) {
        int requestResultCode = HttpUtil.requestResultCode(String.format("http://%s%s/client.cgi?&-operation=register&-ip=%s", str, "/cgi-bin/hisnet", str2));
        // The logged outcome treats only -2222 as failure, and the raw result is returned either
        // way.
        m_2.g(StringBuilderUtil.create("心跳注册"), requestResultCode != -2222 ? "成功" : "失败", "HiDvrProtocol");
        return requestResultCode;
    }

    @Override
    public final int unregister(String str, String str2) {
        return HttpUtil.requestResultCode(String.format("http://%s%s/client.cgi?&-operation=unregister&-ip=%s", str, "/cgi-bin/hisnet", str2));
    }

    @Override
    public final boolean sendHeartbeat() {
        // Uses the shared current device, not deviceIp. Its deviceId is sent as the -ip parameter.
        CameraDevice currDevice = StorageUtils.helper;
        if (currDevice.ip == null || currDevice.ip.equals("")) {
            return false;
        }
        boolean z = true;
        int requestResultCode = HttpUtil.requestResultCode(String.format("http://%s%s/checkconnect.cgi?&-ip=%s", new Object[]{currDevice.ip, "/cgi-bin/hisnet", currDevice.deviceId}));
        // Fails only on -2222 from HttpUtil or when no IP is known. Any other code counts as
        // success.
        if (requestResultCode == -2222) {
            z = false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(z ? "发送心跳成功 " : "发送心跳失败 ");
        sb.append(requestResultCode);
        Logger2.info("HiDvrProtocol", sb.toString());
        return z;
    }

    /**
     * Sorts newest first by comparing the formatted end-time strings in reverse, so the order is
     * correct only when those strings sort like the times they represent.
     */
    public final class EndTimeComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            FileItem fileItem = (FileItem) obj;
            return ((FileItem) obj2).getEndTime().compareTo(fileItem.getEndTime());
        }
    }

    @Override
    public final int fetchDeviceAttr(String str, DeviceAttr deviceAttr) {
        // A null target returns -1 without any request.
        if (deviceAttr == null) {
            return -1;
        }
        String format = String.format("http://%s%s/getdeviceattr.cgi?", new Object[]{str, "/cgi-bin/hisnet"});
        Logger2.info("HiDvrProtocol", "获取设备信息 " + format);
        HashMap hashMap = new HashMap();
        int requestCount = HttpUtil.requestCount(format, hashMap);
        if (requestCount == 0) {
            Logger2.info("HiDvrProtocol", "设备信息 " + hashMap.toString());
            String str3 = (String) hashMap.get("softversion");
            String str4 = (String) hashMap.get("boardversion");
            String str5 = (String) hashMap.get("model");
            String str6 = (String) hashMap.get("product");
            // An empty product, or "GNR", is stored as "general".
            if (TextUtils.isEmpty(str6) || Objects.equals(str6, "GNR")) {
                str6 = "general";
            }
            int i = 0;
            String replace = str3.substring(0, 7).replace(".", "");
            try {
                i = Integer.parseInt(replace);
            } catch (Exception unused) {
            }
            deviceAttr.setModel(str5);
            deviceAttr.setProduct(str6);
            deviceAttr.setVersionCode(i);
            deviceAttr.setVersionName(str3);
            // For these two models the package name is the model string. All others use
            // boardversion, which getDirFileCount searches for "GPS".
            if (str5.equals("Hi3518EV300-CARRECORDER-GC2053-NONESCREEN") || str5.equals("Hi3518EV300-CARRECORDER-IMX307-NONESCREEN")) {
                deviceAttr.setVersionPackageName(str5);
            } else {
                deviceAttr.setVersionPackageName(str4);
            }
            this.deviceAttr = deviceAttr;
            Logger2.info("HiDvrProtocol", "234634 mDeviceAttr ");
        }
        // The device type is saved whether or not the request succeeded.
        PreferenceStore.setDeviceType(this.context, getDeviceMode());
        return requestCount;
    }

    @Override
    public final String getParamValue(String str, String key) {
        if (key == null) {
            return null;
        }
        int settingType = getSettingType(key);
        Logger2.info("HiDvrProtocol", "getParameter");
        // Special devices read LOW_FPS_REC_TIME under the key LOW_FPS_REC, for both the request
        // and the capability lookup.
        if (AppHelper.isSpecialDevice(this.deviceAttr)) {
            if (key.equals("LOW_FPS_REC_TIME")) {
                key = "LOW_FPS_REC";
            }
        }
        String valueStr = null;
        String format = settingType != 1 ? settingType != 2 ? null : String.format("http://%s%s/getcommparam.cgi?&-type=%s", new Object[]{str, "/cgi-bin/hisnet", key}) : String.format("http://%s%s/getcamparam.cgi?&-workmode=%s&-type=%s", new Object[]{str, "/cgi-bin/hisnet", "NORM_REC", key});
        String queryOption = HttpUtil.queryOption(format, "value");
        // No reply returns null and leaves the capability untouched. Otherwise the raw token is
        // stored as the value and the localized label as the note.
        if (queryOption != null) {
            valueStr = getLocalizedValue(key, queryOption);
            CommCapability findByKey = this.capabilityManager.findByKey(key);
            if (findByKey != null) {
                findByKey.setValue(queryOption);
                findByKey.setNoteValue(valueStr);
                StringBuilder sb = new StringBuilder();
                sb.append("获取设置项的值\n");
                sb.append(findByKey.getTitle());
                sb.append("\nkey ");
                sb.append(key);
                sb.append("\nvalue ");
                sb.append(queryOption);
                sb.append("\nvalueNote ");
                sb.append(valueStr);
                sb.append("\n");
                AppHelper.writeLogFile("HiDvrProtocol", sb.toString(), "logSettings.txt");
            }
        }
        return valueStr;
    }

    @Override
    public final long parseNameTime(String path) {
        StringBuilderUtil.log("转时间之前:", path, "112244");
        // Names shorter than 20 characters give 0. The first 17 characters match the pattern
        // exactly (4+1+2+1+2+1+6) and are parsed in the default time zone. A failed parse also
        // gives 0.
        if (path == null || path.length() < 20) {
            return 0;
        }

        path = path.substring(0, 17);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("videoTime:");
        sb2.append(path);
        Logger2.info("112244", sb2.toString());

        DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        Date date;
        try {
            date = dateFormat.parse(path);//转化内容为时间格式
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        long time = date.getTime();
        StringBuilder sb3 = new StringBuilder();
        sb3.append("转时间之后:");
        sb3.append(s9_2.p(time, null));//重新格式化
        Logger2.info("112244", sb3.toString());
        return time;
    }
}
