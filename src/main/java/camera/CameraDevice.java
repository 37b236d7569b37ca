/*
 * Holds the state of one connected camera (its address, settings, stream choice, SD card status
 * and attributes) and turns calls into device requests through a DeviceProtocol. switchProtocol
 * picks the protocol class from an address prefix or a device type, and getProtocol falls back to
 * a default choice on first use. Most query methods call the protocol of the shared
 * StorageUtils.helper instance rather than this object's own field, passing this object's ip,
 * while getDeviceInfo reads the field directly. setUsbMode skips the protocol and sends its own
 * HTTP request.
 */
package camera;

import android.content.Context;
import android.text.TextUtils;

import app.device.IndexHolder;
import app.device.StringPair;
import app.device.SyncLocks;
import app.device2.SmDvrProtocol;
import app.menu.MstartDvrProtocol;
import app.settings.HiDvrProtocol;
import app.support.AppHelper;

import capability.EeasytechProtocol;

import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.StorageUtils;

import config.DeviceSettings;

import device.http.HttpResult;
import device.http.HttpUtil;

import holder.ContextHolder;

import java.util.GregorianCalendar;
import java.util.TreeMap;

import logging.Logger2;

import protocol.DeviceProtocol;

import solver.IntArrayUtils;

import stream.StreamSetting;

public final class CameraDevice {

  public Logger2 logger = new Logger2();

  public String remark = "";
  /**
   * Every request targets this address; switchProtocol never assigns it, so callers must set it on
   * their own.
   */
  public String ip = "192.168.0.1";
  public String fallbackIp = ip;
  public String deviceId = "";


  public String workState;
  public DeviceSettings settings = new DeviceSettings();
  public StreamSetting streamSetting = new StreamSetting();

  public SdInfo sdInfo;

  /**
   * Created once and then filled in place by refreshSdInfo, and set back to null when a read
   * fails; readWorkStatus reads it to override the emrrecord value.
   */
  public SdInfo sdStatus = null;

  /**
   * switchProtocol tries these type prefixes in order and fills the list on its first call while
   * it is still null.
   */
  public String[] dvrTypes;
  public String[] wifiHeadList;
  //记录设备属性
  public DeviceAttr deviceAttr = new DeviceAttr();
  /**
   * Stays null until switchProtocol or getProtocol runs.
   */
  public DeviceProtocol protocol;

  public CameraDevice(){
    fallbackIp = "192.168.0.1";
    // Only the results 0 and 1 set a starting state; any other value leaves workState null.
    int i = IntArrayUtils.decrement(ContextHolder.getMode());
    if (i == 0) {
      workState = "STATEMNG_STOP";
    } else if (i == 1) {
      workState = "WORK_STATE_IDLE";
    }
  }

  public final int getDeviceAttr (DeviceAttr attr){
    // On -1, deviceAttr keeps its old object; any other result counts as success, and attr itself
    // becomes the new deviceAttr.
    if (-1 == StorageUtils.helper.getProtocol().fetchDeviceAttr(ip, attr)) {
      Logger2.debug("HttpURLConnection", "失败 ");
      return -1;
    }
    this.deviceAttr = attr;
    return 0;
  }

  public final int refreshSdInfo() {
    Logger2.debug("CameraDevice", "获取SD卡状态");
    if (sdStatus == null) {
      sdStatus = new SdInfo();
    }
    if (-1 == StorageUtils.helper.getProtocol().getSdInfo(ip, sdStatus)) {
      // Dropping the object makes the next call start from a fresh SdInfo and tells readWorkStatus
      // that there is no card state.
      sdStatus = null;
      return -1;
    }
    if (sdStatus != null) {
      Logger2.debug("CameraDevice", "获取SD卡状态 已用空间:"+sdStatus.getSdfreespace());
    }
    return 0;
  }

  public final String buildRtspUrl(String paramStr) {
    return "rtsp://" + ip + ":554/livestream/" + paramStr;
  }

  public final int readWorkStatus(StringPair pair) {

    TreeMap<String, String> treeMap = new TreeMap<>();

    if (-1 == StorageUtils.helper.getProtocol().getWorkMode(ip, treeMap)) {
      return -1;
    }
    // The workmode key must be present, but its value is not used; each missing key returns -1,
    // and pair.name may already be set when the emrrecord check fails.
    String str = treeMap.get("workmode");
    if (str == null) {
      return -1;
    }
    str = treeMap.get("running");//是否在录像
    if (str == null) {
      return -1;
    }
    pair.name = str;
    str =treeMap.get("emrrecord");
    if (str == null) {
      return -1;
    }
    pair.value = str;
    SdInfo sd = sdStatus;
    if (sd != null) {
      // An SD card state of 2 forces pair.value to "false", whatever the device reported.
      if (sd.getSdState() == 2) {
        pair.value = "false";
      }
    }
    return 0;
  }

