/*
 * Runs the camera sync as a fixed chain of steps each time message 70 arrives, keeping its
 * progress in PreviewActivity flags (registered, syncStateCode, syncStarted, firstResume,
 * syncDone) so one-off steps are skipped on later passes while the SD and work-mode reads repeat.
 * Results go into the shared CameraDevice from StorageUtils.helper and into PreferenceStore.
 * Screen changes are handed to the UI thread through runOnUiThread or sent to the handler as
 * messages. Every re-post goes through retry, so at most one message 70 waits at a time.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;

import androidx.activity.o_2;
import androidx.fragment.app.y0_2;

import app.preview.actions.CameraFacingUpdater;
import app.preview.actions.HideClockShowControlsTask;
import app.preview.actions.HideOverlayTask;
import app.preview.actions.PreviewRefreshTask;
import app.preview.actions.SdCardCheckUpdater;
import app.preview.actions.SdCardFailUpdater;
import app.preview.actions.ShowControlsTask;
import app.upgrade3.FirmwareUploader;
import camera.CameraDevice;
import com.amap.api.col._3sl.d1;
import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StringUtils;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import config.AutoTestConfig;
import record.RecordController;

import java.util.TreeMap;

/**
 * Runnable holder; id 2 is the preview's sync with the camera, posted on message 70 (the twin of
 * CameraSyncTask.syncStatus for the test screen): register, set the time and ask for the first
 * preview check (message 3), SD status, attributes and firmware check, work state, device type.
 * A failed step re-posts message 70 and ends the pass; the screen's flags let the next pass skip
 * the steps already done. A full pass refreshes the screen (message 1) and re-posts 70 after 5 s.
 */
public final class PreviewSyncTask implements Runnable {
    public final Object target;
    public final int id;

    public PreviewSyncTask(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        // Only id 2 does anything; for any other id target is never cast and run returns at once.
        if (id == 2) {
            syncState((PreviewActivity) target);
        }
    }

    /**
     * Removing the pending 70 first keeps a single scheduled pass, and a later call replaces an
     * earlier delay: a 1 s retry after a 5 s one runs in 1 s.
     */
    private static void retry(PreviewActivity a, long delay) {
        a.messageHandler.removeMessages(70);
        a.messageHandler.sendEmptyMessageDelayed(70, delay);
    }

