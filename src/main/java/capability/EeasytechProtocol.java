/*
 * Drives a dashcam that is reached over HTTP at one fixed host. Each protocol call becomes a GET
 * under that host's /app/ path, and the JSON reply's "result" field is 0 on success.
 * fetchDeviceAttr reads the camera count, version strings and park support into sensorMode,
 * curCamId, hasPark and deviceAttr, and later calls (getFileList, getCameraDirs,
 * getPreviewToggleList, parseNameTime, getFileInfo) branch on those fields. getFileList pages
 * through recordings and turns each entry into a FileItem via buildFileItem, which caches it in
 * fileCache by URL for getFileInfo and getCachedFileItem. Settings reads and writes are mirrored
 * into the CapabilityManager's capability objects.
 */
package capability;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.m_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.y0_2;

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
import com.prirolix.mapoper.Bean.DevGpsBean;

import geo.CoordConverter;

import app.device.DeviceUtils;
import app.device.IndexHolder;

import device.http.HttpResult;
import device.http.HttpUtil;

import logging.Logger2;

import protocol.DeviceProtocol;

import app.support.AppHelper;

import text.StringBuilderUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public final class EeasytechProtocol implements DeviceProtocol {

    /**
     * Used for string resources, shared preferences and the app files directory that getLocalPath
     * builds on.
     */
    public Context context;
    /**
     * Created lazily by getSdInfo and set back to null after a successful format, so the next
     * query starts from a fresh object.
     */
    public SdInfo sdInfo;
    /**
     * Keyed by each file's full HTTP URL. Filled by buildFileItem and emptied on every refresh
     * request (getType 1 or 2) in getFileList.
     */
    public HashMap<String, FileItem> fileCache = new HashMap<>();
    /**
     * Keyed by action, file type and sensorMode joined with underscores, e.g. "dir_normal_0".
     * Holds every item returned so far across pages, so load-more pages can be deduplicated by
     * file name.
     */
    public HashMap<String, List<FileItem>> listCache = new HashMap<>();
    /**
     * Assigned only after an HTTP 200 in fetchDeviceAttr. A hardware version containing "230"
     * switches the behaviour of getFileInfo and parseNameTime.
     */
    public DeviceAttr deviceAttr;//设备信息
    /**
     * Set from the reported camera count on each successful device-info parse, and also by
     * setDeviceType; the next fetchDeviceAttr overwrites a value set by hand.
     */
    public int sensorMode = 0;//传感器模式，单目为0，双目为1
    /**
     * Refreshed from "curcamid" whenever fetchDeviceAttr parses a successful reply; findCameraId
     * returns it.
     */
    public int curCamId = 1;//当前摄像头id
    /**
     * Settings reply wrapped as the single element of an array. If the body is not valid JSON it
     * is left as an empty array; after a failed request it keeps its previous value.
     */
    public JSONArray itemXml = null;
    /**
     * True when the device reports park > 0. It decides whether the "park" list queries a park
     * folder or falls back to the loop folder.
     */
    public boolean hasPark = false;
    public CapabilityManager capabilityManager;

    /**
     * The capability manager is created once here and shared by all settings calls for the life of
     * this object.
     */
    public EeasytechProtocol(Context context) {
        this.context = context;
        capabilityManager = new CapabilityManager(context);
    }

    /**
     * Returns fixed values with no device request; callers cannot detect a failure through them.
     */
    @Override
    public boolean downloadDeviceLog(String format) {
        return true;
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean hasStorage() {
        return true;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    /**
     * A new PlayerInfo is built on each call with fixed defaults and allowed player values for
     * HTTP and local playback.
     */
    @Override
    public PlayerInfo getPlayerInfo() {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setDefultHttpPlayer(2);
        playerInfo.setHttpRange(new int[]{2,1});

        playerInfo.setDefultLocalPlayer(2);
        playerInfo.setLocalRange(new int[]{5,2,3});
        return playerInfo;
    }

    @Override
    public int getSwitchMode() {
        return 1;
    }

    @Override
    public boolean isNonVideo(String fileOriginName) {
        return false;
    }

    @Override
    public String getSdPrompt(String fileOriginName) {
        return null;
    }

    @Override
    public String getSpeechActivateUrl(String fileOriginName) {
        return null;
    }

    /**
     * Relative name that matches the download segments getLocalPath appends on its own.
     */
    @Override
    public String getDownloadDir() {
        return "download/eeasytech";
    }

    @Override
    public boolean isImageFile(String name) {
        // Only ".JPG" in all upper or all lower case matches, so "a.Jpg" gives false; a null name
        // throws.
        return name.endsWith(".JPG") || name.endsWith(".JPG".toLowerCase());
    }

    @Override
    public String fetchUrlContent(String fileName) {
        return null;
    }

    /**
     * Builds filesDir/Waycam/download/<device folder>/<saved
     * SSID>/<dirTag>/<storageTag>/<fileTypeTag>. Storage comes before file type, even though the
     * parameter order differs. For example "double_front", "normal", "emmc_sd" ends in
     * ".../double_front/emmc_sd/normal".
     */
    @Override
    public String getLocalPath(String dirTag, String fileTypeTag, String storageTag) {
        Logger2.info("EeasytechProtocol", "获取本地路径 " + dirTag + " fileTypeTag " + fileTypeTag + " storageTag " + storageTag);
        //外部存储未挂载时没有本地路径
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File mediaStorageDir = context.getFilesDir();
        StringBuilder builder = new StringBuilder();
        builder.append(mediaStorageDir.getAbsolutePath());
        builder.append("/Waycam");
        builder.append("/" + "download");
        builder.append("/" + "eeasytech");
        builder.append("/" + PreferenceStore.getLocalDevSsid(context));
        builder.append("/" + dirTag);
        builder.append("/" + storageTag);
        builder.append("/" + fileTypeTag);

        Logger2.info("EeasytechProtocol", "获取本地路径 " + builder.toString());
        return builder.toString();
    }

    /**
     * devAddress is ignored. deleteFile and getFileInfo strip this exact prefix from file URLs to
     * get device-relative paths.
     */
    @Override
    public String getBaseUrl(String devAddress) {
        return "http://192.168.169.1";
    }

    @Override
    public String getFileNameFromPath(String httpPath) {
        if (TextUtils.isEmpty(httpPath)) {
            return null;
        }
        return httpPath.replace("/", "_").replace(":", "#").replace("?", "-");
    }

    @Override
    public String getEmmcPromptInfo() {
        return null;
    }

    @Override
    public int getDefaultPort() {
        return 0;
    }

    /**
     * Only lasts until the next fetchDeviceAttr, which recomputes sensorMode from the reported
     * camera count.
     */
    @Override
    public void setDeviceType(int mode) {
        sensorMode = mode;
    }

    @Override
    public int getDeviceMode() {
        return sensorMode;
    }

    /**
     * 前置需要显示的sensor
     */
    @Override
    public List<FileDir> getCameraDirs(boolean preview) {
        List<FileDir> tags = new ArrayList<>();

        if (sensorMode == 0) {
            FileDir tag = new FileDir();
            n_2.c(context, R.string.front_sensor, tag, "single_front", 1);
            tag.setDownloadDirName("single_front");
            tag.setSelected(true);
            tags.add(tag);
        } else if (sensorMode == 1) {
            FileDir tag = new FileDir();
            n_2.c(context, R.string.front_sensor, tag, "double_front", 1);
            tag.setDownloadDirName("double_front");
            tag.setSelected(true);

            FileDir tag2 = new FileDir();
            n_2.c(context, R.string.back_sensor, tag2, "double_after", 2);
            tag2.setDownloadDirName("double_after");
            tag2.setSelected(false);

            tags.add(tag);
            tags.add(tag2);
        }
        return tags;
    }

    /**
     * 前置 需要显示的存储
     */
    @Override
    public List getStorageDirs() {
        List<FileDir> tags = new ArrayList<>();
        FileDir tag = new FileDir();
        n_2.c(context, R.string.external_storage, tag, "emmc_sd", 1);
        tag.setDownloadDirName("emmc_sd");
        tag.setSelected(false);
        tags.add(tag);
        return tags;
    }

    /**
     * 前置需要显示的目录
     */
    @Override
    public List<FileDir> getFileDirs() {
        List<FileDir> tags = new ArrayList<>();

        FileDir tag = new FileDir();
        n_2.c(context, R.string.norm, tag, "normal", 1);
        tag.setDownloadDirName("normal");
        tag.setSelected(true);

        FileDir tag2 = new FileDir();
        n_2.c(context, R.string.emr, tag2, "event", 2);
        tag2.setDownloadDirName("event");
        tag2.setSelected(false);
        tags.add(tag);
        tags.add(tag2);

        FileDir tag3 = new FileDir();
        n_2.c(context, R.string.park, tag3, "park", 3);
        tag3.setDownloadDirName("park");
        tag3.setSelected(false);
        tags.add(tag3);

        FileDir tag4 = new FileDir();
        n_2.c(context, R.string.photo, tag4, "photo", 4);
        tag4.setDownloadDirName("photo");
        tag4.setSelected(false);
        tags.add(tag4);

        Logger2.info("EeasytechProtocol", "文件类型TAG " + tags.size());
        return tags;
    }

    /**
     * 切换前后摄像
     */
    @Override
    public int switchCamera(int camId) {
        // camId is written into the query with %s. Any HTTP 200 returns 0 without looking at the
        // JSON result.
        String url = String.format("http://192.168.169.1/app/setparamvalue?param=switchcam&value=%s",
                camId);
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            w1_2.h("切换 成功 ", camId, "EeasytechProtocol");
            return 0;
        }
        return -1;
    }

    /**
     * 连接设备 下载界面
     */
    @Override
    public int getDirFileCount() {
        String host = "192.168.169.1";
        fetchDeviceAttr(host, StorageUtils.helper.deviceAttr);
        return unregister(null, null);
    }

    /**
     * 获取录像文件列表
     */
    @Override
    public int getFileList(String path, String dirTag, String extraPara1, String extraPara,
                 int position, int pageSize, List<FileItem> itemList, int getType) {
        StringBuilder str = new StringBuilder();
        str.append("12975 获取指定目录文件列表 ");
        str.append("摄像头 " + (dirTag.equals("double_front") ? "前录" : "后录"));
        str.append(" 文件类型 " + extraPara1);
        str.append(" start " + position);
        str.append(" end " + pageSize);
        str.append(" getType " + getType);
        AppHelper.writeLogFile("EeasytechProtocol",
                str.toString(), "logBackPlayList.txt");

        Logger2.info("EeasytechProtocol", "2475245 " + str.toString());

        // An empty camera tag or file type returns 0 (no files) before any request is made. The
        // logging above it already calls equals on dirTag, so a null dirTag throws first.
        if (TextUtils.isEmpty(dirTag) || TextUtils.isEmpty(extraPara1)) {
            return 0;
        }

        // Every tag except "double_after" counts as front, including "single_front" in
        // single-camera mode.
        boolean isFront = true;
        if (dirTag.equals("double_after")) {
            isFront = false;
        }
        boolean hadPark = false;
        if (extraPara1.equals("park")) {
            hadPark = true;
        }

        // action only feeds the validation and the listCache key below; the request URL is built
        // from property alone.
        String action = null;
        if (sensorMode == 0) {
            action = "dir";
        } else if (sensorMode == 1) {
            if (dirTag.equals("double_front")) {
                action = "dir";
            } else if (dirTag.equals("double_after")) {
                action = "reardir";
            }
        }

        // Maps UI types to device folders: normal→loop, event→emr, photo→event, park→park, or loop
        // when the device has no park folder. The GAP filter below then picks parking clips out of
        // that list. Unknown types leave property null and return -1.
        String property = null;
        if (extraPara1.equals("normal")) {
            property = "loop";
        } else if (extraPara1.equals("event")) {
            property = "emr";
        } else if (extraPara1.equals("photo")) {
            property = "event";
        } else if (extraPara1.equals("park")) {
            if (hasPark) {
                property = "park";
            } else {
                property = "loop";
            }
        }

        if (TextUtils.isEmpty(action)) {
            Logger2.info("EeasytechProtocol", "获取文件列表错误 action == null " + dirTag + " " + extraPara1);
            return 0 - 1;
        }
        if (TextUtils.isEmpty(property)) {
            Logger2.info("EeasytechProtocol", "获取文件列表错误 property == null" + dirTag + " " + extraPara1);
            return 0 - 1;
        }

        Logger2.info("EeasytechProtocol", "数据来自记录仪");
        int start;
        int len;
        // 1、2:刷新 3:加载更多
        if (getType == 1 || getType == 2) {
            fileCache.clear();
            listCache.clear();
            Logger2.info("EeasytechProtocol", "2475245 下拉刷新,清空缓存");
            start = 0;
            len = 49;
        } else if (getType == 3) {
            List<FileItem> list = listCache.get(action + "_" + extraPara1 + "_" + sensorMode);
            if (list == null) {
                start = 0;
            } else {
                start = loadedCount;
            }
            len = start + 49;
            Logger2.info("EeasytechProtocol", "2475245 加载更多，缓存有 " + start + " 个文件");
        } else {
            start = 0;
            len = 0;
        }

        String path2 = "getfilelist?folder=%s&start=%s&end=%s";
        String url = "http://192.168.169.1/app/" +
                String.format(path2, property
                        , StringBuilderUtil.concat("", start)
                        , StringBuilderUtil.concat("", len));
        Logger2.info("EeasytechProtocol", "2475245 url " + url);
        AppHelper.writeLogFile("EeasytechProtocol", "12975 url " + url, "logBackPlayList.txt");
        // Uses a 60 s timeout, longer than the default request, because a page of entries is
        // returned in one reply.
        HttpResult result = HttpUtil.executeRequest(url, 60000);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            // loadedCount moves forward on any HTTP 200, even if the body then fails to parse or
            // yields no items.
            loadedCount = len;

            AppHelper.writeLogFile("EeasytechProtocol",
                    "文件列表:" + result.body, "logBackPlayList.txt");
            try {
                // result, count and folder are read without being used, but a missing key throws
                // and ends parsing. Items already added to itemList before the throw are kept.
                JSONObject jsonObject = new JSONObject(result.body);
                jsonObject.getInt("result");
                JSONArray infos = jsonObject.getJSONArray("info");
                JSONArray floders = infos.getJSONObject(0).getJSONArray("files");
                infos.getJSONObject(0).getInt("count");
                infos.getJSONObject(0).getString("folder");

                for (int j = 0; j < floders.length(); j++) {
                    JSONObject fileItem = floders.getJSONObject(j);

                    // Matches against the entry's whole JSON text. For the park type only entries
                    // containing "GAP" are kept; for other types GAP entries are dropped unless
                    // they also contain "lock".
                    if (hadPark) {
                        if (!fileItem.toString().contains("GAP")) {
                            continue;
                        }
                    } else {
                        if (fileItem.toString().contains("GAP")
                                && !fileItem.toString().contains("lock")) {
                            continue;
                        }
                    }

                    FileItem fileInfo = buildFileItem(fileItem, dirTag, extraPara1, extraPara);

                    // buildFileItem has already put the entry into fileCache, so skipped zero-size
                    // entries stay cached.
                    if (fileInfo.getFileSize() < 1) {
                        continue;
                    }
                    //判断文件是前录还是后录
                    if (isFront) {
                        // The camera is judged by "_f" or "_b" anywhere in the lowercased JSON
                        // text, not only in the file name.
                        if (!fileItem.toString().toLowerCase().contains("_f")) {
                            continue;
                        }
                    } else {
                        if (!fileItem.toString().toLowerCase().contains("_b")) {
                            continue;
                        }
                    }
                    itemList.add(fileInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.writeLogFile("EeasytechProtocol",
                        "获取指定目录文件列表 JSON 解析出错 "
                                + e.getLocalizedMessage(), "logBackPlayList.txt");
                Logger2.info("EeasytechProtocol",
                        "获取指定目录文件列表 JSON 解析出错 " + e.getLocalizedMessage());
            }
        }

        // Only items whose names are not already in the cached list survive. For example, cache
        // [A,B] plus page [B,C] gives itemList [C] and cache [A,B,C]. itemList is cleared and
        // refilled, so anything the caller passed in is replaced.
        if (itemList.size() > 0) {
            AppHelper.writeLogFile("EeasytechProtocol",
                    "获取文件数 " + itemList.size(), "logBackPlayList.txt");
            Logger2.info("EeasytechProtocol", "2475245 缓存list " + itemList.size() + " key " +
                    (action + "_" + extraPara1 + "_" + sensorMode));
            List<FileItem> list = listCache.get(action + "_" + extraPara1 + "_" + sensorMode);
            if (list == null) {
                Logger2.info("EeasytechProtocol", "2475245 之前缓存 " + 0 + " ");
                list = new ArrayList<>();
            } else {
                Logger2.info("EeasytechProtocol", "2475245 之前缓存 " + list.size());
            }
            ArrayList<FileItem> tempList = new ArrayList<>();
            for (FileItem fi : itemList) {
                boolean add = false;
                for (FileItem fileItem : list) {
                    if (fileItem.getFileName().equals(fi.getFileName())) {
                        add = true;
                        Logger2.info("EeasytechProtocol", "2475245 重复 ");
                        break;
                    }
                }
                if (!add) {
                    tempList.add(fi);
                }
            }
            tempList = new ArrayList<>(tempList);

            list.addAll(tempList);

            itemList.clear();
            itemList.addAll(tempList);

            // Newest end timestamp first; the end time comes from the file name in parseNameTime.
            Collections.sort(itemList, new FileEndTimeComparator());

            Logger2.info("EeasytechProtocol", "2475245 现在缓存 " + list.size());
            listCache.put(action + "_" + extraPara1 + "_" + sensorMode, list);

            Logger2.info("EeasytechProtocol", "\n\n\n排序后:");
            for (FileItem fi : itemList) {
                Logger2.info("EeasytechProtocol", "排序后:" + fi.toString());
            }

            // When every fetched item is a duplicate this returns 0 with an empty list; -1 is
            // returned only when the page produced no items at all.
            return itemList.size();
        } else {
            Logger2.info("EeasytechProtocol", "2475245 获取文件数 0 " + result.body);
            AppHelper.writeLogFile("EeasytechProtocol",
                    "获取文件数 0", "logBackPlayList.txt");
        }
        return 0 - 1;
    }

    /**
     * End index of the last successful page request. It is one value shared by all folders and
     * cameras, and the next load-more continues from it.
     */
    public int loadedCount = 0;

    /**
     * 获取工作模式 0:停止 - 1:开始
     */
    @Override
    public int getWorkMode(String extraPara0, Map<String, String> settingItems) {
        Logger2.info("EeasytechProtocol", "获取工作模式 0:停止 - 1:开始");
        String url = "http://192.168.169.1/app/getparamvalue?param=rec";
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            Logger2.info("EeasytechProtocol", "工作模式 " + result.body);

            try {
                JSONObject jsonObject = new JSONObject(result.body);
                int success = jsonObject.getInt("result");
                if (success == 0) {
                    JSONObject info = jsonObject.getJSONObject("info");
                    int value = info.getInt("value");
                    settingItems.put("workmode", "NORM_REC");
                    settingItems.put("emrrecord", "false");
                    settingItems.put("running", value == 1 ? "true" : "false");
                    return 0;
                }
            } catch (JSONException e) {
            }
        } else if (result.statusCode != HttpURLConnection.HTTP_OK) {
            return 0 - 1;
        }

        return 0;
    }

    /**
     * 解析设备返回的文件信息，并放入文件缓存
     */
    public FileItem buildFileItem(JSONObject fileJson, String dirTag, String fileTypeTag, String storageTag) {
        FileItem fileInfo = new FileItem();
        String gpsPath;
        try {
            gpsPath = fileJson.getString("GPSPATH");
        } catch (JSONException e) {
            AppHelper.writeLogFile("EeasytechProtocol", "没有 GPSPATH 字段", "logException.txt");
            gpsPath = null;
        }
        try {
            // The size string is parsed and later multiplied by 1024, so "2048" is stored as
            // 2097152. createtime is in seconds and becomes milliseconds.
            int size = Integer.parseInt(fileJson.getString("size"));
            long createTime = fileJson.getLong("createtime") * 1000L;//转成毫秒
            String name = fileJson.getString("name");
            fileJson.getInt("duration");
            int type = fileJson.getInt("type");
            Logger2.info("EeasytechProtocol", "fileItemFormat size " + size + " time " + createTime + " name " + name);
            String fileName = FileUtils.getFileNameFromPath(name);
            // The start time comes from createtime, but the end time is parsed from the file name
            // and is 0 when the name doesn't fit the expected pattern.
            long endTime = parseNameTime(fileName);
            String thmPath = "http://192.168.169.1/app/getthumbnail?file=" + name;
            String httpPath = "http://192.168.169.1" + name;
            if (gpsPath != null) {
                // The track name is the first 14 characters of the video name plus ".TXT". It is
                // stored next to the video in the same local folder.
                String gpsFileName = toTxtFileName(FileUtils.getFileNameFromPath(httpPath));
                String gpsHttpPath = "http://192.168.169.1" + gpsPath;
                fileInfo.setVideoGpsFileName(gpsFileName);
                fileInfo.setVideoGpsHttpPath(gpsHttpPath);
                fileInfo.setVideoGpsLocalPath(getLocalPath(dirTag, fileTypeTag, storageTag)
                        + "/" + fileInfo.getVideoGpsFileName());
            }
            fileInfo.setFileSize(size * 1024);
            fileInfo.setStartTime(s9_2.p(createTime, null));
            fileInfo.setStartTimeStamp(createTime);
            fileInfo.setFileName(fileName);
            fileInfo.setEndTimeStamp(endTime);
            fileInfo.setThmPath(thmPath);
            fileInfo.setFileHttpPath(httpPath);
            fileInfo.setFileLocalPath(getLocalPath(dirTag, fileTypeTag, storageTag) + "/" + fileInfo.getFileName());
            fileInfo.setFileName(fileName);
            //type 为 2 的文件需要转码成 mp4
            if (fileName != null && type == 2) {
                String extension = FileUtils.getFileExtension(fileName);
                fileInfo.setNeedTranscoding(true);
                fileInfo.setTranscodePath(fileInfo.getFileLocalPath().replace(extension, ".mp4"));
            }
            Logger2.info("EeasytechProtocol", "fileInfo " + fileInfo.toString());
        } catch (JSONException e) {
            Logger2.error("EeasytechProtocol", "fileItemFormat " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        // Runs even after a JSON error, so a partly filled item is still cached under its URL
        // (null if the URL was never set) and returned.
        fileCache.put(fileInfo.getFileHttpPath(), fileInfo);
        return fileInfo;
    }

    /**
     * resultCode starts at -1, so an empty body, bad JSON or a missing "result" all give false.
     * Only an integer 0 gives true.
     */
    public boolean isResultOk(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        int resultCode = -1;
        try {
            JSONObject jsonObject = new JSONObject(content);
            resultCode = jsonObject.getInt("result");
        } catch (JSONException e) {
            Logger2.error("EeasytechProtocol", "获取时长异常 resultContent " + content + " \n"
                    + e.getLocalizedMessage());
            e.printStackTrace();
        }
        if (resultCode == 0) {
            return true;
        }
        return false;
    }

    /**
     * 按结束时间从新到旧排序
     */
    public final class FileEndTimeComparator implements Comparator {
        public FileEndTimeComparator() {

        }

        @Override
        public int compare(Object o1, Object o2) {
            FileItem g1 = (FileItem) o1;
            FileItem g2 = (FileItem) o2;
            return Long.compare(g2.getEndTimeStamp(), g1.getEndTimeStamp());
        }
    }

    /**
     * 获取视频时长
     */
    @Override
    public int getFileInfo(String path, String url, FileItem fileItem) {
        if (fileCache == null) {
            return 0 - 1;
        }
        FileItem fi = fileCache.get(url);
        if (fi == null) {
            return 0 - 1;
        }

        if (deviceAttr != null && deviceAttr.getVersionPackageName().contains("230")) {
            FileItem item = getCachedFileItem(url);
            if (item != null) {
                item.copy(fileItem);
            } else {
                return 0 - 1;
            }
            return 0;
        }

        // The device wants the path relative to the base URL, so the base plus "/" is stripped
        // from the full URL.
        String filePath = url.replace(getBaseUrl(null) + "/", "");
        long time = 0;
        // Only URLs containing ".ts" get a duration query. For other files time stays 0, and the
        // cached item still gets duration 0 and returns 0.
        if (url.toLowerCase().contains(".ts")) {
            String path2 = "getduration?file=%s";
            String url2 = getBaseUrl(null) + "/app/"
                    + String.format(path2, filePath);
            HttpResult result = HttpUtil.request(url2);
            if (result.statusCode == HttpURLConnection.HTTP_OK) {
                m_2.g(StringBuilderUtil.of("获取时长返回 "), result.body, "EeasytechProtocol");

                String resultContent = result.body;
                if (!isResultOk(resultContent)) {
                    Logger2.error("EeasytechProtocol", "获取时长失败 " + resultContent);
                    return 0 - 1;
                }

                try {
                    JSONObject info = null;
                    if (!TextUtils.isEmpty(resultContent)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultContent);
                            info = jsonObject.getJSONObject("info");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (info != null) {
                        // The key is read exactly as the device spells it. A missing key leaves
                        // time at 0.
                        time = info.getInt("duratiron");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Logger2.error("EeasytechProtocol",
                        "获取时长失败,原因，http请求失败 result.statusCode " + result.statusCode);
                Logger2.error("EeasytechProtocol", "获取时长失败 " + result.body);
            }
        }

        FileItem item = getCachedFileItem(url);
        if (item != null) {
            // The cast applies before the division, so a reported 65000 becomes a duration of 65.
            item.setDuration((int) time / 1000);
            item.copy(fileItem);
            Logger2.info("EeasytechProtocol", "获取时长成功");
            return 0;
        } else {
            return 0 - 1;
        }
    }

    /**
     * 获取SD卡信息
     */
    @Override
    public int getSdInfo(String path, SdInfo sdInfo) {
        if (this.sdInfo == null) {
            this.sdInfo = new SdInfo();
        }
        Logger2.info("EeasytechProtocol", "获取SD卡信息");
        String url = "http://192.168.169.1/app/getsdinfo";
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            this.sdInfo.clear();
            try {
                JSONObject jsonObject = new JSONObject(result.body);
                int success = jsonObject.getInt("result");
                if (success == 0) {
                    JSONObject info = jsonObject.getJSONObject("info");
                    int status = info.getInt("status");
                    // Device status 0, 2 and 3 are kept as they are and 4 becomes 1. Any other
                    // status leaves the state as clear() set it.
                    switch (status) {
                        case 0:
                            this.sdInfo.setSdState(0);
                            break;
                        case 2:
                            this.sdInfo.setSdState(2);
                            break;
                        case 3:
                            this.sdInfo.setSdState(3);
                            break;
                        case 4:
                            this.sdInfo.setSdState(1);
                            break;
                    }
                    int free = info.getInt("free");
                    int total = info.getInt("total");
                    this.sdInfo.setSdfreespace(free);
                    this.sdInfo.setSdtotalspace(total);
                    Logger2.info("EeasytechProtocol", "获取SD卡信息成功 " + result.body);
                } else {
                    Logger2.error("EeasytechProtocol", "获取SD卡信息失败 status " + success);
                    // A nonzero result is recorded as state 3, the same as device status 3.
                    this.sdInfo.setSdState(3);
                }
            } catch (JSONException e) {
            }
            // Runs even after a JSON exception, passing on whatever fields were set before the
            // failure.
            this.sdInfo.copy(sdInfo);
        } else {
            Logger2.error("EeasytechProtocol",
                    "获取SD卡信息失败 result.statusCode  " + result.statusCode);
        }
        return 0;
    }

    @Override
    public int getEmmcInfo(SdInfo sdInfo) {
        return 0;
    }

    @Override
    public int exitPlayback(String path) {
        return 0;
    }

    @Override
    public void resetFactory(String cmdTag) {
        // Fire-and-forget: the reply is only logged and the caller gets no outcome.
        String url = "http://192.168.169.1/app/reset";
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            m_2.g(StringBuilderUtil.of("恢复出厂设置返回 "), result.body, "EeasytechProtocol");
        }
    }

    @Override
    public IndexHolder takePhoto(String path) {
        // index is 0 only for HTTP 200 with result 0, and -1 otherwise.
        IndexHolder indexHolder = new IndexHolder();
        String url = "http://192.168.169.1/app/snapshot";
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            if (isResultOk(result.body)) {
                indexHolder.index = 0;
            } else {
                m_2.g(StringBuilderUtil.of("拍照异常 "), result.body, "EeasytechProtocol");
                indexHolder.index = 0 - 1;
            }
        } else {
            indexHolder.index = 0 - 1;
        }
        return indexHolder;
    }

    @Override
    public int formatSdCard(String path) {
        Logger2.info("EeasytechProtocol", "格式化SD卡");
        String url = "http://192.168.169.1/app/sdformat";
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            if (isResultOk(result.body)) {
                try {
                    // Blocks the calling thread for 5 s after a successful format. sdInfo is then
                    // dropped so the next getSdInfo starts fresh.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sdInfo = null;
                Logger2.info("EeasytechProtocol", "格式化TF卡 成功");
                return 0;
            }
        } else {
            Logger2.info("EeasytechProtocol", "格式化TF卡 失败");
        }
        // Reached both on a non-200 reply and on a 200 whose result is not 0.
        return 0 - 1;
    }

    @Override
    public int syncTime(String path, GregorianCalendar date) {
        int year = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. Each part is zero-padded to two digits, so
        // hour 9, minute 5, second 7 becomes "090507" at the end of the yyyyMMddHHmmss string.
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);
        int seconds = date.get(Calendar.SECOND);

        String str = "";
        str += year;
        str += month < 10 ? "0" + month : "" + month;
        str += day < 10 ? "0" + day : "" + day;
        str += hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        str += minute < 10 ? "0" + minute : "" + minute;
        str += seconds < 10 ? StringBuilderUtil.concat("0", seconds) : StringBuilderUtil.concat("", seconds);

        StringBuilderUtil.log("同步时间 ", str, "EeasytechProtocol");
        String url = "http://192.168.169.1/app/" + String.format("setsystime?date=%s", str);
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            Logger2.info("EeasytechProtocol", "同步时间 请求成功");
            return 0;
        }
        return 0 - 1;
    }

    /**
     * A null deviceAttr returns -1 with no request. Otherwise any HTTP 200 returns 0, even if
     * parsing failed or result was nonzero.
     */
    @Override
    public int fetchDeviceAttr(String path, DeviceAttr deviceAttr) {
        Logger2.info("EeasytechProtocol", "获取设备信息");
        if (null == deviceAttr) {
            Logger2.error("EeasytechProtocol", "获取设备信息失败 null == deviceAttr ");
            return 0 - 1;
        }
        String url = "http://192.168.169.1/app/getdeviceattr";
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            Logger2.info("EeasytechProtocol", "亿智获取设备信息成功 " + result.body);

            try {
                JSONObject jsonObject = new JSONObject(result.body);
                int success = jsonObject.getInt("result");
                if (success == 0) {
                    JSONObject info = jsonObject.getJSONObject("info");
                    // These reads only check that the keys exist. A missing one throws, which
                    // skips everything after it, including saving sensorMode.
                    info.getString("uuid");
                    String softver = info.getString("softver");
                    String hwver = info.getString("hwver");
                    info.getString("ssid");
                    info.getString("bssid");
                    int gps = 0;
                    try {
                        gps = info.getInt("gps");
                    } catch (JSONException e) {
                    }
                    // The GPS flag is written to preferences only the first time. Once it is set,
                    // later devices never change it.
                    if (!PreferenceStore.hasSetGpsModel(context)) {
                        if (gps == 1) {
                            Logger2.info("EeasytechProtocol","设备信息 GPS设备");
                            PreferenceStore.setGpsModel(context, true);
                        } else {
                            PreferenceStore.setGpsModel(context, false);
                        }
                    }

                    int camnum = info.getInt("camnum");
                    curCamId = info.getInt("curcamid");
                    deviceAttr.setVersionName(softver);
                    int versionCode = 0;
                    try {
                        // Takes the text after the last "v", or after the last "V" when there is
                        // no lowercase one, and drops the dots: "SW_V1.2.3" gives 123. With
                        // neither letter the whole string is parsed; any failure leaves 0.
                        String tempVersion = softver;
                        int start = tempVersion.lastIndexOf("v") + 1;
                        start = start == 0 ? tempVersion.lastIndexOf("V") + 1 : start;
                        tempVersion = tempVersion.substring(start);
                        versionCode = Integer.parseInt(tempVersion.replace(".", ""));
                    } catch (Exception e) {}

                    Logger2.info("EeasytechProtocol", "deviceAttr " + info);
                    deviceAttr.setVersionCode(versionCode);
                    deviceAttr.setVersionPackageName(hwver);

                    //设备支持前后双摄和单摄像头
                    if (camnum > 1) {
                        sensorMode = 1;
                    } else {
                        sensorMode = 0;
                    }

                    // A missing or empty product is stored as "general".
                    String product = "";
                    try {
                        product = info.getString("product");
                    } catch (JSONException e) {
                        AppHelper.writeLogFile("EeasytechProtocol",
                                "解析设备product信息异常 " + e, "logException.txt");
                        Logger2.error("EeasytechProtocol", "" + e);
                        product = "general";
                    }

                    // A missing park field counts as 0, which clears hasPark.
                    int park = 0;
                    try {
                        park = info.getInt("park");
                    } catch (JSONException e) {
                        AppHelper.writeLogFile("EeasytechProtocol",
                                "解析设备park信息异常 " + e, "logException.txt");
                        Logger2.error("EeasytechProtocol", "" + e);
                    }
                    if (park > 0) {
                        hasPark = true;
                    } else {
                        hasPark = false;
                    }

                    if (!product.equals("")) {
                        deviceAttr.setProduct(product);
                    } else {
                        deviceAttr.setProduct("general");
                    }
                }

                // Saved whenever parsing gets this far, even when result was nonzero and
                // sensorMode kept its earlier value.
                PreferenceStore.setSensorMode(context, sensorMode);
            } catch (JSONException e) {
                AppHelper.writeLogFile("EeasytechProtocol",
                        "解析设备信息异常" + e, "logException.txt");
            }
            // Stored even when parsing failed, so the field always points at the latest object
            // passed in after an HTTP 200.
            this.deviceAttr = deviceAttr;
        } else {
            y0_2.j(StringBuilderUtil.of("获取设备信息失败 "), result.statusCode, "EeasytechProtocol");
        }
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            return 0;
        }


        return 0 - 1;
    }

    /**
     * Returns null for URLs that were never listed, or after a refresh cleared the cache.
     */
    @Override
    public FileItem getCachedFileItem(String remoteUrl) {
        StringBuilderUtil.log("从缓存获取文件信息 ", remoteUrl, "EeasytechProtocol");
        return fileCache.get(remoteUrl);
    }

    /**
     * 删除录像文件
     */
    @Override
    public int deleteFile(String extraPara0, String url) {
        Logger2.info("EeasytechProtocol", "删除文件 " + url);

        String path = "deletefile?file=%s";
        // The device takes a path relative to the host. The URL minus the base is put into the
        // query without encoding.
        String url2 = getBaseUrl(null) + "/app/"
                + String.format(path, url.replace(getBaseUrl(null), ""));

        HttpResult result = HttpUtil.request(url2);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            if (isResultOk(result.body)) {
                Logger2.info("EeasytechProtocol", "删除文件 成功 " + result.body);

                //删除缓存下载播放列表中的
                for (Map.Entry entry : listCache.entrySet()) {
                    List<FileItem> items = (List<FileItem>) entry.getValue();
                    for (FileItem fi : items) {
                        if (fi.getFileHttpPath().equals(url)) {
                            items.remove(fi);
                            listCache.put((String) entry.getKey(), items);
                            break;
                        }
                    }
                }
                return 0;
            } else {
                Logger2.info("EeasytechProtocol", "删除文件 失败 " + result.body);
                return 0 - 1;
            }
        } else {
            Logger2.error("EeasytechProtocol", "删除文件 失败"
                        + result.body);
            return 0 - 1;
        }
    }

    @Override
    public int setParamValue(String extraPara0, String extraPara, String key, String value) {
        Logger2.info("EeasytechProtocol", "设置值 " + key + " 值 " + value);

        // A null key or null value returns -1 before any request.
        if (key == null) {
            Logger2.error("EeasytechProtocol", "设置值  type == null");
            return 0 - 1;
        }

        // The device takes the key without the "Camera.Menu." prefix, but the capability below is
        // looked up with the original key.
        String realKey = key.replace("Camera.Menu.","");
        if (value == null) {
            Logger2.error("EeasytechProtocol", "设置值 value == null" + " type " + key + " value " + value);
            return 0 - 1;
        }

        String url = "http://192.168.169.1/app/" + "setparamvalue?param=%s&value=%s";
        url = String.format(url, realKey, value);
        HttpResult result = HttpUtil.request(url);
        // Any HTTP 200 counts as success, and the capability's value and note value both take the
        // new value.
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            AppHelper.writeLogFile("EeasytechProtocol",
                    "设置 "
                            + "key " + realKey + " value " + value + " 成功 ",
                    "logSettings.txt");

            CommCapability cap = capabilityManager.findCapability(key);
            if (cap != null) {
                cap.setNoteValue(value);
                cap.setValue(value);
            }
            return 0;
        } else {
            AppHelper.writeLogFile("EeasytechProtocol",
                    "设置 "
                    + "key " + realKey + " value " + value + " 失败 "
                    + "code " + result.statusCode,
                    "logSettings.txt");
            return 0 - 1;
        }
    }

    /**
     * Unlike setParamValue, the key is sent exactly as given with no prefix stripped.
     */
    @Override
    public String getParamValue(String path, String key) {
        String value = "";
        StringBuilderUtil.log("获取参数的值 ", key, "EeasytechProtocol");

        String url = "http://192.168.169.1/app/" + String.format("getparamvalue?param=%s", key);
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            // null means no usable reply, either a non-200 status or an empty body.
            if (TextUtils.isEmpty(result.body)) {
                AppHelper.writeLogFile("EeasytechProtocol",
                        "获取参数的值 失败 result.content 为空", "logSettings.txt");
                return null;
            } else {
                AppHelper.writeLogFile("EeasytechProtocol",
                        "获取参数的值 成功 result.content " + result.body, "logSettings.txt");
            }
            String parsedValue;
            try {
                // info.value must be an integer: {"result":0,"info":{"value":1}} gives "1". A
                // missing or non-integer value falls back to "0".
                JSONObject jsonObject = new JSONObject(result.body);
                jsonObject.getInt("result");
                JSONObject info = jsonObject.getJSONObject("info");
                parsedValue = "" + info.getInt("value");
            } catch (JSONException e) {
                e.printStackTrace();
                parsedValue = "0";
            }

            if (!TextUtils.isEmpty(parsedValue)) {
                value = parsedValue;
            }

            CommCapability cap = capabilityManager.findCapability(key);
            if (cap != null) {
                cap.setValue(value);
                cap.setNoteValue(value);

                StringBuilder str = new StringBuilder();
                str.append("获取设置项的值\n");
                str.append(cap.getTitle() + "\n");
                str.append("key " + key + "\n");
                str.append("value " + value + "\n");
                str.append("valueNote " + value + "\n");
                str.append("result.content " + result.body + "\n");
                AppHelper.writeLogFile("EeasytechProtocol",
                        str.toString(), "logSettings.txt");
            }

            return value;
        }
        return null;
    }

    /**
     * 录像开关
     * value	0:停止
     * 1:开始
     */
    @Override
    public IndexHolder setRecordSwitch(String path, String action) {
        // The path argument is replaced with the fixed "rec" parameter. "stop" sends 0 and any
        // other action sends 1; a null action throws.
        IndexHolder indexHolder = new IndexHolder();
        path = "rec";
        String val = "0";
        if (action.equals("stop")) {
            val = "0";
        } else {
            val = "1";
        }
        Logger2.info("EeasytechProtocol", "167893 录像开关 " + action);
        String path2 = "setparamvalue?param=%s&value=%s";
        String url = "http://192.168.169.1/app/" + String.format(path2, path, val);
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            indexHolder.index = 0;
            m_2.g(StringBuilderUtil.of("167893 result  "), result.body, "EeasytechProtocol");
        } else {
            y0_2.j(StringBuilderUtil.of("167893 result OnFail "), result.statusCode, "EeasytechProtocol");
            indexHolder.index = 0 - 1;
        }
        return indexHolder;
    }

    @Override
    public int setWifiNameAndPassword(String path, String wifiSsid, String wifiPassword) {
        Logger2.info("EeasytechProtocol", "修改WIFI密码 ssid " + wifiSsid + " wifipwd " + wifiPassword);
        // Both values are URL-encoded so spaces or "&" in them can't break the query. Success
        // requires HTTP 200 and result 0.
        String url = "http://192.168.169.1/app/" + String.format("setwifi?wifissid=%s&wifipwd=%s", Uri.encode(wifiSsid), Uri.encode(wifiPassword));
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            try {
                Logger2.info("EeasytechProtocol", "修改WIFI密码 setWifiNameOrPwd " + result.body);
                JSONObject jsonObject = new JSONObject(result.body);
                int success = jsonObject.getInt("result");
                if (success == 0) {
                    return 0;
                }
            } catch (JSONException e) {
            }
        }
        return 0 - 1;
    }

    /**
     * 修改WIFI名称
     */
    @Override
    public int setWifiName(String ssid) {
        StringBuilderUtil.log("修改WIFI名 ssid ", ssid, "EeasytechProtocol");
        String path = String.format("setwifi?wifissid=%s", Uri.encode(ssid));
        String url = "http://192.168.169.1/app/" + path;
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject jsonObject = new JSONObject(result.body);
                int success = jsonObject.getInt("result");
                if (success == 0) {
                    return 0;
                }
            } catch (JSONException e) {
            }
        }
        return 0 - 1;
    }

    /**
     * 修改WIFI密码
     */
    @Override
    public int setWifiPassword(String path, String password) {
        StringBuilderUtil.log("修改WIFI密码 wifipwd ", password, "EeasytechProtocol");
        String url = "http://192.168.169.1/app/" + String.format("setwifi?wifipwd=%s", Uri.encode(password));
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject jsonObject = new JSONObject(result.body);
                int success = jsonObject.getInt("result");
                if (success == 0) {
                    return 0;
                }
            } catch (JSONException e) {
            }
        }
        return 0 - 1;
    }

    /**
     * Enters the device's settings mode; refresh sends the matching exit request.
     */
    @Override
    public int prepare() {
        String url = "http://192.168.169.1/app/setting?param=enter";
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            m_2.g(StringBuilderUtil.of("进入设置页成功 "), result.body, "EeasytechProtocol");
            return 0;
        }
        return 0 - 1;
    }

    /**
     * Leaves the settings mode that prepare entered.
     */
    @Override
    public int refresh() {
        String url = "http://192.168.169.1/app/setting?param=exit";
        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            m_2.g(StringBuilderUtil.of("退出设置页成功"), result.body, "EeasytechProtocol");
            return 0;
        }
        return 0 - 1;
    }

    /**
     * Names shorter than 20 characters return 0. Normally the first 14 characters are read as
     * yyyyMMddHHmmss; on "230" hardware the first 19 are read as yyyy-MM-dd_HH_mm_ss. The result
     * uses the default time zone, and 0 is returned on a parse error.
     */
    @Override
    public long parseNameTime(String videoTime) {
        StringBuilderUtil.log("转时间之前:", videoTime, "112244");
        long timeStamp = 0;
        if (videoTime != null && videoTime.length() >= 20) {
            String timeText = videoTime.substring(0, 14);

            String fmt = "yyyyMMddHHmmss";

            boolean is230 = false;
            if (deviceAttr != null && deviceAttr.getVersionPackageName().contains("230")) {
                is230 = true;
            }

            if (is230) {
                timeText = videoTime.substring(0, 19);
                fmt = "yyyy-MM-dd_HH_mm_ss";
            }
            Logger2.info("112244", "videoTime:" + timeText);

            DateFormat df = new SimpleDateFormat(fmt);
            Date date = null;
            try {
                date = df.parse(timeText);
                timeStamp = date.getTime();
                Logger2.info("112244", "转时间之后:" + s9_2.p(timeStamp, null));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeStamp;
    }

    @Override
    public String getProtocolName() {
        return "eeasytechDvr";
    }

    /**
     * Returns the manager's own list rather than a copy, and logs each entry. An empty or missing
     * list gives null.
     */
    @Override
    public ArrayList<CommCapability> getCapabilities() {
        ArrayList<CommCapability> capabilityList = capabilityManager.capabilities;
        if (capabilityList != null && capabilityList.size() >= 1) {
            AppHelper.writeLogFile("EeasytechCapabilityManager",
                    "获取设置列表", "logSettings.txt");
            for (CommCapability cap : capabilityList) {
                AppHelper.writeLogFile("EeasytechCapabilityManager",
                        cap.toString(), "logSettings.txt");
            }
        } else {
            Logger2.error("EeasytechCapabilityManager", "capabilityList 为空");
            return null;
        }
        return capabilityList;
    }

    /**
     * A null type returns null; otherwise the capability is looked up with the key unchanged.
     */
    @Override
    public CommCapability getCapability(String path, String type) {
        StringBuilderUtil.log("获取参数的选项 ", type, "EeasytechProtocol");
        if (type == null) {
            Logger2.error("EeasytechProtocol", "获取参数的选项 失败 type == null");
            return null;
        }

        CommCapability cap = capabilityManager.findCapability(type);

        return cap;
    }

    @Override
    public String fetchSettingOptions() {
        Logger2.info("EeasytechProtocol", "获取所有参数的选项 ");

        // The whole reply object is wrapped as the only element of itemXml before the capability
        // manager converts it.
        String url = "http://192.168.169.1/app/getparamitems?param=all";

        HttpResult result = HttpUtil.request(url);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            if (TextUtils.isEmpty(result.body)) {
                Logger2.error("EeasytechProtocol", "获取参数的选项 失败 result.content 为空");
            } else {
                Logger2.debug("文件列表:" + result.body);
                try {
                    itemXml = new JSONArray();
                    itemXml.put(new JSONObject(result.body));
                    Logger2.info("EeasytechProtocol", "2544256 setItemXml 賦值 " + itemXml);
                } catch (Exception e) {
                    m_2.g(StringBuilderUtil.of("获取设置选项 JSON 解析出错 "), result.body, "EeasytechProtocol");
                }
                if (itemXml != null) {
                    capabilityManager.xmlToList(itemXml);

                    return itemXml.toString();
                }
            }
        }

        // Reached on a non-200 reply or an empty body. The manager still receives itemXml, which
        // may be the previous value or null, and the method returns null.
        capabilityManager.xmlToList(itemXml);
        return null;
    }

    /**
     * Only a mic value of exactly "1" means on. A failed request gives null and so false.
     */
    @Override
    public Boolean isAudioOn(String devAddress) {
        Logger2.info("EeasytechProtocol", "获取录音开关");
        String micValue = getParamValue(null, "mic");
        Logger2.info("EeasytechProtocol", "获取录音开关 value " + micValue);

        if (TextUtils.isEmpty(micValue)
                || !micValue.equals("1")) {

            return false;
        }

        return true;
    }

    @Override
    public int setSpeechActivateId(String devAddress, String key) {
        return 0;
    }

    @Override
    public int copyFile(String devAddress, Map<String, String> settingItems) {
        return 0;
    }

    /**
     * 判断是gps坐标
     */
    @Override
    public boolean isCommandReply(String content) {
        if (content == null) {
            return false;
        }
        if (content.contains("msgid") && content.contains("gps")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是卫星坐标
     */
    @Override
    public boolean isSatelliteMessage(String content) {
        if (content == null) {
            return false;
        }
        if (content.contains("msgid") && content.contains("staellite")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * GPS信息解析
     */
    @Override
    public DevGpsBean parseGps(String content) {
        DevGpsBean gpsBean = null;
        if (content == null
                || content.equals("")) {
            return gpsBean;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject.getString("msgid");
            JSONObject info = jsonObject.getJSONObject("info");
            String value = info.getString("value");
            gpsBean = s9_2.t(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gpsBean;
    }

    /**
     * Dual mode gives two entries with the same RTSP address that differ only in label. Single
     * mode gives one unlabeled entry; other modes give none.
     */
    @Override
    public List<PreviewToggleInfo> getPreviewToggleList() {
        List<PreviewToggleInfo> infos = new ArrayList<>();
        if (sensorMode == 0) {
            PreviewToggleInfo info = new PreviewToggleInfo();
            info.setRtsp("rtsp://192.168.169.1:554");
            info.setDesc("");
            infos.add(info);
        } else if (sensorMode == 1) {
            PreviewToggleInfo info = new PreviewToggleInfo();
            info.setRtsp("rtsp://192.168.169.1:554");
            info.setDesc(context.getString(R.string.front_sensor));

            PreviewToggleInfo info2 = new PreviewToggleInfo();
            info2.setRtsp("rtsp://192.168.169.1:554");
            info2.setDesc(context.getString(R.string.back_sensor));

            infos.add(info);
            infos.add(info2);
        }
        return infos;
    }

    @Override
    public boolean isSendLogEnabled() {
        return false;
    }

    @Override
    public int switchWorkMode(String recordIp) {
        return 0;
    }

    /**
     * 重新获取设备信息后返回当前摄像头id
     */
    @Override
    public int findCameraId(String path) {
        if (fetchDeviceAttr(path, new DeviceAttr()) == 0) {
            return curCamId;
        }
        return 0 - 1;
    }

    @Override
    public int[] getAspectRatio() {
        return new int[]{16, 9, 16, 9};
    }

    @Override
    public int unregister(String param0, String param1) {
        // 7 s timeout; the request leaves the recorder mode that register entered.
        HttpResult result = HttpUtil.executeRequest(getBaseUrl(null) + "/app/exitrecorder", 7000);
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            Logger2.info("EeasytechProtocol", "退出注册成功");
            return 0;
        }
        Logger2.info("EeasytechProtocol", "退出注册失败");
        return 0 - 1;
    }

    /**
     * Any HTTP 200 from the recording-duration query counts as a live connection.
     */
    @Override
    public boolean sendHeartbeat() {
        HttpResult result = HttpUtil.request("http://192.168.169.1/app/getrecduration");

        if (result.statusCode == 200) {
            m_2.g(StringBuilderUtil.of("eeasytech 心跳发送成功 "), result.body, "EeasytechProtocol");
        }

        return result.statusCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Takes the first 14 characters plus ".TXT"; a shorter name throws
     * StringIndexOutOfBoundsException.
     */
    @Override
    public String toTxtFileName(String videoFileName) {
        String gpsFileName = videoFileName.substring(0, 14) + ".TXT";
        return gpsFileName;
    }

    /**
     * Uses the context argument rather than the field. An empty file gives null; lines that can't
     * be parsed are skipped, and each kept point has its latitude and longitude replaced by
     * CoordConverter's result.
     */
    @Override
    public List<DevGpsBean> readGpsPoints(Context context, String filePath) {
        String txtContent = DeviceUtils.readTextFile(filePath);
        if (TextUtils.isEmpty(txtContent)) {
            Log.e("EeasytechProtocol", "没有从txt里读到gps");
            return null;
        }
        Logger2.info("EeasytechProtocol", " txtContent " + txtContent);
        String lines[] = txtContent.split("\n");
        if (lines.length < 1) {
            Log.e("EeasytechProtocol", "分割txt里的数据失败 " + txtContent);
            return null;
        }
        Logger2.info("EeasytechProtocol", " txtContent 分割出了 " + lines.length);

        List<DevGpsBean> list = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            DevGpsBean dgb = s9_2.t(lines[i]);
            if (dgb != null) {

                LatLng latLng = CoordConverter.convert(context,
                        dgb.getLatitude(), dgb.getLongitude());
                dgb.setLongitude(latLng.longitude);
                dgb.setLatitude(latLng.latitude);

                list.add(dgb);
            }
        }
        return list;
    }

    /**
     * Matches the span of 49 that getFileList requests per page.
     */
    @Override
    public int getPageSize() {
        return 49;
    }

    /**
     * Puts the device into recorder mode; unregister sends the matching exit request.
     */
    @Override
    public int register(String param0, String param1) {
        HttpResult result = HttpUtil.request("http://192.168.169.1/app/enterrecorder");
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            Logger2.info("EeasytechProtocol", "注册成功");
            return 0;
        }
        Logger2.error("EeasytechProtocol", "注册失败 statusCode " + result.statusCode);
        return 0 - 1;
    }
}
