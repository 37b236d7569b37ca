/*
 * Declares the requests the app can make to a dashcam. These cover disconnect and release,
 * heartbeat, work mode and parameters, the Wi-Fi name and password, SD and eMMC storage and
 * formatting, file listing, copying and deletion, GPS parsing and capabilities. Many calls take
 * the camera's IP address as their first argument, and many return an int.
 */
package protocol;

import android.content.Context;

import app.device.IndexHolder;

import com.prirolix.mapoper.Bean.DevGpsBean;
import com.selnelor.cameralib.bean.PlayerInfo;
import com.selnelor.cameralib.device.bean.CommCapability;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.device.bean.FileDir;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.device.bean.SdInfo;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * One camera family's requests (HiDvrProtocol, MstartDvrProtocol, EeasytechProtocol, SmDvrProtocol);
 * CameraDevice.switchProtocol picks one by the camera's subnet.
 */
public interface DeviceProtocol {
    void disconnect();
    void release();
    void resetFactory(String ip);
    void setDeviceType(int type);
    boolean sendHeartbeat();
    boolean hasStorage();
    boolean isSendLogEnabled();
    boolean isImageFile(String name);
    boolean isNonVideo(String name);
    /**
     * Both classify one incoming message string; parseGps also takes a message and yields a
     * DevGpsBean.
     */
    boolean isCommandReply(String message);
    boolean isSatelliteMessage(String message);
    boolean downloadDeviceLog(String localFolder);
    int getPageSize();
    int getDeviceMode();
    int getErrorCode();
    int getDefaultPort();
    int getSwitchMode();
    int getDirFileCount();
    int prepare();
    int refresh();
    int switchCamera(int index);
    int[] getAspectRatio();
    long parseNameTime(String fileName);
    int getWorkMode(String ip, Map<String, String> map);
    int copyFile(String path, Map<String, String> map);
    int getFileInfo(String ip, String url, FileItem fileItem);
    int setWifiNameAndPassword(String ip, String ssid, String password);
    int setParamValue(String ip, String workMode, String key, String value);
    /**
     * Fills the caller's list instead of returning one. The camera, file-type and storage tags
     * pick the files, start and end bound the range, and refreshType is passed along with them.
     */
    int getFileList(String ip, String cameraTag, String fileTypeTag, String storageTag, int start, int end, List<FileItem> list, int refreshType);
    int deleteFile(String ip, String path);
    int setWifiPassword(String ip, String password);
    int setSpeechActivateId(String ip, String body);
    int register(String ip, String phoneIp);
    int unregister(String ip, String phoneIp);
    int formatSdCard(String ip);
    int setWifiName(String ssid);
    int findCameraId(String ip);
    int switchWorkMode(String mode);
    int exitPlayback(String value);
    int getEmmcInfo(SdInfo sdInfo);
    int getSdInfo(String ip, SdInfo sdInfo);
    /**
     * Sends the given calendar's time to the camera at ip.
     */
    int syncTime(String ip, GregorianCalendar calendar);
    int fetchDeviceAttr(String ip, DeviceAttr attr);
    String toTxtFileName(String name);
    String getBaseUrl(String ip);
    String getSdPrompt(String ip);
    String getFileNameFromPath(String path);
    String getSpeechActivateUrl(String ip);
    String fetchUrlContent(String url);
    String getProtocolName();
    String fetchSettingOptions();
    String getDownloadDir();
    String getEmmcPromptInfo();
    String getParamValue(String ip, String key);
    /**
     * Builds a local path from the same three tags that getFileList takes.
     */
    String getLocalPath(String cameraTag, String fileTypeTag, String storageTag);
    DevGpsBean parseGps(String message);
    /**
     * Reads a whole list of points from a file path and needs a Context, while parseGps handles a
     * single message.
     */
    List<DevGpsBean> readGpsPoints(Context context, String path);
    FileItem getCachedFileItem(String url);
    /**
     * Both of these return an IndexHolder instead of an int.
     */
    IndexHolder setRecordSwitch(String ip, String action);
    IndexHolder takePhoto(String ip);
    List<FileDir> getCameraDirs(boolean preview);
    List<FileDir> getFileDirs();
    List getStorageDirs();
    List<PreviewToggleInfo> getPreviewToggleList();
    PlayerInfo getPlayerInfo();
    ArrayList<CommCapability> getCapabilities();
    Boolean isAudioOn(String ip);
    /**
     * getCapabilities lists them all, while this call looks one up by key for the camera at ip.
     */
    CommCapability getCapability(String ip, String key);
}