  public final void switchProtocol(String type,String ip) {
    if (dvrTypes == null) {
      dvrTypes = new String[]{"fvDvr", "HiDvr", "HimDvr"};
    }
    for (int i = 0; i < dvrTypes.length; i++) {
      // The first matching prefix wins and goes into the shared SyncLocks.folderName; with no
      // match, the earlier folder name stays in effect.
      if (type.startsWith(dvrTypes[i])) {
        SyncLocks.folderName = dvrTypes[i];
        break;
      }
    }
    String ipSegment;
    // An address with a dot decides the protocol from the text before its last dot, so type then
    // only changes folderName. Otherwise the folder name picks a segment, and it must be non-null,
    // because the string switch dereferences it.
    if(!TextUtils.isEmpty(ip) && ip.contains(".")) {
      ipSegment = ip.substring(0, ip.lastIndexOf("."));
      Logger2.log("切协议 "+SyncLocks.folderName+" ipSegment "+ipSegment);
    } else {
      String name = SyncLocks.folderName;
      switch (name) {
        case "fvDvr":
          Logger2.log("切到升迈协议");
          ipSegment = "192.168.201";
          break;
        // This name and eeasytechDvr are not in the starting dvrTypes, so they are reached only
        // through an earlier folderName; this segment has no case below and ends with the default
        // protocol.
        case "gokeDvr":
          ipSegment = "192.168.233";
          break;
        case "HiDvr":
          Logger2.log("切到海思协议");
          ipSegment = "192.168.0";
          break;
        case "eeasytechDvr":
          ipSegment = "192.168.169";
          break;
        case "HimDvr":
          Logger2.log("切到mstar协议");
          ipSegment = "192.168.1";
          break;
        default:
          Logger2.log("切到默认海思协议");
          ipSegment = "192.168.0";
          break;
      }
    }
    // Any unlisted segment gets HiDvrProtocol.
    switch (ipSegment) {
      case "192.168.0":
        protocol = new HiDvrProtocol(StorageUtils.appContext);
        Logger2.log("Encryption 切到海思协议");
        break;
      case "192.168.1":
        Logger2.log("Encryption 切到mstar协议");
        protocol = new MstartDvrProtocol(StorageUtils.appContext);
        break;
      case "192.168.169":
        protocol = new EeasytechProtocol(StorageUtils.appContext);
        break;
      case "192.168.201":
        protocol = new SmDvrProtocol(StorageUtils.appContext);
        Logger2.log("Encryption 切到升迈协议");
        break;
      default:
        protocol = new HiDvrProtocol(StorageUtils.appContext);
        Logger2.log("Encryption 切到默认海思协议");
        break;
    }

    // Log paths are set up after the new protocol is in place and are skipped when no app context
    // exists yet.
    Context context = StorageUtils.appContext;
    if(context != null) {
      AppHelper.initLogPaths(context);
    }
  }

  public final Boolean checkConnection() {
    // Returns the isAudioOn answer from the shared helper's protocol for this ip.
    return StorageUtils.helper.getProtocol().isAudioOn(ip);
  }

  public final DeviceProtocol getProtocol() {
    if (protocol == null){
      // On first use this picks the HiDvr type and a default address, whose segment selects
      // HiDvrProtocol.
      switchProtocol("HiDvr", "192.168.0.1");
    }
    return protocol;
  }

  public final String getDeviceInfo() {
    // Reads the field directly, so switchProtocol or getProtocol must have run first, or this
    // throws NullPointerException.
    return protocol.getBaseUrl(ip);
  }

  public final boolean isBigStream() {
    StreamSetting streamSetting = this.streamSetting;
    // A null or unknown size is rewritten to "Small" as a side effect, so later reads see a valid
    // value.
    if (streamSetting.size == null) {
      streamSetting.size = "Small";
      return false;
    }
    switch (streamSetting.size) {
      case "Big":
        return true;
      case "Small":
        return false;
      default:
        streamSetting.size = "Small";
        return false;
    }
  }

  public final void resetDevice() {
    StorageUtils.helper.getProtocol().fetchSettingOptions();
  }

  public final IndexHolder queryRecords(String str) {
    return StorageUtils.helper.getProtocol().setRecordSwitch(ip, str);
  }

  public final int syncTime() {
    GregorianCalendar calendar = new GregorianCalendar();
    String ip = this.ip;
    CameraDevice helper = StorageUtils.helper;
    // The calendar carries the local clock's time at the moment of the call.
    if (helper.getProtocol().syncTime(ip, calendar) != 0) {
      int errorCode = helper.getProtocol().getErrorCode();
      // A failure with no recorded error code returns getDefaultPort's value instead, so the
      // failure is not reported as 0.
      if (errorCode == 0) {
        errorCode = helper.getProtocol().getDefaultPort();
      }
      return errorCode;
    }
    return 0;
  }

  public final IndexHolder setUsbMode(String str) {
    String ip = this.ip;
    IndexHolder result = new IndexHolder();
    HttpResult httpResult = HttpUtil.request((String.format("http://%s%s/setusbmode.cgi?&-usbmode=%s",
                                                            ip, "/cgi-bin/hisnet", str)));
    // Success needs status 200 and "Success" in the body; status -1 gives index -1, and any other
    // outcome leaves index at IndexHolder's starting value.
    if (httpResult.statusCode == 200 && httpResult.body.contains("Success")) {
      result.index = 0;
      return result;
    }
    if (httpResult.statusCode == -1) {
      result.index = -1;
    }
    return result;
  }


}