    private static void syncState(PreviewActivity a) {
        CameraDevice device = StorageUtils.helper;
        // A screen that is not resumed ends the loop here with nothing re-posted, so syncing stops
        // until message 70 is sent again.
        if (!a.resumed) {
            return;
        }
        if (!a.registered) {
            // Registration counts only on a 0 result; a failure retries after 1 s, the shortest
            // delay in the chain.
            a.registered = device.getProtocol().register(device.ip, device.deviceId) == 0;
            if (!a.registered) {
                retry(a, 1000L);
                return;
            }
        }
        // Values of 2 or more skip the time step. Each failure counts the code up, so after enough
        // failures the step is given up and later passes go straight on.
        if (a.syncStateCode < 2) {
            if (device.syncTime() != 0) {
                // The first failure still lets the preview start.
                if (++a.syncStateCode == 0) {
                    a.messageHandler.sendEmptyMessage(3);
                }
                retry(a, 2500L);
                return;
            }
            // 10 marks success, so no later pass tries the time again; message 3 then asks for the
            // preview check.
            a.syncStateCode = 10;
            a.messageHandler.sendEmptyMessage(3);
        }
        // A known SD status that is neither being formatted nor in state 2 only needs the preview
        // refreshed. Otherwise the SD info is read again, and the records and camera facing are
        // queried only when that read succeeds.
        if (device.sdStatus != null && !"SDPROMPT_FORMAT_ING".equals(a.extraInfo) && device.sdStatus.getSdState() != 2) {
            a.runOnUiThread(new PreviewRefreshTask(a));
        } else if (device.refreshSdInfo() != 0 || device.sdStatus == null) {
            if (AutoTestConfig.enabled) {
                a.runOnUiThread(new SdCardFailUpdater(a));
            }
            // This failure re-posts 70 yet lets the rest of the pass run, unlike the other failed
            // steps.
            retry(a, 2500L);
        } else {
            device.queryRecords("start");
            // The facing is the camera's report of its current camera: 0 front, 1 back.
            int cam = device.getProtocol().findCameraId(device.deviceId);
            device.settings.value = cam == 0 ? "front" : cam == 1 ? "back" : String.valueOf(cam);
            a.runOnUiThread(new CameraFacingUpdater(a));
        }
        // Its result is unused here; the call at the end repeats it and decides the 5 s re-post.
        a.checkEmmcSdInfo();
        // syncStarted is set only after the attributes read with a 0 result, so a failed read is
        // tried again on the next pass and everything below runs once per connection.
        if (!a.syncStarted) {
            if (device.getDeviceAttr(device.deviceAttr) != 0) {
                retry(a, 2500L);
                return;
            }
            a.syncStarted = true;
            // Without a firmware to offer, the camera's speech-activation state is read (1: it asks).
            if (!checkFirmware(a, device) && a.speechActivateState != -2) {
                a.speechActivateState = d1.r0(device.ip);
            }
            // The stored values come from the attributes just read and the protocol in use, and
            // are written before the protocol-specific steps.
            Context context = a.getApplicationContext();
            PreferenceStore.putValue(context, "local_dev_package", device.deviceAttr.getVersionPackageName());
            PreferenceStore.putValue(context, "local_dev_version", device.deviceAttr.getVersionName());
            PreferenceStore.putValue(context, "local_dev_version_code", device.deviceAttr.getVersionCode());
            PreferenceStore.putValue(context, "local_dev_ssid", StringUtils.unquote(device.remark));
            PreferenceStore.putValue(context, "local_dev_ip", device.ip);
            PreferenceStore.putValue(context, "current_device", device.getProtocol().getProtocolName());
            PreferenceStore.putValue(context, "local_dev_product", device.deviceAttr.getProduct());
            String pkgName = device.deviceAttr.getVersionPackageName();
            // The protocol name picks the follow-up: HimDvr and eeasytechDvr fetch their setting
            // options, HiDvr and fvDvr reset the device, and other names do nothing.
            switch (device.getProtocol().getProtocolName()) {
                case "HimDvr":
                    device.getProtocol().fetchSettingOptions();
                    // An empty package name skips both model checks.
                    if (!TextUtils.isEmpty(pkgName) && o_2.shouldHideTimeWatermark(pkgName, device.deviceAttr.getVersionCode())) {
                        a.runOnUiThread(new HideClockShowControlsTask(a));
                    }
                    if (!TextUtils.isEmpty(pkgName) && o_2.shouldShowRtcTime(pkgName) && AutoTestConfig.enabled) {
                        a.runOnUiThread(new ShowControlsTask(a));
                    }
                    break;
                case "eeasytechDvr":
                    device.getProtocol().fetchSettingOptions();
                    break;
                case "HiDvr":
                    device.resetDevice();
                    if (device.settings.value != null) {
                        a.runOnUiThread(new HideOverlayTask(a));
                    }
                    break;
                case "fvDvr":
                    device.resetDevice();
                    break;
                default:
                    break;
            }
        }
        // Each pass that gets this far refreshes the screen, before the work mode is read.
        a.messageHandler.sendEmptyMessage(1);
        TreeMap<String, String> values = new TreeMap<>();
        String running;
        String emrRecord;
        // The assignments inside the condition run only when the earlier tests pass, so running
        // and emrRecord are set whenever the code below is reached. A failed call or any missing
        // key retries in 2.5 s.
        if (device.getProtocol().getWorkMode(device.ip, values) == -1 || values.get("workmode") == null
                || (running = values.get("running")) == null || (emrRecord = values.get("emrrecord")) == null) {
            retry(a, 2500L);
            return;
        }
        // Without an SD card emergency recording counts as off.
        if ("true".equals(emrRecord) && !(device.sdStatus != null && device.sdStatus.getSdState() == 2)) {
            device.workState = "STATEMNG_EMR_BEGIN";
        } else if ("true".equals(running)) {
            device.workState = "STATEMNG_START";
        } else {
            a.runOnUiThread(new SdCardCheckUpdater(a));
            device.workState = "WORK_STATE_IDLE";
            // The device mode comes from the protocol; modes 2 and 4 are the ones later stored as
            // eMMC cameras.
            int type = device.getProtocol().getDeviceMode();
            // True only when neither SD source reports a state other than 2 and the camera is not
            // mode 2 or 4. For example an sdStatus in state 1 makes it false, which clears
            // workState and retries in 5 s.
            boolean noStorage = (device.sdStatus == null || device.sdStatus.getSdState() == 2)
                    && (device.sdInfo == null || device.sdInfo.getSdState() == 2) && type != 2 && type != 4;
            if (!noStorage) {
                device.workState = null;
                retry(a, 5000L);
                return;
            }
        }
        // The recording state is queried once per screen, on the first pass that reaches a settled
        // work state.
        if (!a.firstResume) {
            RecordController.getInstance().queryRecordState(null);
            a.firstResume = true;
        }
        // Runs once: mode 1 is stored as a double camera, and modes 2 or 4 as an eMMC camera.
        if (!a.syncDone) {
            a.emrFlag = device.checkConnection();
            int deviceType = device.getProtocol().getDeviceMode();
            PreferenceStore.putValue(a.getApplicationContext(), "is_double_camera", deviceType == 1);
            PreferenceStore.putValue(a.getApplicationContext(), "is_emmc_camera", deviceType == 2 || deviceType == 4);
            a.syncDone = true;
            String pkgName = device.deviceAttr.getVersionPackageName();
            String version = device.deviceAttr.getVersionName();
            // Only these two package prefixes, each with its exact version string, get
            // LOW_FPS_REC_TIME set to the close value.
            if (pkgName != null && (pkgName.startsWith("himd.hy320.general.imx335") && "20210909_v1.2".equals(version)
                    || pkgName.startsWith("hime.hy340d.general.imx335") && "20210914_v1.1.2".equals(version))) {
                device.getProtocol().setParamValue(device.ip, null, "LOW_FPS_REC_TIME", a.getString(R.string.mstart_low_fps_duration_close));
            }
        }
        // The periodic 5 s loop continues only while this check holds and the screen is still
        // resumed; otherwise no pass is posted from here.
        if (a.checkEmmcSdInfo() && a.resumed) {
            a.messageHandler.sendEmptyMessage(1);
            retry(a, 5000L);
        }
    }

    /**
     * The stored firmware info is "package&code&url[&path&tip]". A newer firmware of the connected
     * model that is already downloaded is offered until it was declined ("code&shown" in the dialog
     * info); another model clears the firmware red dots. True when that firmware file is there.
     */
    private static boolean checkFirmware(PreviewActivity a, CameraDevice device) {
        // The stored info must hold at least the package and a numeric code; parseInt needs
        // split[1] to be a number.
        Context context = a.getApplicationContext();
        String info = PreferenceStore.getAutoDownloadDevInfo(context);
        String packageName = device.deviceAttr.getVersionPackageName();
        if (TextUtils.isEmpty(info) || packageName == null) {
            return false;
        }
        // For "pkg&120&url&/d/fw.bin&tip" with the same package and a current code of 110,
        // split[3] gives the file fw.bin under the upload folder. If that file exists, the red dot
        // is set and the dialog shows "tip".
        String[] split = info.split("&");
        int devCode = Integer.parseInt(split[1]);
        // A stored code below 100 counts as no firmware.
        if (devCode < 100) {
            return false;
        }
        // A different model clears the red-dot keys and flags, then tells the screen through 5015
        // so it redraws them.
        if (!packageName.equals(split[0])) {
            PreferenceStore.putValue(context, "redbot_dev_version", "");
            PreferenceStore.putIsShown(context, false);
            PreferenceStore.putIsDisplayed(context, false);
            PreferenceStore.putIsHidden(context, false);
            a.messageHandler.sendEmptyMessage(5015);
            return false;
        }
        int currentCode = device.deviceAttr.getVersionCode();
        // No offer when the camera is already at or past the code, when the info has no path part,
        // or when an eeasytechDvr camera is below code 108.
        if (currentCode >= devCode || split.length <= 3
                || device.getProtocol().getProtocolName().equals("eeasytechDvr") && currentCode < 108) {
            return false;
        }
        String fileName = StringUtils.getFileName(split[3]);
        String firmwarePath = FirmwareUploader.getUploadDir(a) + fileName;
        if (!y0_2.k(firmwarePath)) {
            return false;
        }
        o_2.getInstance().markRedBotDot(context, devCode, fileName, packageName);
        a.messageHandler.sendEmptyMessage(5015);
        // Only the second field of the dialog info is read. When empty it is created as
        // "code&false" and the dialog is shown. When it is "true" the dialog is skipped, but the
        // firmware still counts as present.
        String dialogInfo = PreferenceStore.getDevUpgradeDialogInfo(context);
        if (TextUtils.isEmpty(dialogInfo)) {
            PreferenceStore.setDevUpgradeDialogInfo(context, devCode + "&false");
        } else if (Boolean.parseBoolean(dialogInfo.split("&")[1])) {
            return true;
        }
        a.showDevUpgradeDialog(split.length > 4 ? split[4] : "", firmwarePath);
        return true;
    }
}
