/*
 * Runs a live-preview screen for a connected camera recorder that also works through a self-test
 * checklist. onCreate sends a broadcast that sets up the device link for the current protocol,
 * binds the views for the current orientation, wires the video player and starts TestManager on
 * the items built by TestItemFactory. Device events arrive as broadcasts in SocketReceiver, which
 * passes self-test items and updates the recording, lock and storage views; Wi-Fi broadcasts and a
 * once-per-second TimerTask update the signal and speed readouts. Much of the UI work goes through
 * PreviewHandler by message code, while blocking camera calls run on new threads or on the photo
 * HandlerThread. State is shared through the activity fields and through the StorageUtils.helper
 * device object, whose workState, sdStatus and sdInfo are reset in onResume and read back by the
 * storage and recording views; selectLayout must run before bindCommandButtons and initPreviewUI
 * because both read the views it binds.
 */
package com.taldeza.dv.activitys.test;

import text.StringBuilderUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.activity.o_2;
import androidx.appcompat.widget.m_2;
import androidx.fragment.app.y0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TestItemAdapter;
import adapter.TestItemDecoration;
import app.activity.PermissionCheckActivity;
import camera.CameraDevice;
import config.AutoTestConfig;
import app.device.DeviceUtils;
import app.device.IndexHolder;
import app.device.StringPair;
import dialog.ProgressDialogFragment;
import logging.Logger2;
import app.map.MapManager;
import status.StatusIndicator;
import com.selnelor.cameralib.utils.PreferenceStore;
import record.RecordController;
import app.selftest.TestItemFactory;
import sync.SyncMessage;
import app.support.AppHelper;
import app.test.TestManager;
import app.test.TestModeEnabler;
import app.wifi2.WifiConnectManager;

import com.amap.api.col._3sl.d1;
import com.amap.api.col._3sl.ToastHelper;
import com.amap.api.col._3sl.w1_2;
import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;
import com.taldeza.dv.activitys.aboutdevice.FirmwareUpgradeEeasytechActivity;
import com.taldeza.dv.activitys.album.AlbumActvity;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;
import com.taldeza.dv.activitys.preview.view.ijk.IjkVideoView;
import com.taldeza.dv.service.MessageService;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import com.prirolix.base.ui.Cicle;
import com.prirolix.mapoper.Bean.DevGpsBean;
import com.prirolix.mapoper.view.DashboardView;
import com.prirolix.mapoper.view.MyMapView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import com.chewei.hicam.R;
import androidx.fragment.app.a_2;
import test.tasks.ActionClickListener;
import test.tasks.AudioToggleTask;
import test.tasks.BackClickListener;
import test.tasks.BeepStatusTask;
import test.tasks.FormatCardClickListener;
import test.tasks.ListResultCallback;
import test.tasks.MapModelSelectListener;
import test.tasks.OpenDebugClickListener;
import test.tasks.PlaybackCompletionListener;
import test.tasks.RtcAttrTask;
import test.tasks.RtcCheckTask;
import test.tasks.RtcJsonCheckTask;
import test.tasks.RtcTestClickListener;
import test.tasks.UpgradeClickListener;
import com.taldeza.dv.activitys.preview.UnregisterThread;
import com.taldeza.dv.activitys.preview.StartRecordingRunnable;
import com.taldeza.dv.activitys.preview.AutoRecordStartRunnable;
import com.taldeza.dv.activitys.preview.TouchConsumingListener;
import app.task.CameraSyncTask;
import app.preview.actions.OfflineMapDialogCallback;
import com.taldeza.dv.activitys.preview.EmmcPromptInfoThread;
import com.taldeza.dv.activitys.preview.PlayerErrorListener;
import com.taldeza.dv.activitys.preview.PlayerPreparedListener;
import com.taldeza.dv.activitys.preview.PromptInfoThread;
import com.taldeza.dv.activitys.preview.StopRecordingThread;

public class TestActivity extends PermissionCheckActivity {
    public static final int PLACEHOLDER_INDEX;
    public ImageView settingsView;
    public ImageView browseFileView;
    public ImageView commandView;
    public ImageView fullScreenView;
    public ImageView fullScreenLandView;
    /**
     * Filled from the default display the first time a landscape bindLayoutViews or a portrait
     * initPreviewUI finds it null, then reused as it is for later portrait sizing.
     */
    public DisplayMetrics screenMetrics;
    public ImageView gpsToggleView;
    public View cameraToggleView;
    public View cameraToggleLandView;
    public TextView toggleCameraText;
    /**
     * Looper thread started in onCreate. The capture button posts its blocking takePhoto call to
     * photoHandler on this thread, and onDestroy quits it.
     */
    public HandlerThread photoThread;
    public ProgressBar progressBar;
    public Handler photoHandler;
    public TextView emrRecordingText;
    public TextView sensorNumText;
    public LinearLayout infoBarLayout;
    public TextView sensorIdText;
    public RelativeLayout commandBarLayout;
    /**
     * Built in onCreate as a 500 ms fade from opaque to clear that reverses and repeats forever.
     * It is attached to videoIcon whenever workState reports recording and cleared when it reports
     * a stop.
     */
    public AlphaAnimation recordBlinkAnimation;
    public WifiManager wifiManager;
    public TextView sdStorageText2;
    public TextView testInfoText;
    public TextView rtcTestText;
    public TextView rtcTimeText;
    public ImageView videoIcon;
    public LinearLayout rtcTimeLayout;
    public ImageView lockIcon;
    public Button debugModeButton;
    public Button uploadButton;
    public Cicle redDotView;
    public RadioGroup codecGroup;
    public IjkVideoView videoView;
    public RadioButton softCodeRadio;
    public FrameLayout videoViewLayout;
    public RadioButton hardCodeRadio;
    public FrameLayout videoViewLayoutFrag;
    public TextView cameraTitleText;
    public FrameLayout videoViewLayoutBottom;
    /**
     * Shows the received-data rate and the RSSI plus 120, e.g. "1.50MB/s 60", written by
     * WifiSpeedTask once per second.
     */
    public TextView mWifiSpeed;
    public View blackView;
    public TableLayout hudView;
    /**
     * Status is set to 4 before live RTSP playback starts and to 6 before startVideoPath plays a
     * file.
     */
    public StatusIndicator viewController;
    /**
     * Created in onStart only when the network-speed preference is on, and cancelled and nulled in
     * onStop, because a cancelled Timer cannot schedule again.
     */
    public Timer speedTimer;
    public SoundPool soundPool;
    public RecyclerView testRecyclerView;
    public ProgressDialogFragment upgradeDialog;
    public TestItemAdapter testAdapter;
    public ProgressDialogFragment speechDialog;
    public TestItemFactory testItemFactory;
    public TextView sdStorageText;
    public ProgressBar sdStorageBar;
    /**
     * Registered in onResume only once the phone is on the camera Wi-Fi, unregistered and nulled
     * in onPause; the null check there covers the case where onResume exited early.
     */
    public WifiStateReceiver wifiStateReceiver;
    public TextView emmcStorageText;
    /**
     * Registered in onCreate and unregistered in onDestroy, so device events reach the activity
     * even while it is paused or stopped.
     */
    public SocketReceiver socketReceiver;
    public ProgressBar emmcStorageBar;
    /**
     * Lives from onStart to onStop. onStart skips registration right after an upgrade or restore,
     * and onStop checks for null to match.
     */
    public DownloadReceiver downloadReceiver;
    public MyMapView mapView;
    public DashboardView dashboardView;
    public TextView promptText;
    public TextView recText;
    public ImageView batteryView;
    public ImageView wifiSignalView;
    /**
     * startIjkPlayer does nothing while this is non-null; no code in this class assigns it.
     */
    public String pendingPlayUrl = null;
    public RelativeLayout fragLandLayout = null;
    public RelativeLayout fragPortLayout = null;
    public RelativeLayout emrRecordingLayout = null;
    public RelativeLayout sdInfoLayout = null;
    public RelativeLayout emmcInfoLayout = null;
    /**
     * Incremented on each onResume and carried across recreation under the "testCount" key in
     * onSaveInstanceState and onRestoreInstanceState.
     */
    public int testCount = 0;
    public boolean pendingFlag = false;
    public boolean emrRecordingShown = false;
    /**
     * Set by showLoading before the overlay is drawn, because message 50 may be delayed, and
     * cleared only when message 40 hides the overlay.
     */
    public boolean loadingActive = false;
    /**
     * Holds the text of the latest showLoading call. isLoadingBlocked compares it with the
     * connecting string to decide whether clicks are refused.
     */
    public String loadingMessage = null;
    public int pendingState = 0;
    /**
     * 1 means portrait and 2 landscape, matching Configuration.ORIENTATION_*. initPreviewUI sets
     * it from the configuration, and back, touch, full-screen and auto-hide logic branch on it.
     */
    public int orientationMode = 1;
    {
        // The handler is created in an instance initializer so it exists before onCreate sends its
        // first messages. Because the activity is constructed on the main thread, the no-argument
        // Handler constructor ties it to the main looper.
        messageHandler = new PreviewHandler(this);
    }
    public HashMap soundIds = null;
    /**
     * Set only when exitPreview finds the connecting overlay active. Message 29 then finishes the
     * activity, and further exitPreview calls return at once.
     */
    public boolean exiting = false;
    /**
     * Cleared in onPause. Message 29 logs and stops short of syncing while it is false.
     */
    public boolean registered = false;
    /**
     * -1 by default. Message 3 turns a value of 1 into -2 when it shows the speech dialog, so the
     * dialog is offered once per activation.
     */
    public int speechState = -1;
    /**
     * True means the info and command bars are currently hidden. toggleControls reads it as the
     * current state and flips it.
     */
    public boolean controlsHidden = true;
    public boolean isWifiReady = false;
    /**
     * sdChecked, syncState and syncing are reset together in onResume before the delayed sync
     * message 70 is sent.
     */
    public boolean sdChecked = false;
    public int syncState = -1;
    public boolean syncing = false;
    /**
     * One instance created in onCreate, so removeCallbacks can cancel the pending auto-hide before
     * each new postDelayed.
     */
    public FullScreenTask fullScreenTask = null;
    /**
     * getRtcTime clears this on its first call, so later calls return at the top.
     */
    public boolean needRtcTime = true;
    public String lastSsid = null;
    public WifiConnectManager wifiConnectManager = null;
    /**
     * Time of the last accepted camera-toggle click; clicks within 1000 ms of it are ignored. -1
     * lets the first click through.
     */
    public long lastCameraClickTime = -1L;
    /**
     * Previous cumulative receive count in KB; -1 marks that no sample has been taken yet since
     * onStart.
     */
    public long lastRxKb = -1L;
    /**
     * Two decimal places, so 1536 KB in one tick shows as "1.50MB/s" and 512 KB as "512.00KB/s".
     */
    public DecimalFormat speedFormat = new DecimalFormat("0.00");
    public Boolean emrFlag;
    public String lastRtcValue;
    public View infoPanel;

    /**
     * Scheduled by onStart at a fixed rate of 1000 ms on the Timer thread. Each tick posts its
     * work to messageHandler so the TextView is changed on the main thread.
     */
    public final class WifiSpeedTask extends TimerTask {
        @Override
        public final void run() {
            TestActivity.this.messageHandler.post(new Runnable() {
                @Override
                public final void run() {
                    TestActivity activity = TestActivity.this;
                    long txBytes;
                    // When the per-UID counter is unsupported (-1) the sample counts as 0;
                    // otherwise the device-wide total received bytes are taken and integer-divided
                    // into KB.
                    if (TrafficStats.getUidRxBytes(activity.getApplicationInfo().uid) == -1L) {
                        txBytes = 0L;
                    } else {
                        txBytes = TrafficStats.getTotalRxBytes() / 1024L;
                    }
                    // The first tick after onStart has no previous sample and reports 0. After
                    // that the value is the difference between ticks, e.g. 5000 KB then 6536 KB
                    // gives 1536 KB for that second.
                    long lastRxKb = activity.lastRxKb < 0 ? 0L : txBytes - activity.lastRxKb;
                    activity.lastRxKb = txBytes;
                    if (activity.mWifiSpeed == null) {
                        Logger2.error("PreviewActivity", "mWifiSpeed == null");
                    } else {
                        // Adding 120 turns a negative dBm reading into a positive figure, e.g. -60
                        // dBm shows as 60.
                        int rssi = ((WifiManager) activity.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getRssi() + 120;
                        TextView mWifiSpeed = activity.mWifiSpeed;
                        StringBuilder sb = new StringBuilder();
                        double d = lastRxKb;
                        String str;
                        // Rates of 1024 KB or more are shown in MB/s, smaller ones in KB/s.
                        if (d >= 1024.0) {
                            str = activity.speedFormat.format(d / 1024.0) + "MB/s";
                        } else {
                            str = activity.speedFormat.format(d) + "KB/s";
                        }
                        Logger2.debug("PreviewActivity", "mWifiSpeed " + str);
                        sb.append(str);
                        sb.append(" ");
                        mWifiSpeed.setText(sb.append(rssi).toString());
                    }
                }
            });
        }
    }

    /**
     * Registered in onResume for RSSI_CHANGED and STATE_CHANGE. It updates the signal icon and
     * handles losing the camera Wi-Fi.
     */
    public final class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WifiInfo connectionInfo = ((WifiManager) TestActivity.this.getApplicationContext().getSystemService("wifi")).getConnectionInfo();
            Logger2.debug("PreviewActivity", "WifiBroadcastReceiver action = " + action);
            // The action is compared with equals on the received string, so an intent without an
            // action would throw here.
            if (action.equals("android.net.wifi.RSSI_CHANGED")) {
                // calculateSignalLevel buckets the RSSI into levels 0 to 4, which select the image
                // level of the signal icon.
                int level = WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 5);
                TestActivity.this.wifiSignalView.setImageLevel(level);
            } else if (action.equals("android.net.wifi.STATE_CHANGE")) {
                // The networkInfo extra is only logged. Whether the link counts as lost is decided
                // by isCameraWifiConnected below.
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                Logger2.debug("PreviewActivity", "networkInfo.getDetailedState = " + networkInfo.getDetailedState());
                TestActivity activity = TestActivity.this;
                int placeholder = TestActivity.PLACEHOLDER_INDEX;
                // On loss, auto-test mode exits at once. Otherwise playback stops, a reconnect
                // overlay is queued for 3 s later, an exit is scheduled as message 55 in 10 s, and
                // WifiConnectManager tries to rejoin. A later broadcast that finds the camera
                // Wi-Fi again removes message 55 and cancels that exit.
                if (!activity.isCameraWifiConnected()) {
                    if (AutoTestConfig.enabled) {
                        ToastHelper.showShort(TestActivity.this.getApplicationContext(), "WIFI\u65ad\u5f00\uff0c\u6b63\u5728\u9000\u51fa...");
                        TestActivity.this.exitPreview();
                        return;
                    }
                    TestActivity.this.stopIjkPlayer();
                    TestActivity activity1 = TestActivity.this;
                    activity1.showLoading(activity1.getString(com.chewei.hicam.R.string.try_reconnect_wifi), 3000L);
                    AppHelper.logPreview("PreviewActivity", "\u8bbe\u5907wifi\u65ad\u5f00 10\u79d2\u5185\u6ca1\u6709\u91cd\u8fde\u5c06\u9000\u51fa " + connectionInfo.getSSID());
                    // Removing the earlier 55 first restarts the 10 s countdown on every loss
                    // broadcast, so only the latest one can end the preview.
                    TestActivity.this.messageHandler.removeMessages(55);
                    TestActivity.this.messageHandler.sendEmptyMessageDelayed(55, 10000L);
                    TestActivity activity2 = TestActivity.this;
                    Objects.requireNonNull(activity2);
                    // Created once and reused for later reconnect attempts.
                    if (activity2.wifiConnectManager == null) {
                        activity2.wifiConnectManager = new WifiConnectManager(TestActivity.this.getApplicationContext());
                    }
                    // remark holds the SSID stored in onCreate, which the platform reports wrapped
                    // in quotes. It passes through StringUtils.unquote before connecting.
                    String ssid = StringUtils.unquote(StorageUtils.helper.remark);
                    TestActivity.this.wifiConnectManager.connect(ssid);
                } else {
                    Logger2.debug("PreviewActivity", "\u6e05\u9664 \u8bbe\u5907wifi\u65ad\u5f00");
                    TestActivity.this.messageHandler.removeMessages(55);
                }
            }
        }
    }

    /**
     * Receives device messages broadcast on the MESSAGE_ACTION registered in onCreate. The "data"
     * extra is the text and "dataType" defaults to 1; type 2 is GPS text and any other type is
     * handled as a device sync message.
     */
    public final class SocketReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A null data extra skips the self-test checks but still reaches the dataType branches
            // below.
            String stringExtra = intent.getStringExtra("data");
            int intExtra = intent.getIntExtra("dataType", 1);
            StringBuilderUtil.log("\u6536\u5230 socket \u4fe1\u606f... ", stringExtra, "TestManager");
            // currentItem is read without a null check. onDestroy unregisters this receiver before
            // TestManager clears currentItem, so it is not null while the receiver is registered.
            if (stringExtra != null) {
                // Each branch passes the running self-test item (and moves on) only when the socket
                // text contains the event expected by the current item. Items are matched by their
                // name (text), so renaming an item stops its event from passing it. A message
                // containing two matching events still advances only once per branch check.
                if (TestManager.getInstance(null).currentItem.text.equals("\u91cd\u529b\u611f\u5e94")) {
                    if (stringExtra.contains("GSENSORMNG_COLLISION")) {
                        TestManager.getInstance(null).finishTest();
                    }
                } else if (TestManager.getInstance(null).currentItem.text.equals("\u6309\u952e:1")) {
                    if (stringExtra.contains("GK_EVENT_KEYMNG_CLICK") && stringExtra.contains("key0")) {
                        TestManager.getInstance(null).finishTest();
                    }
                    if (stringExtra.contains("STATEMNG_TRIGGER")) {
                        TestManager.getInstance(null).finishTest();
                    }
                } else if (TestManager.getInstance(null).currentItem.text.equals("\u6309\u952e:2")) {
                    if (stringExtra.contains("GK_EVENT_KEYMNG_CLICK") && stringExtra.contains("key1")) {
                        TestManager.getInstance(null).finishTest();
                    }
                    if (stringExtra.contains("STATEMNG_EMR_BEGIN")) {
                        TestManager.getInstance(null).finishTest();
                    }
                } else if (TestManager.getInstance(null).currentItem.text.equals("ACC")) {
                    if (stringExtra.contains("GK_EVENT_ACCMNG_POWEROFF")) {
                        TestManager.getInstance(null).finishTest();
                    }
                } else if (TestManager.getInstance(null).currentItem.text.equals("\u58f0\u63a7") && stringExtra.contains("AUDIO")) {
                    TestManager.getInstance(null).finishTest();
                }
            }

            // The self-test checks above run for every dataType; this branch then handles
            // everything except GPS text.
            if (intExtra != 2) {
                // Only a result with what 0 carries a SyncMessage; any other result, or null, is
                // ignored.
                Message syncMsg = d1.K0(stringExtra);
                if (syncMsg != null && syncMsg.what == 0) {
                    TestActivity activity = TestActivity.this;
                    SyncMessage obj = (SyncMessage) syncMsg.obj;
                    int placeholder = TestActivity.PLACEHOLDER_INDEX;
                    Objects.requireNonNull(activity);
                    String mode = obj.mode;
                    String arg1 = obj.arg1;
                    String result = obj.result;
                    String eventId = obj.eventId;
                    String payload = obj.payload;
                    StringBuilder sb = StringBuilderUtil.builder("waycansocket  SyncMsg mode = ", mode, ", arg1 = ", arg1, ", result = ");
                    w1_2.i(sb, result, ", eventid = ", eventId, ", payload = ");
                    Logger2.debug("PreviewActivity", sb.append(payload).toString());
                    // Playback, UVC and USB-storage modes, or a power-off event, leave the preview
                    // for DeviceManagerActivity. 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so
                    // activities above an existing DeviceManagerActivity are closed. Only playback
                    // mode shows a toast first.
                    if ("PLAYBACK".equals(mode) || "STATEMNG_POWEROFF".equals(eventId) || "UVC".equals(mode) || "USB_STORAGE".equals(mode)) {
                        if ("PLAYBACK".equals(mode)) {
                            ToastHelper.showShort(activity, com.chewei.hicam.R.string.playback_mode_no_live_play);
                        }
                        Intent intent1 = new Intent(activity, DeviceManagerActivity.class);
                        intent1.addFlags(67108864);
                        activity.startActivity(intent1);
                    } else {
                        // From here eventId must be non-null; a null one throws
                        // NullPointerException before any state changes.
                        Objects.requireNonNull(eventId);
                        int promptIndex = -1;
                        // Start, stop and EMR events change helper.workState and the recording
                        // indicators only when result is "SUCCESS"; failures leave both as they
                        // were.
                        switch (eventId) {
                            case "STORAGEMNG_DEV_UNPLUGED":
                                // Clearing sdStatus makes updateSdStorage show the no-storage text
                                // on its next run.
                                StorageUtils.helper.sdStatus = null;
                                break;
                            case "STATEMNG_STOP":
                                if ("SUCCESS".equals(result)) {
                                    StorageUtils.helper.workState = "STATEMNG_STOP";
                                    activity.videoIcon.clearAnimation();
                                    activity.videoIcon.setVisibility(8);
                                    activity.recText.setVisibility(8);
                                    break;
                                }
                                break;
                            // workState becomes the EMR state, the lock icon shows, and showPrompt
                            // displays the EMR prompt once until STATEMNG_EMR_END resets
                            // emrRecordingShown.
                            case "STATEMNG_EMR_BEGIN":
                                if ("SUCCESS".equals(result)) {
                                    StorageUtils.helper.workState = "STATEMNG_EMR_BEGIN";
                                    activity.lockIcon.setVisibility(0);
                                    activity.showPrompt(com.chewei.hicam.R.string.emr_recording);
                                    // In auto-test mode the test label turns green; -16711936 is
                                    // 0xFF00FF00, opaque green.
                                    if (AutoTestConfig.enabled) {
                                        activity.sdStorageText2.setText("Gsensor 检测成功");
                                        activity.sdStorageText2.setTextColor(-16711936);
                                    }
                                    break;
                                }
                                break;
                            // workState becomes STATEMNG_START and the blinking record icon and
                            // REC text appear.
                            case "STATEMNG_START":
                                if ("SUCCESS".equals(result)) {
                                    StorageUtils.helper.workState = "STATEMNG_START";
                                    activity.videoIcon.setAnimation(activity.recordBlinkAnimation);
                                    activity.videoIcon.setVisibility(0);
                                    activity.recText.setVisibility(0);
                                    break;
                                }
                                break;
                            // These four storage failures clear sdStatus and rerun
                            // refreshCameraUi, which falls into updateSdStorage's no-storage
                            // branch.
                            case "STORAGEMNG_FS_CHECK_FAILED":
                            case "STORAGEMNG_MOUNT_FAILED":
                            case "STORAGEMNG_DEV_ERROR":
                            case "STORAGEMNG_FS_EXCEPTION":
                                StorageUtils.helper.sdStatus = null;
                                activity.refreshCameraUi();
                                break;
                            // arg1 is handed to AudioToggleTask on a new thread so the network
                            // call stays off the main thread.
                            case "STATEMNG_SETTING":
                                new Thread(new AudioToggleTask(activity, arg1)).start();
                                break;
                            // After the EMR segment ends, recording continues: workState returns
                            // to STATEMNG_START, the lock hides, and emrRecordingShown resets so
                            // the next EMR prompt can appear.
                            case "STATEMNG_EMR_END":
                                if ("SUCCESS".equals(result)) {
                                    StorageUtils.helper.workState = "STATEMNG_START";
                                    activity.videoIcon.setAnimation(activity.recordBlinkAnimation);
                                    activity.videoIcon.setVisibility(0);
                                    activity.recText.setVisibility(0);
                                    activity.lockIcon.setVisibility(4);
                                    activity.emrRecordingShown = false;
                                    break;
                                }
                                break;
                            // A successful trigger shows the saved prompt; any other result shows
                            // unsaved and appends an entry to logException.txt.
                            case "STATEMNG_TRIGGER":
                                if ("SUCCESS".equals(result)) {
                                    activity.showPrompt(com.chewei.hicam.R.string.saved);
                                    break;
                                } else {
                                    activity.showPrompt(com.chewei.hicam.R.string.unsaved);
                                    AppHelper.writeLogFile("PreviewActivity", "拍照异常", "logException.txt");
                                    break;
                                }
                        }
                        // Any eventId starting with "STORAGE", including the cases handled above,
                        // is also mapped from its payload to an SD prompt. A null payload throws
                        // here.
                        if (eventId.startsWith("STORAGE")) {
                            Objects.requireNonNull(payload);
                            // Payload strings map to indexes 0 to 10 and the indexes to string
                            // resources. An unknown payload leaves promptIndex at -1, so no case
                            // matches and the previous sdPromptResId is shown again.
                            switch (payload) {
                                case "SDPROMPT_FORMAT_ING":
                                    promptIndex = 0;
                                    break;
                                case "SDPROMPT_FORMAT_FAILED":
                                    promptIndex = 1;
                                    break;
                                case "SDPROMPT_ERROR_PLUG":
                                    promptIndex = 2;
                                    break;
                                case "SDPROMPT_PROTOCOL_ERROR":
                                    promptIndex = 3;
                                    break;
                                case "SDPROMPT_SPEED_LOW":
                                    promptIndex = 4;
                                    break;
                                case "SDPROMPT_DAMAGED_CHANGE":
                                    promptIndex = 5;
                                    break;
                                case "SDPROMPT_PREPARING":
                                    promptIndex = 6;
                                    break;
                                case "SDPROMPT_NEED_FORMAT":
                                    promptIndex = 7;
                                    break;
                                case "SDPROMPT_BUTT":
                                    promptIndex = 8;
                                    break;
                                case "SDPROMPT_AVAILABLE":
                                    promptIndex = 9;
                                    break;
                                case "SDPROMPT_OUT":
                                    promptIndex = 10;
                                    break;
                            }
                            switch (promptIndex) {
                                case 0:
                                    activity.sdPromptResId = com.chewei.hicam.R.string.sd_prompt_format_ing;
                                    break;
                                case 1:
                                    Logger2.debug("PreviewActivity", " 格式化SD卡 R.string.sd_prompt_format_failed");
                                    activity.sdPromptResId = com.chewei.hicam.R.string.sd_prompt_format_failed;
                                    break;
                                case 2:
                                    activity.sdPromptResId = com.chewei.hicam.R.string.sd_prompt_error_plug;
                                    break;
                                case 3:
                                    activity.sdPromptResId = com.chewei.hicam.R.string.sd_prompt_protocol_error;
                                    break;
                                case 4:
                                    activity.sdPromptResId = com.chewei.hicam.R.string.sd_prompt_speed_low;
                                    break;
                                case 5:
                                    activity.sdPromptResId = com.chewei.hicam.R.string.sd_prompt_damaged_change;
                                    break;
                                case 6:
                                    activity.sdPromptResId = com.chewei.hicam.R.string.sd_prompt_preparing;
                                    break;
                                case 7:
                                    activity.sdPromptResId = com.chewei.hicam.R.string.sd_prompt_need_format;
                                    break;
                                case 8:
                                    activity.sdPromptResId = com.chewei.hicam.R.string.sd_prompt_butt;
                                    break;
                                case 9:
                                    // "Available" stores -1, which showSdPrompt treats as clearing
                                    // the prompt and re-enabling the capture button.
                                    activity.sdPromptResId = -1;
                                    break;
                                // Card removed: the prompt shows, workState is cleared and the
                                // recording indicators hide.
                                case 10:
                                    Logger2.debug("PreviewActivity", "未插SD卡");
                                    activity.sdPromptResId = com.chewei.hicam.R.string.sd_prompt_out;
                                    StorageUtils.helper.workState = null;
                                    activity.videoIcon.clearAnimation();
                                    activity.videoIcon.setVisibility(4);
                                    activity.recText.setVisibility(4);
                                    // Total and free space are set to -1 so updateSdStorage's
                                    // "total > 0" test fails and it shows the no-storage text.
                                    if (StorageUtils.helper.sdStatus != null) {
                                        StorageUtils.helper.sdStatus.setSdtotalspace(-1);
                                        StorageUtils.helper.sdStatus.setSdfreespace(-1);
                                        activity.updateSdStorage();
                                    }
                                    break;
                            }
                            // Runs for every storage event, so the capture button is disabled for
                            // any stored prompt except -1.
                            activity.showSdPrompt(activity.sdPromptResId);
                        }
                    }
                }
            } else if (DeviceUtils.isTopActivity(TestActivity.this, "PreviewActivity")) {
                DevGpsBean bean = StorageUtils.helper.getProtocol().parseGps(stringExtra);
                MapManager.getInstance().updateGps(bean);
            }
        }
    }

    /**
     * Registered from onStart to onStop for the system DOWNLOAD_COMPLETE broadcast.
     */
    public final class DownloadReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The extra defaults to -1 when absent.
            long longExtra = intent.getLongExtra("extra_download_id", -1L);
            Objects.requireNonNull(StorageUtils.helper);
            // Any download id other than 0, including the -1 default, is logged and ignored.
            if (longExtra != 0) {
                Logger2.debug("PreviewActivity", "Not my download file,ignore");
                return;
            }
            File file = new File((String) null);
            String str;
            if (!file.exists()) {
                if (0L == file.length()) {
                    file.delete();
                }
                str = "Snap error";
            } else {
                Logger2.debug("PreviewActivity", "download finish = " + file.getName());
                str = file.getName();
            }
            ToastHelper.showShort(TestActivity.this, str);
            TestActivity activity = TestActivity.this;
            int placeholder = TestActivity.PLACEHOLDER_INDEX;
            Objects.requireNonNull(activity);
        }
    }

    /**
     * Handles UI work by message code on the main looper; several codes re-post themselves as
     * polling loops (3 every 3 s, 66 every 5 s, 70 every 1 s, 90 every 1 s).
     */
    public final class PreviewHandler extends Handler {
        /**
         * Set only in the constructor; handleMessage gives up when the referenced activity has
         * been collected.
         */
        public WeakReference<TestActivity> activityRef = null;

        @Override
        public final void handleMessage(Message message) {
            // Messages still queued after the activity was collected are dropped here. onDestroy
            // also clears the queue.
            TestActivity activity = activityRef.get();
            if (activity == null) {
                Logger2.debug("PreviewActivity", "MsgHandler: weakReference is NULL, gave up handle message");
                return;
            }
            y0_2.j(StringBuilderUtil.newBuilder("msg.what = "), message.what, "PreviewActivity");
            // Codes 0, 1, 2, 3, 5, 6, 7 and 8 are tested one after another in the if-chain; every
            // other code goes to the switch, and codes not listed there do nothing.
            int what = message.what;
            if (what != 0) {
                if (what != 1) {
                    TextView textView;
                    String str;
                    if (what != 2) {
                        // 8 is View.GONE, used below for the black cover and the red dot.
                        int placeholder0 = 8;
                        if (what != 3) {
                            if (what != 5) {
                                if (what != 6) {
                                    if (what != 7) {
                                        if (what != 8) {
                                            switch (what) {
                                                // Re-enables the capture, settings and browse
                                                // buttons.
                                                case 13:
                                                    activity.commandView.setEnabled(true);
                                                    activity.settingsView.setEnabled(true);
                                                    activity.browseFileView.setEnabled(true);
                                                    break;
                                                case 16: {
                                                    int placeholder = TestActivity.PLACEHOLDER_INDEX;
                                                    Intent intent = new Intent(activity, DeviceManagerActivity.class);
                                                    intent.addFlags(67108864);
                                                    activity.startActivity(intent);
                                                    break;
                                                }
                                                // Shows a toast built from the String in
                                                // message.obj.
                                                case 28: {
                                                    String obj1 = (String) message.obj;
                                                    ToastHelper.showShort(TestActivity.this, "\u64ad\u653e" + obj1);
                                                    break;
                                                }
                                                // Synchronizing on the activity keeps the exiting
                                                // check and the URL rebuild together for threads
                                                // that lock the same object.
                                                case 29: {
                                                    m_2.g(StringBuilderUtil.newBuilder("MSG_REFRESH_SENSOR_ID: mCamChnl = "), TestActivity.this.camChannel, "PreviewActivity");
                                                    String curUrl = TestActivity.this.rtspUrl;
                                                    // When a deferred exit is pending (exiting set by
                                                    // exitPreview), this message finishes the activity
                                                    // instead of syncing.
                                                    synchronized (activity) {
                                                        if (activity.exiting) {
                                                            AppHelper.logWarn("PreviewActivity", "1578 \u70b9\u4e86\u8fd4\u56de\u952e\uff0c\u9000\u51fa");
                                                            activity.setResult(0, null);
                                                            activity.finish();
                                                        } else {
                                                            // An empty RTSP URL is rebuilt from camChannel
                                                            // through helper.buildRtspUrl.
                                                            if (TextUtils.isEmpty(curUrl)) {
                                                                AppHelper.logWarn("PreviewActivity", "1578 RtspURL " + curUrl);
                                                                activity.rtspUrl = StorageUtils.helper.buildRtspUrl(activity.camChannel);
                                                            }
                                                            // Syncing requires both the camera Wi-Fi and
                                                            // registered; either missing only logs a warning.
                                                            if (!activity.isCameraWifiConnected()) {
                                                                AppHelper.logWarn("PreviewActivity", "!isConnectDev() return");
                                                            } else if (!activity.registered) {
                                                                AppHelper.logWarn("PreviewActivity", "1578 isRegister\u6ca1\u6709\u6210\u529f\u6ce8\u518c\u4e4b\u524d\u4e0d\u5141\u8bb8\u540c\u6b65");
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                                // Codes 30, 31 and 32 each toast why live view is
                                                // unavailable in that device mode, then return to
                                                // DeviceManagerActivity with
                                                // FLAG_ACTIVITY_CLEAR_TOP.
                                                case 30: {
                                                    ToastHelper.showShort(TestActivity.this, com.chewei.hicam.R.string.playback_mode_no_live_play);
                                                    Intent intent = new Intent(TestActivity.this, DeviceManagerActivity.class);
                                                    intent.addFlags(67108864);
                                                    TestActivity.this.startActivity(intent);
                                                    break;
                                                }
                                                case 31: {
                                                    ToastHelper.showShort(TestActivity.this, com.chewei.hicam.R.string.uvc_mode_no_live_play);
                                                    Intent intent = new Intent(TestActivity.this, DeviceManagerActivity.class);
                                                    intent.addFlags(67108864);
                                                    TestActivity.this.startActivity(intent);
                                                    break;
                                                }
                                                case 32: {
                                                    ToastHelper.showShort(TestActivity.this, com.chewei.hicam.R.string.storage_mode_no_live_play);
                                                    Intent intent = new Intent(TestActivity.this, DeviceManagerActivity.class);
                                                    intent.addFlags(67108864);
                                                    TestActivity.this.startActivity(intent);
                                                    break;
                                                }
                                                // Hides the loading overlay and clears
                                                // loadingActive, which ends isLoadingBlocked.
                                                // loadingMessage keeps its last value.
                                                case 40: {
                                                    TestActivity activity1 = TestActivity.this;
                                                    activity1.loadingActive = false;
                                                    activity1.emrRecordingLayout.setVisibility(8);
                                                    TestActivity.this.progressBar.setVisibility(8);
                                                    View view = TestActivity.this.emrRecordingText;
                                                    view.setVisibility(8);
                                                    break;
                                                }
                                                // Shows the overlay with the text in message.obj.
                                                // showLoading sends this possibly delayed, having
                                                // already set loadingActive and loadingMessage.
                                                case 50: {
                                                    TestActivity activity1 = TestActivity.this;
                                                    activity1.loadingActive = true;
                                                    str = (String) message.obj;
                                                    activity1.emrRecordingLayout.setVisibility(0);
                                                    TestActivity.this.progressBar.setVisibility(0);
                                                    TestActivity.this.emrRecordingText.setVisibility(0);
                                                    textView = TestActivity.this.emrRecordingText;
                                                    textView.setText(str);
                                                    break;
                                                }
                                                // Fires 10 s after WifiStateReceiver saw the camera
                                                // Wi-Fi drop, unless a reconnect removed it first.
                                                case 55: {
                                                    AppHelper.logPreview("PreviewActivity", "\u8bbe\u5907wifi\u65ad\u5f00 \u9000\u51fa");
                                                    TestActivity activity1 = TestActivity.this;
                                                    int placeholder9 = TestActivity.PLACEHOLDER_INDEX;
                                                    activity1.exitPreview();
                                                    break;
                                                }
                                                // Hides the overlay through finishBrowseLoading,
                                                // which also drops any pending show, then removes
                                                // the black cover.
                                                case 60: {
                                                    TestActivity.finishBrowseLoading(TestActivity.this);
                                                    View view = TestActivity.this.blackView;
                                                    view.setVisibility(placeholder0);
                                                    break;
                                                }
                                                // Starts MessageService and checks again in 5 s
                                                // until DeviceUtils reports it running. onResume
                                                // sends the first one.
                                                case 66:
                                                    if (!DeviceUtils.isMessageServiceRunning(TestActivity.this.getApplicationContext())) {
                                                        TestActivity.this.sendStartRunService();
                                                        TestActivity.this.messageHandler.sendEmptyMessageDelayed(66, 5000L);
                                                        break;
                                                    } else {
                                                        break;
                                                    }
                                                // While the phone is off the camera Wi-Fi this
                                                // re-posts itself every 1 s; once on it,
                                                // CameraSyncTask runs on a new thread with argument
                                                // 1. onResume, syncSdState and the camera-id lookup
                                                // also send it after 500 ms or 2500 ms.
                                                case 70: {
                                                    TestActivity activity1 = TestActivity.this;
                                                    int placeholder10 = TestActivity.PLACEHOLDER_INDEX;
                                                    if (!activity1.isCameraWifiConnected()) {
                                                        AppHelper.logPreview("PreviewActivity", "\u4e0d\u662f\u6211\u4eec\u7684\u8bb0\u5f55\u4eea");
                                                        Logger2.debug("PreviewActivity", "73687565 \u4e0d\u662f\u6211\u4eec\u7684\u8bb0\u5f55\u4eea");
                                                        activity1.messageHandler.removeMessages(70);
                                                        activity1.messageHandler.sendEmptyMessageDelayed(70, 1000L);
                                                        break;
                                                    } else {
                                                        AppHelper.writeLogFile("PreviewActivity", "syncState \u7ebf\u7a0b\u5f00\u59cb...", "logAutoRecord.txt");
                                                        new Thread(new CameraSyncTask(activity1, 1)).start();
                                                        break;
                                                    }
                                                }
                                                // RTC check through startRtcCheck, chosen by
                                                // protocol.
                                                case 80:
                                                    TestActivity.startRtcCheck(TestActivity.this);
                                                    break;
                                                // Calls getRtcTime and re-posts itself every second.
                                                // getRtcTime returns at the top after its first
                                                // call, so later ticks only log.
                                                case 90:
                                                    TestActivity.getRtcTime(TestActivity.this);
                                                    TestActivity.this.messageHandler.sendEmptyMessageDelayed(90, 1000L);
                                                    break;
                                                case 110:
                                                    TestActivity.onSettingsClick(TestActivity.this);
                                                    break;
                                                case 120:
                                                    TestActivity.this.lockIcon.setVisibility(4);
                                                    break;
                                                // Toast used when a channel cannot be reached.
                                                case 404:
                                                    ToastHelper.showShort(TestActivity.this, com.chewei.hicam.R.string.no_connect_chamhnl);
                                                    break;
                                                // The red dot follows the stored preference, false
                                                // by default, so it is hidden unless the setting was
                                                // turned on.
                                                case 5015: {
                                                    boolean redPreViewSwitch = (Boolean) PreferenceStore.getValue(TestActivity.this.getApplicationContext(), "redbot_preview_activity_setting", Boolean.FALSE);
                                                    TestActivity.this.redDotView.setVisibility(redPreViewSwitch ? 0 : placeholder0);
                                                    Logger2.debug("PreviewActivity", "redbot \u9884\u89c8\u754c\u9762\u7ea2\u70b9 " + redPreViewSwitch);
                                                    break;
                                                }
                                            }
                                        } else {
                                            // Sent by onConfigurationChanged: rebinds the views of
                                            // the new orientation, reattaches the button
                                            // listeners, then forces the bars visible by setting
                                            // controlsHidden true before toggleControls, which in
                                            // landscape also restarts the 5 s auto-hide.
                                            int placeholder = TestActivity.PLACEHOLDER_INDEX;
                                            activity.selectLayout();
                                            activity.bindCommandButtons();
                                            activity.controlsHidden = true;
                                            activity.toggleControls();
                                            activity.restoreControls();
                                            activity.commandView.setEnabled(true);
                                            activity.settingsView.setEnabled(true);
                                            activity.browseFileView.setEnabled(true);
                                            DashboardView dashboard = activity.dashboardView;
                                            if (dashboard != null) {
                                                dashboard.altitudeView.requestLayout();
                                            }
                                        }
                                    } else {
                                        // Re-applies the default control state through
                                        // restoreControls.
                                        int placeholder = TestActivity.PLACEHOLDER_INDEX;
                                        activity.restoreControls();
                                    }
                                } else {
                                    // EMMC prompt, shown only for device modes 2 and 4: arg1 -1
                                    // clears the text and enables capture, and any other resource
                                    // id is shown after "EMMC:" and disables capture.
                                    TestActivity activity1 = TestActivity.this;
                                    int arg1 = message.arg1;
                                    int placeholder = TestActivity.PLACEHOLDER_INDEX;
                                    Objects.requireNonNull(activity1);
                                    CameraDevice cameraDevice = StorageUtils.helper;
                                    if (cameraDevice.getProtocol().getDeviceMode() == 2 || cameraDevice.getProtocol().getDeviceMode() == 4) {
                                        if (-1 == arg1) {
                                            activity1.promptText.setText("");
                                            activity1.commandView.setEnabled(true);
                                        } else {
                                            activity1.promptText.setText("EMMC:" + activity1.getString(arg1));
                                            activity1.commandView.setEnabled(false);
                                        }
                                        activity1.promptText.setVisibility(0);
                                    }
                                }
                            } else {
                                // Shows the SD prompt whose resource id is in arg1; -1 clears it.
                                TestActivity activity1 = TestActivity.this;
                                int arg1 = message.arg1;
                                int placeholder = TestActivity.PLACEHOLDER_INDEX;
                                activity1.showSdPrompt(arg1);
                            }
                        } else {
                            // Playback watchdog: it removes duplicate 3s, logs the preview state
                            // and signal, then shows the speech dialog while previewing or
                            // restarts the player when not previewing, and re-posts itself in 3 s
                            // whatever happened.
                            CameraDevice cameraDevice = StorageUtils.helper;
                            TestActivity.this.blackView.setVisibility(placeholder0);
                            // Removing queued 3s first keeps a single watchdog chain even if 3 was
                            // sent from more than one place.
                            removeMessages(3);
                            TestActivity activity1 = TestActivity.this;
                            if (activity1.videoView != null) {
                                // The signal text stays empty when the platform returns no
                                // connection info.
                                WifiInfo connectionInfo = activity1.wifiManager.getConnectionInfo();
                                String rssi = "";
                                if (connectionInfo != null) {
                                    StringBuilder sb2 = new StringBuilder();
                                    sb2.append("");
                                    sb2.append(connectionInfo.getRssi() + 120);
                                    rssi = sb2.toString();
                                }
                                String msg = "预览状态 " + (TestActivity.this.videoView.isPreviewing() ? "正在预览" : "不在预览") + " 信号强度 " + rssi;
                                AppHelper.logPreview("PreviewActivity", msg);
                                AppHelper.logTest("PreviewActivity", msg);
                                if (TestActivity.this.videoView.isPreviewing()) {
                                    TestActivity activity2 = TestActivity.this;
                                    // A speechState of 1 is changed to -2 before the dialog shows,
                                    // so later ticks do not open it again. The dialog is built
                                    // once and kept in speechDialog.
                                    if (activity2.speechState == 1) {
                                        activity2.speechState = -2;
                                        if (activity2.speechDialog == null) {
                                            ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(activity2.getString(com.chewei.hicam.R.string.speech_activate), activity2.getString(com.chewei.hicam.R.string.speech_activate_tips),
                                                    activity2.getString(com.chewei.hicam.R.string.cancel), activity2.getString(com.chewei.hicam.R.string.activate_immediately));
                                            activity2.speechDialog = dialog;
                                            dialog.listener = new UpgradeClickListener(activity2);
                                        }
                                        if (!activity2.isFinishing()) {
                                            activity2.speechDialog.show(activity2.getFragmentManager(), null);
                                        }
                                    }
                                } else {
                                    // Losing the camera Wi-Fi is only logged here; the player is
                                    // restarted either way.
                                    if (!TestActivity.this.isCameraWifiConnected()) {
                                        AppHelper.logPreview("PreviewActivity", "\u672a\u8fde\u63a5\u8bb0\u5f55\u4eea");
                                    }
                                    TestActivity.startIjkPlayer(TestActivity.this, true);
                                }
                            } else {
                                AppHelper.logPreview("PreviewActivity", "mVideoView == null");
                                Logger2.error("PreviewActivity", " mVideoView == null ");
                            }
                            // The 3 s cadence continues until onPause, onStop, exitPreview or
                            // onDestroy removes message 3.
                            sendEmptyMessageDelayed(3, 3000L);
                        }
                    } else {
                        // Sent by showPrompt 2 s after each prompt, blanking the text it showed.
                        textView = activity.promptText;
                        str = "";
                        textView.setText(str);
                    }
                } else {
                    // Refreshes camera toggles, recording icons and storage views.
                    int placeholder5 = TestActivity.PLACEHOLDER_INDEX;
                    activity.refreshCameraUi();
                }
            } else {
                // Result of a photo capture: arg1 is the saved or unsaved string id, shown for 2 s
                // by showPrompt.
                TestActivity activity1 = TestActivity.this;
                int arg1 = message.arg1;
                int placeholder = TestActivity.PLACEHOLDER_INDEX;
                activity1.showPrompt(arg1);
            }
            // Every handled code falls through to the base Handler after the specific work above.
            super.handleMessage(message);
        }

        public PreviewHandler(TestActivity activity1) {
            activityRef = new WeakReference<>(activity1);
        }
    }

    /**
     * Posted 5 s after the bars are shown in landscape; it hides both bars and records that they
     * are hidden, so the next tap shows them again.
     */
    public final class FullScreenTask implements Runnable {
        @Override // java.lang.Runnable
        public final void run() {
            Logger2.debug("PreviewActivity", "Set FullScreen");
            TestActivity activity = TestActivity.this;
            activity.controlsHidden = true;
            activity.infoBarLayout.setVisibility(4);
            TestActivity.this.commandBarLayout.setVisibility(4);
        }
    }

    static {
        PLACEHOLDER_INDEX = 0;
    }

    /**
     * Gets RTC time from device
     */
    public static void getRtcTime(TestActivity testActivity) {
        // Runs its body at most once per activity, because needRtcTime is cleared before the
        // protocol switch. If the RTC text already reads "Not Supported", the RTC row hides and
        // queued 90s are removed first. HiDvr reads the time through RtcAttrTask and HimDvr starts
        // BeepStatusTask, both on new threads; other protocols start nothing but still clear the
        // flag.
        Objects.requireNonNull(testActivity);
        Logger2.debug("PreviewActivity", "rtc getRtcTime()");
        if (!testActivity.needRtcTime) {
            Logger2.debug("PreviewActivity", "rtc isGetRtcTime = false");
            return;
        }

        // rtcTimeText is bound only in auto-test mode, so this call relies on that mode being on.
        if (testActivity.rtcTimeText.getText().equals("Not Supported")) {
            Logger2.debug("PreviewActivity", "rtc123 隐藏rtc 时间");
            testActivity.rtcTimeLayout.setVisibility(8);
            testActivity.messageHandler.removeMessages(90);
        }

        testActivity.needRtcTime = false;

        String protocol = StorageUtils.helper.getProtocol().getProtocolName();
        Objects.requireNonNull(protocol);
        // A null protocol name throws before the switch; unmatched names fall through without
        // starting a thread.
        switch (protocol) {
            case "HiDvr":
                Logger2.debug("PreviewActivity", "获取RTC时间");
                new Thread(new RtcAttrTask(testActivity)).start();
                break;
            case "HimDvr":
                new Thread(new BeepStatusTask(testActivity)).start();
                break;
        }
    }

    public final boolean isCameraWifiConnected() {
        // Each failed check logs its reason and falls through to logTest and false; true is
        // returned only when supplicant state is COMPLETED and the quote-stripped SSID passes
        // StringUtils.isFilteredDevice.
        WifiInfo currentInfo = this.wifiManager.getConnectionInfo();
        String log;
        if (currentInfo == null) {
            log = "currentInfo == null";
            Logger2.error("PreviewActivity", log);
        } else if (TextUtils.isEmpty(currentInfo.getBSSID())) {
            log = "getBSSID == null";
            Logger2.error("PreviewActivity", log);
        } else if (TextUtils.isEmpty(currentInfo.getSSID())) {
            log = "getSSID == null";
            Logger2.error("PreviewActivity", log);
        } else if (currentInfo.getSupplicantState() == null) {
            log = "getSupplicantState == null";
            Logger2.error("PreviewActivity", log);
        } else if (currentInfo.getBSSID().equals("00:00:00:00:00:00")) {
            log = "getBSSID().equals(\"00:00:00:00:00:00\")";
            Logger2.error("PreviewActivity", log);
        } else if (currentInfo.getSupplicantState().equals(SupplicantState.COMPLETED)) {
            // The platform reports SSIDs in quotes, so every quote is removed before the name
            // check.
            String name = currentInfo.getSSID().replace("\"", "");
            if (StringUtils.isFilteredDevice(name)) {
                Logger2.debug("PreviewActivity", "check wifi success !");
                return true;
            }
            Logger2.error("PreviewActivity", StringBuilderUtil.newBuilder("not CameraWifi ").append(currentInfo.getSSID()).toString());
            log = "not CameraWifi " + currentInfo.getSSID();
        } else {
            log = "not SupplicantState.COMPLETED";
            Logger2.error("PreviewActivity", log);
        }
        AppHelper.logTest("PreviewActivity", log);
        return false;
    }

    /**
     * Prompt text comes from a string resource, and -1 means no prompt.
     */
    public final void showSdPrompt(int stringRes) {
        // When a_2.e returns true for "fvDvr" the prompt and the capture button are left
        // untouched.
        if (androidx.fragment.app.a_2.e(StorageUtils.helper, "fvDvr")) {
            return;
        }
        // -1 clears the text and enables capture; any other id shows that text and disables
        // capture. The prompt view is made visible in both cases.
        if (-1 == stringRes) {
            this.promptText.setText("");
            this.commandView.setEnabled(true);
        } else {
            this.promptText.setText(stringRes);
            this.commandView.setEnabled(false);
        }
        this.promptText.setVisibility(0);
    }

    public final void showUpgradeDialog(String message, String firmware) {
        // The dialog and its listeners are built only on the first call. Later calls show the
        // cached instance with the message and firmware given the first time.
        if (upgradeDialog == null) {
            ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(getString(com.chewei.hicam.R.string.dev_upgrade_title), message, getString(com.chewei.hicam.R.string.cancel),
                    getString(com.chewei.hicam.R.string.update_immediately));
            upgradeDialog = dialog;
            dialog.listener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TestActivity activity = TestActivity.this;
                    int placeholder = TestActivity.PLACEHOLDER_INDEX;
                    // The confirm button does nothing while the connecting overlay blocks clicks
                    // or while the waiting overlay is already visible, so repeated taps do not
                    // start a second upgrade thread.
                    if (activity.isLoadingBlocked(true)) {
                        return;
                    }
                    if (TestActivity.this.progressBar.getVisibility() == 0 && TestActivity.this.emrRecordingText.getText().toString().equals(TestActivity.this.getString(com.chewei.hicam.R.string.waiting))) {
                        return;
                    }
                    Logger2.debug("PreviewActivity", "固件升级 Click 显示加载");
                    TestActivity activity1 = TestActivity.this;
                    activity1.showLoading(activity1.getString(com.chewei.hicam.R.string.waiting), 0L);
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            // Runs on a new thread because reading the work status and stopping
                            // recording are device calls.
                            StringPair stringPair = new StringPair();
                            CameraDevice dvr = StorageUtils.helper;
                            dvr.readWorkStatus(stringPair);
                            // A status value of "true" marks the device as in EMR recording; then
                            // recording is not stopped and no upgrade page opens.
                            if ("true".equals(stringPair.value)) {
                                dvr.workState = "STATEMNG_EMR_BEGIN";
                            }
                            // Recording must stop with index 0 before the upgrade page opens; any
                            // other index leaves the user on this screen.
                            if (!"STATEMNG_EMR_BEGIN".equals(dvr.workState)) {
                                IndexHolder stopResult = dvr.queryRecords("stop");
                                AppHelper.writeLogFile("PreviewActivity", "停止录像，准备进入语音激活页面", "logAutoRecord.txt");
                                // The waiting overlay shown before the thread started is not
                                // hidden along this path.
                                if (stopResult.index == 0) {
                                    AppHelper.writeLogFile("PreviewActivity", "停止录像成功，进入语音激活页面", "logAutoRecord.txt");
                                    String type = dvr.getProtocol().getProtocolName();
                                    Objects.requireNonNull(type);
                                    Intent intent;
                                    // eeasytechDvr goes to FirmwareUpgradeEeasytechActivity with
                                    // the local firmware path as "localDevPath"; every other
                                    // protocol goes to AboutDeviceActivity. Both intents carry
                                    // isFromMain true.
                                    if (!type.equals("eeasytechDvr")) {
                                        intent = new Intent(TestActivity.this, AboutDeviceActivity.class);
                                    } else {
                                        intent = new Intent();
                                        intent.setClass(TestActivity.this, FirmwareUpgradeEeasytechActivity.class);
                                        intent.putExtra("localDevPath", firmware);
                                    }
                                    intent.putExtra("isFromMain", true);
                                    TestActivity.this.startActivity(intent);
                                }
                            }
                        }
                    }).start();
                }
            };
            // Cancel stores the declined code so the same firmware is not offered again.
            dialog.cancelListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A non-numeric part before the first "&" makes parseInt throw
                    // NumberFormatException.
                    String firmwareInfo = PreferenceStore.getDevUpgradeDialogInfo(TestActivity.this.getApplicationContext());
                    if (TextUtils.isEmpty(firmwareInfo)) {
                        Logger2.debug("PreviewActivity", "固件升级 本地下载固件信息为空");
                        return;
                    }
                    // The stored info is "code&shown", e.g. "205&false" is replaced with "205&true".
                    // Empty info skips the rewrite.
                    int status = Integer.parseInt(firmwareInfo.split("&")[0]);
                    AppHelper.writeLogFile("PreviewActivity", status + " 版本不再弹窗", "logDevUpgrade.txt");
                    String str2 = status + "&true";
                    PreferenceStore.setDevUpgradeDialogInfo(TestActivity.this.getApplicationContext(), str2);
                }
            };
        }
        // Showing a dialog while the activity is finishing would fail, so that case is skipped.
        if (!isFinishing()) {
            upgradeDialog.show(getFragmentManager(), (String) null);
        }
    }

    public final void updateCameraName() {
        CameraDevice cameraDevice = StorageUtils.helper;
        int size = cameraDevice.getProtocol().getPreviewToggleList().size();
        int i = this.camId;
        // camId can be -1 while the device has not yet reported its camera, and it can be out
        // of range if the list shrinks. Both cases leave the title unchanged. An empty description
        // is logged but not shown.
        if (i < size && i != -1) {
            String descStr = ((PreviewToggleInfo) cameraDevice.getProtocol().getPreviewToggleList().get(this.camId)).getDesc();
            if (!TextUtils.isEmpty(descStr)) {
                this.cameraTitleText.setText(descStr);
            }
            StringBuilderUtil.log("切换摄像头 设置文字 ", descStr, "PreviewActivity");
        }
    }

    public final void updateEmmcStorage() {
        // eMMC storage is shown only for device modes 2 and 4; other modes hide the text, the bar
        // and the eMMC layout.
        CameraDevice cameraDevice = StorageUtils.helper;
        int emmcType = cameraDevice.getProtocol().getDeviceMode();
        if (emmcType == 2 || emmcType == 4) {
            this.emmcStorageText.setVisibility(0);
            SdInfo storageInfo = cameraDevice.sdInfo;
            // Usage is drawn only when sdInfo exists, its state is 0 or 1, total space is above 0
            // and free space is not negative; otherwise the bar hides and the no-memory text
            // shows.
            if (storageInfo != null && (storageInfo.getSdState() == 0 || cameraDevice.sdInfo.getSdState() == 1) && cameraDevice.sdInfo.getSdtotalspace() > 0 && cameraDevice.sdInfo.getSdfreespace() >= 0) {
                this.emmcStorageBar.setVisibility(View.VISIBLE);
                RelativeLayout relativeLayout = this.emmcInfoLayout;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                // The bar's range is the total and its progress the used space, e.g. total 32000
                // and free 8000 give progress 24000 of 32000.
                this.emmcStorageBar.setMax(cameraDevice.sdInfo.getSdtotalspace());
                this.emmcStorageBar.setProgress(cameraDevice.sdInfo.getSdtotalspace() - cameraDevice.sdInfo.getSdfreespace());
                // Sizes are divided by 1000 and printed to one decimal, so the same example reads
                // "24.0G/32.0G " followed by the memory label.
                this.emmcStorageText.setText(String.format(StringBuilderUtil.newBuilder("%.1fG/%.1fG ").append(getString(com.chewei.hicam.R.string.memory_storage)).toString(),
                        Float.valueOf((cameraDevice.sdInfo.getSdtotalspace() - cameraDevice.sdInfo.getSdfreespace()) / 1000.0f),
                        Float.valueOf(cameraDevice.sdInfo.getSdtotalspace() / 1000.0f)));
            } else {
                String sdCardInfoErr = "";
                if (cameraDevice.sdInfo == null) {
                    sdCardInfoErr = "emmc sd CAMERA_DEVICE.sdCardInfo == null";
                } else {
                    Logger2.debug("PreviewActivity", "emmc sdState " + cameraDevice.sdInfo.getSdState());
                    Logger2.debug("PreviewActivity", "emmc sdtotalspace " + cameraDevice.sdInfo.getSdtotalspace());
                    sdCardInfoErr = "emmc sdfreespace " + cameraDevice.sdInfo.getSdfreespace();
                }
                Logger2.debug("PreviewActivity", sdCardInfoErr);
                this.emmcStorageBar.setVisibility(View.INVISIBLE);
                this.emmcStorageText.setText(com.chewei.hicam.R.string.no_memory_storage);
            }
            // A new EmmcPromptInfoThread starts on every call in modes 2 and 4, whether or not
            // usage was drawn.
            new EmmcPromptInfoThread(this).start();
            return;
        }
        this.emmcStorageText.setVisibility(View.INVISIBLE);
        this.emmcStorageBar.setVisibility(View.INVISIBLE);
        RelativeLayout relativeLayout2 = this.emmcInfoLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.setVisibility(View.INVISIBLE);
        }
    }

    public final void refreshCameraUi() {
        // Rebuilds camera-toggle and sensor views from the preview channel list, the recording
        // icons from workState, then runs updateSdStorage and updateEmmcStorage. Message 1,
        // storage failures and restoreControls call it.
        CameraDevice device = StorageUtils.helper;
        // At most one channel hides both toggle controls and the sensor id and shows the
        // single-sensor label.
        if (device.getProtocol().getPreviewToggleList().size() <= 1) {
            AppHelper.writeLogFile("PreviewActivity", "不显示切换图标", "doubleCamera.txt");
            View view = this.cameraToggleView;
            if (view != null) {
                view.setVisibility(8);
            }
            View view7 = this.toggleCameraText;
            if (view7 != null) {
                view7.setVisibility(8);
            }
            this.cameraToggleLandView.setVisibility(8);
            this.sensorNumText.setText(getResources().getString(com.chewei.hicam.R.string.dan_sensor));
            this.sensorIdText.setVisibility(4);
        } else {
            AppHelper.writeLogFile("PreviewActivity", "显示切换图标", "doubleCamera.txt");
            View view2 = this.cameraToggleView;
            if (view2 != null) {
                view2.setVisibility(0);
            }
            View view3 = this.toggleCameraText;
            if (view3 != null) {
                view3.setVisibility(0);
            }
            // The landscape toggle button appears only on tablets, even with several channels.
            if (DeviceUtils.isTablet(getApplicationContext())) {
                this.cameraToggleLandView.setVisibility(0);
            } else {
                this.cameraToggleLandView.setVisibility(View.GONE);
            }
            this.sensorNumText.setText(getResources().getString(com.chewei.hicam.R.string.shuang_sensor));
            this.sensorIdText.setVisibility(View.VISIBLE);
            this.cameraTitleText.setVisibility(View.VISIBLE);
            // A camId outside the list, including -1 before it is resolved, leaves the title text
            // unchanged.
            int i = this.camId;
            if (i < device.getProtocol().getPreviewToggleList().size() && i >= 0) {
                String descStr = ((PreviewToggleInfo) device.getProtocol().getPreviewToggleList().get(i)).getDesc();
                this.cameraTitleText.setText(descStr);
            }
        }
        m_2.g(StringBuilderUtil.newBuilder("更新加锁图标 "), device.workState, "PreviewActivity");
        String str = device.workState;
        // A null workState leaves the recording icons as they are; any value other than the EMR or
        // start states, such as "STATEMNG_STOP", hides the blink icon and REC text.
        if (str != null) {
            if (str.equals("STATEMNG_EMR_BEGIN")) {
                this.videoIcon.setAnimation(recordBlinkAnimation);
                this.videoIcon.setVisibility(0);
                this.recText.setVisibility(0);
                this.lockIcon.setVisibility(0);
                // showPrompt displays the EMR prompt only once per EMR segment, so repeated
                // refreshes during one event do not show it again.
                showPrompt(com.chewei.hicam.R.string.emr_recording);
            } else if (str.equals("STATEMNG_START")) {
                this.videoIcon.setAnimation(recordBlinkAnimation);
                this.videoIcon.setVisibility(0);
                this.recText.setVisibility(0);
                this.lockIcon.setVisibility(4);
            } else {
                this.videoIcon.clearAnimation();
                this.videoIcon.setVisibility(View.INVISIBLE);
                this.recText.setVisibility(View.INVISIBLE);
            }
        }

        // The battery image is cleared on every refresh.
        this.batteryView.setImageBitmap(null);
        // Storage views are refreshed last, after the camera and recording state they sit beside.
        updateSdStorage();
        updateEmmcStorage();
    }

    public final void updateSdStorage() {
        // Same validity rule as updateEmmcStorage, but the stored sdStatus is used and the view is
        // gated on the protocol reporting storage.
        CameraDevice cameraDevice = StorageUtils.helper;
        // Without storage the method returns after hiding the views, so the PromptInfoThread at
        // the end does not start.
        if (cameraDevice.getProtocol().hasStorage() == false) {
            this.sdStorageText.setVisibility(View.INVISIBLE);
            this.sdStorageBar.setVisibility(View.INVISIBLE);
            RelativeLayout relativeLayout = this.sdInfoLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.INVISIBLE);
                return;
            }
            return;
        }
        this.sdStorageText.setVisibility(View.VISIBLE);
        // Usage is drawn only for state 0 or 1, total above 0 and free not negative; the -1 sizes
        // set when a card is removed fail this test.
        if (cameraDevice.sdStatus != null && (cameraDevice.sdStatus.getSdState() == 0 || cameraDevice.sdStatus.getSdState() == 1) && cameraDevice.sdStatus.getSdtotalspace() > 0 && cameraDevice.sdStatus.getSdfreespace() >= 0) {
            this.sdStorageBar.setVisibility(View.VISIBLE);
            this.sdStorageBar.setMax(cameraDevice.sdStatus.getSdtotalspace());
            this.sdStorageBar.setProgress(cameraDevice.sdStatus.getSdtotalspace() - cameraDevice.sdStatus.getSdfreespace());
            String suffix = "";
            // eMMC cameras label the card as external storage, both in the usage text and in the
            // no-storage text below.
            if (PreferenceStore.isEmmcCamera(this).booleanValue()) {
                suffix = getString(com.chewei.hicam.R.string.external_storage);
            }
            // Used and total space are divided by 1000 and printed to one decimal, e.g. total
            // 64000 and free 16000 give "48.0G/64.0G ".
            this.sdStorageText.setText(String.format(m_2.e("%.1fG/%.1fG ", suffix), Float.valueOf((cameraDevice.sdStatus.getSdtotalspace() - cameraDevice.sdStatus.getSdfreespace()) / 1000.0f),
                    Float.valueOf(cameraDevice.sdStatus.getSdtotalspace() / 1000.0f)));
        } else {
            String sdCardInfoErr = "";
            if (cameraDevice.sdStatus == null) {
                sdCardInfoErr = "sd CAMERA_DEVICE.sdCardInfo == null";
            } else {
                Logger2.debug("PreviewActivity", StringBuilderUtil.newBuilder(" sdState ").append(cameraDevice.sdStatus.getSdState()).toString());
                Logger2.debug("PreviewActivity", " sdtotalspace " + cameraDevice.sdStatus.getSdtotalspace());
                sdCardInfoErr = " sdfreespace " + cameraDevice.sdStatus.getSdfreespace();
            }
            Logger2.debug("PreviewActivity", sdCardInfoErr);
            this.sdStorageBar.setVisibility(View.INVISIBLE);
            if (PreferenceStore.isEmmcCamera(this)) {
                this.sdStorageText.setText(com.chewei.hicam.R.string.no_external_storage);
            } else {
                this.sdStorageText.setText(com.chewei.hicam.R.string.error_no_sd);
            }
        }
        // A PromptInfoThread starts only when a_2.e returns true for "HimDvr".
        if (androidx.fragment.app.a_2.e(cameraDevice, "HimDvr")) {
            new PromptInfoThread(this).start();
        }
    }

    /**
     * Restore control bars and buttons to default state
     */
    public final void restoreControls() {
        // Each call runs the full refreshCameraUi pass, including the storage updates and the
        // threads they can start.
        refreshCameraUi();
        this.browseFileView.setVisibility(View.VISIBLE);
        ImageView imageView;
        int iconRes;
        // The capture icon follows orientationMode, where 1 is portrait. That value is set in
        // initPreviewUI, so this must run after it.
        if (this.orientationMode == 1) {
            imageView = this.commandView;
            iconRes = com.chewei.hicam.R.drawable.waylink_selector_capture;
        } else {
            imageView = this.commandView;
            iconRes = com.chewei.hicam.R.drawable.waylink_selector_capture_land;
        }
        imageView.setImageResource(iconRes);
        this.settingsView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // Runs when the activity receives the configuration change instead of being recreated.
        super.onConfigurationChanged(configuration);
        Logger2.debug("PreviewActivity", StringBuilderUtil.newBuilder("onConfigurationChanged ").append(configuration.orientation).toString());
        // initPreviewUI sets orientationMode from the new configuration first; restoreControls
        // inside message 8 reads it to pick the capture icon.
        initPreviewUI(configuration);
        // Removing a queued 8 first collapses quick successive rotations into a single rebind.
        this.messageHandler.removeMessages(8);
        messageHandler.sendEmptyMessage(8);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Order matters here: the link-init broadcast is sent first, then views are bound, the
        // player is wired, and finally the self-test list starts running.
        super.onCreate(savedInstanceState);

        Logger2.debug("PreviewActivity", "onCreate");

        AppHelper.logPreview("PreviewActivity", "进入预览界面");

        setContentView(com.chewei.hicam.R.layout.main_test);
        System.currentTimeMillis();

        // 发送广播初始化通信模块
        Intent intent = new Intent("action.communication.init");
        // The protocol name picks the port, address and link type put into the init broadcast.
        CameraDevice cameraDevice = StorageUtils.helper;
        int commType = -1;
        String devName = cameraDevice.getProtocol().getProtocolName();
        Objects.requireNonNull(devName);
        int deviceIndex = -1;
        // The hashCode test only narrows the candidates and equals confirms the match, so an
        // unmatched name keeps deviceIndex -1.
        int hash = devName.hashCode();
        if (hash != -2133382380) {
            if (hash != -1247776797) {
                if (hash == 69690687 && devName.equals("HiDvr")) {
                    deviceIndex = 2;
                }
            } else if (devName.equals("eeasytechDvr")) {
                deviceIndex = 1;
            }
        } else if (devName.equals("HimDvr")) {
            deviceIndex = 0;
        }
        // HimDvr uses port 49142 with an empty address and type 2; eeasytechDvr uses port 5000 and
        // type 4; HiDvr uses port 9002 and type 1. The last two share one fixed address.
        switch (deviceIndex) {
            case 0:
                intent.putExtra("extra_communication_port", 49142);
                intent.putExtra("extra_communication_ip", "");
                commType = 2;
                break;
            case 1:
                intent.putExtra("extra_communication_port", 5000);
                intent.putExtra("extra_communication_ip", "192.168.169.1");
                commType = 4;
                break;
            case 2:
                intent.putExtra("extra_communication_port", 9002);
                intent.putExtra("extra_communication_ip", "192.168.169.1");
                commType = 1;
                break;
        }
        // An unknown protocol sends no init broadcast at all.
        if (commType != -1) {
            AppHelper.logSocket("PreviewActivity", "发送广播 ACTION_COMMUNICATION_INIT 初始化 " + commType);
            intent.putExtra("extra_communication_type", commType);
            sendBroadcast(intent);
        }

        // Test-only views are bound only in auto-test mode; outside it these fields stay null.
        if (AutoTestConfig.enabled) {
            TextView textView = findViewById(com.chewei.hicam.R.id.test1);
            this.sdStorageText2 = findViewById(com.chewei.hicam.R.id.test2);
            this.testInfoText = findViewById(com.chewei.hicam.R.id.test3);
            this.rtcTestText = findViewById(com.chewei.hicam.R.id.testrtc);
            this.uploadButton = findViewById(com.chewei.hicam.R.id.sendTestCmd);
            this.debugModeButton = findViewById(com.chewei.hicam.R.id.goDebugModel);
            // A null protocol name would throw in this string switch; names other than the two
            // listed show no extra views.
            switch (cameraDevice.getProtocol().getProtocolName()) {
                case "HiDvr":
                    this.sdStorageText2.setVisibility(View.VISIBLE);
                    break;
                case "fvDvr":
                    this.rtcTestText.setVisibility(View.VISIBLE);
                    this.uploadButton.setVisibility(View.VISIBLE);
                    break;
            }
            // The RTC test listener is attached for three protocols, but the upload button is made
            // visible only for fvDvr.
            if (androidx.fragment.app.a_2.e(cameraDevice, "HimDvr")
                    || androidx.fragment.app.a_2.e(cameraDevice, "fvDvr")
                    || androidx.fragment.app.a_2.e(cameraDevice, "HiDvr")) {
                this.uploadButton.setOnClickListener(new RtcTestClickListener(this));
            }
            this.debugModeButton.setVisibility(View.VISIBLE);
            this.debugModeButton.setOnClickListener(new OpenDebugClickListener(this));
            // The RTC row is bound only here, and getRtcTime relies on it.
            this.rtcTimeLayout = findViewById(com.chewei.hicam.R.id.rtcTimeLayout);
            this.rtcTimeText = findViewById(com.chewei.hicam.R.id.testrtcTime);
            ((Button) findViewById(com.chewei.hicam.R.id.btnGetRtcTime)).setOnClickListener(new ActionClickListener(this));
        }

        this.infoPanel = findViewById(com.chewei.hicam.R.id.testInfo);
        this.mapView = findViewById(com.chewei.hicam.R.id.mapView);
        this.dashboardView = (DashboardView) findViewById(com.chewei.hicam.R.id.dashboardView);
        this.fullScreenView = (ImageView) findViewById(com.chewei.hicam.R.id.imgFullScreen);
        this.fullScreenLandView = (ImageView) findViewById(com.chewei.hicam.R.id.imgFullScreenLand);
        this.gpsToggleView = (ImageView) findViewById(com.chewei.hicam.R.id.gpsViewToggle);
        this.cameraTitleText = (TextView) findViewById(com.chewei.hicam.R.id.currentCamera);
        this.mWifiSpeed = (TextView) findViewById(com.chewei.hicam.R.id.mWifiSpeed);
        this.videoViewLayout = (FrameLayout) findViewById(com.chewei.hicam.R.id.video_view_layout);
        this.blackView = findViewById(com.chewei.hicam.R.id.blackView);
        this.promptText = (TextView) findViewById(com.chewei.hicam.R.id.tvPrompt);
        this.fragLandLayout = (RelativeLayout) findViewById(com.chewei.hicam.R.id.layoutFragLand);
        this.fragPortLayout = (RelativeLayout) findViewById(com.chewei.hicam.R.id.layoutFragPort);
        this.emrRecordingLayout = (RelativeLayout) findViewById(com.chewei.hicam.R.id.layoutEmrRecording);
        this.progressBar = (ProgressBar) findViewById(com.chewei.hicam.R.id.progressBar);
        this.emrRecordingText = (TextView) findViewById(com.chewei.hicam.R.id.textEmrRecording);
        this.emrRecordingText.setVisibility(View.VISIBLE);
        this.videoIcon = (ImageView) findViewById(com.chewei.hicam.R.id.video_icon);
        this.lockIcon = (ImageView) findViewById(com.chewei.hicam.R.id.lock);
        this.recText = (TextView) findViewById(com.chewei.hicam.R.id.tvRec);
        // Alpha runs from 1 to 0 over 500 ms; a repeat count of -1 is INFINITE and REVERSE fades
        // back in, producing the blink.
        this.recordBlinkAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.recordBlinkAnimation.setDuration(500L);
        this.recordBlinkAnimation.setRepeatCount(-1);
        this.recordBlinkAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        this.videoIcon.setAnimation(this.recordBlinkAnimation);

        View titleBack = findViewById(com.chewei.hicam.R.id.title_back);
        this.redDotView = (Cicle) findViewById(com.chewei.hicam.R.id.redDot);
        titleBack.setOnClickListener(new BackClickListener(this));

        TextView titleContent = (TextView) findViewById(com.chewei.hicam.R.id.title_content);
        // The title shows the stored remark as it is now; a few lines below remark is replaced by
        // the current SSID.
        titleContent.setText(cameraDevice.remark);
        if (cameraDevice.getProtocol().getProtocolName().equals("HimDvr") && !PreferenceStore.isEmmcCamera(this)) {
            ((TextClock) findViewById(com.chewei.hicam.R.id.tv_time)).setVisibility(View.VISIBLE);
        }

        // selectLayout must run first: bindCommandButtons and initPreviewUI use settingsView,
        // commandView and videoViewLayoutFrag, which it binds.
        selectLayout();
        bindCommandButtons();

        // A null configuration makes initPreviewUI read the current one from resources.
        initPreviewUI(null);
        initSoundPool();

        // Message 5015 shows or hides the red dot from the stored preference.
        messageHandler.sendEmptyMessage(5015);

        // The map type from preferences is applied before mapView.onCreate, and the saved bundle
        // is forwarded to the map.
        if (this.mapView != null) {
            Logger2.debug("PreviewActivity", "mapOper mapView.onCreate()");
            int mapType = PreferenceStore.getMapSelect(this);
            this.mapView.setMapType(mapType);
            this.mapView.onCreate(savedInstanceState);
        }

        messageHandler.sendEmptyMessage(5015);
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

        fullScreenTask = new FullScreenTask();
        // getLooper blocks until the started thread has prepared its looper, so photoHandler is
        // ready when it is created.
        photoThread = new HandlerThread("Thread for PHOTO/RECORD CGI");
        photoThread.start();
        photoHandler = new Handler(photoThread.getLooper());

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        this.wifiManager = wifiManager;
        // remark now holds the quoted SSID; WifiStateReceiver unquotes it when reconnecting.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            wifiInfo.getBSSID();
            cameraDevice.remark = wifiInfo.getSSID();
        }
        // Registered here and unregistered only in onDestroy.
        this.socketReceiver = new SocketReceiver();
        IntentFilter intentFilter = new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        registerReceiver(this.socketReceiver, intentFilter);
        // Status 4 is applied twice in a row.
        this.viewController = new StatusIndicator(this);
        this.viewController.setStatus(4);
        this.viewController.setStatus(4);
        this.hudView = (TableLayout) findViewById(com.chewei.hicam.R.id.hud_view);
        this.videoView = (IjkVideoView) findViewById(com.chewei.hicam.R.id.video_view);
        this.videoView.setVisibility(View.VISIBLE);
        this.hudView.setVisibility(PreferenceStore.isShowHud(this) ? 0 : 8);
        // The native player libraries are loaded before any player call. native_profileBegin pairs
        // with native_profileEnd in stopIjkPlayer.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        this.videoView.setHudView(this.hudView);
        // Prepared, completion and error callbacks go to listeners that hold this activity.
        this.videoView.setOnPreparedListener(new PlayerPreparedListener(this));
        this.videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        this.videoView.setOnErrorListener(new PlayerErrorListener(this));

        CameraDevice dvr = StorageUtils.helper;
        Objects.requireNonNull(TestManager.getInstance(this));
        // Test mode is switched on from a new thread because it talks to the device.
        new Thread(new TestModeEnabler()).start();
        this.testItemFactory = new TestItemFactory();
        this.testRecyclerView = findViewById(com.chewei.hicam.R.id.testRecyclerView);
        TestItemAdapter adapter = new TestItemAdapter(this, this.testItemFactory.buildTestItems());
        this.testAdapter = adapter;
        adapter.itemListener = new d1();
        this.testRecyclerView.setAdapter(adapter);
        this.testRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.testRecyclerView.addItemDecoration(new TestItemDecoration(this));
        // The result listener is set before runTests starts so the first item result already
        // reaches ListResultCallback.
        TestManager.getInstance(this).listener = new ListResultCallback(this);
        ((Button) findViewById(com.chewei.hicam.R.id.testFormatTf)).setOnClickListener(new FormatCardClickListener(this));
        // Test items are built again here for TestManager, separately from the call that built the
        // adapter's list.
        TestManager.getInstance(this).runTests(this.testItemFactory.buildTestItems());
    }

    @Override
    public final void onResume() {
        // onResume reloads device state from scratch: it clears workState and storage info,
        // reschedules the sync chain, restarts the service check, and exits if the phone is not on
        // the camera Wi-Fi.
        super.onResume();
        Logger2.debug("PreviewActivity", "onResume");

        boolean isDashboardVisible;
        // The dashboard and its toggle icon follow the stored GPS-view preference each time the
        // screen resumes.
        if (this.dashboardView != null) {
            if (PreferenceStore.isShowGpsView(getApplicationContext())) {
                this.dashboardView.setVisibility(View.VISIBLE);
                isDashboardVisible = true;
            } else {
                this.dashboardView.setVisibility(View.GONE);
                isDashboardVisible = false;
            }
            this.gpsToggleView.setImageResource(isDashboardVisible ? com.chewei.hicam.R.drawable.toggle_gpsview_on : com.chewei.hicam.R.drawable.toggle_gpsview_off);
        }

        // MapManager is rebound to this activity's views and listeners on every resume, then
        // mapView.onResume runs.
        if (this.mapView != null) {
            Logger2.debug("PreviewActivity", "mapOper mapView.onResume()");
            int mapType = PreferenceStore.getMapSelect(getApplicationContext());
            int contentModel = (Integer) PreferenceStore.getValue(getApplicationContext(), "map_content_model", 2);
            MapManager.getInstance().init2(this.mapView, this.dashboardView, this, mapType, contentModel, 1);
            MapManager.getInstance().bindDashboardView(this.dashboardView);
            MapManager.getInstance().offlineMapListener = new OfflineMapDialogCallback(this);
            MapManager.getInstance().contentModelToggleListener = new MapModelSelectListener(this);
            this.mapView.onResume();
            MapManager.getInstance().stop();
        } else {
            Logger2.error("PreviewActivity", "mapView == null");
        }

        // pendingState is cleared on every resume.
        this.pendingState = 0;
        AppHelper.writeLogFile("PreviewActivity", "进入预览界面", "logAutoRecord.txt");
        AppHelper.writeLogFile("PreviewActivity", "进入预览界面", "logUrl.txt");
        // RecordController is marked active here and inactive in onPause.
        RecordController.getInstance().setActive(true);
        final CameraDevice device = StorageUtils.helper;
        String type = device.getProtocol().getProtocolName();
        Objects.requireNonNull(type);
        // For protocols other than HimDvr, camId is looked up on a new thread with findCameraId.
        // HimDvr keeps the current camId and refreshes the title at once.
        if (!type.equals("HimDvr")) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    TestActivity activity = TestActivity.this;
                    int placeholder = PLACEHOLDER_INDEX;
                    Objects.requireNonNull(activity);
                    CameraDevice dvr = StorageUtils.helper;
                    // findCameraId works from the device id; -1 means it could not be determined
                    // yet.
                    activity.camId = dvr.getProtocol().findCameraId(dvr.deviceId);
                    y0_2.j(StringBuilderUtil.newBuilder("摄像头切换 获取到摄像头 "), activity.camId, "PreviewActivity");
                    // A found id refreshes the title on the UI thread; -1 restarts the sync chain
                    // after 2500 ms instead.
                    if (activity.camId != -1) {
                        Logger2.debug("PreviewActivity", StringBuilderUtil.newBuilder("获得 mCamId ").append(activity.camId).toString());
                        activity.runOnUiThread(activity::updateCameraName);
                    } else {
                        activity.messageHandler.removeMessages(70);
                        activity.messageHandler.sendEmptyMessageDelayed(70, 2500L);
                    }
                }
            }).start();
        } else {
            updateCameraName();
        }

        // The player is reset before the watchdog or sync logic starts it again.
        this.videoView.resetPlayer();

        // Clearing these makes the storage and recording views wait for fresh device data from the
        // sync pass instead of showing values from before the pause.
        device.workState = null;
        device.sdStatus = null;
        device.sdInfo = null;
        this.sdChecked = false;
        this.syncState = -1;
        this.syncing = false;
        // Removing 70 before sending it keeps one sync chain, first run 500 ms from now.
        this.messageHandler.removeMessages(70);
        this.messageHandler.sendEmptyMessageDelayed(70, 500L);
        this.isSendStopRecording = false;
        AppHelper.writeLogFile("PreviewActivity", "默认 isSendStopRecording 赋值 false", "logAutoRecord.txt");
        // Right after an upgrade or restore the preview finishes. finish() does not return from
        // this method, so the rest of onResume still runs.
        if (isRecentRecordAction()) {
            finish();
        }

        // testCount rises on every resume and is saved with the instance state.
        this.testCount++;
        // Starts the 5 s MessageService check loop.
        this.messageHandler.sendEmptyMessage(66);

        // The black cover stays until playback is running.
        if (!this.videoView.isPreviewing()) {
            this.blackView.setVisibility(View.VISIBLE);
        }

        // Off the camera Wi-Fi the preview exits and the Wi-Fi receiver is not registered; onPause
        // handles the null receiver.
        if (!isCameraWifiConnected()) {
            Logger2.error("PreviewActivity", "未连接设备");
            exitPreview();
            return;
        }

        // RSSI changes update the signal icon, and state changes drive the disconnect and
        // reconnect handling.
        IntentFilter intentFilter = new IntentFilter("android.net.wifi.RSSI_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        this.wifiStateReceiver = new WifiStateReceiver();
        registerReceiver(this.wifiStateReceiver, intentFilter);

        Logger2.debug("PreviewActivity", "reset FullScreenTask");
        // The auto-hide task is cancelled first, then re-posted only in landscape, so portrait
        // keeps the bars visible.
        this.messageHandler.removeCallbacks(this.fullScreenTask);

        if (this.orientationMode == 2) {
            this.messageHandler.postDelayed(this.fullScreenTask, 5000L);
        }

        // Both bars are shown on every resume whatever state they were in before.
        this.infoBarLayout.setVisibility(View.VISIBLE);
        this.commandBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a photo: it checks storage and the loading state, plays the shutter sound, and runs
     * takePhoto on the photo thread, reporting through message 0.
     */
    private final class CaptureClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            AppHelper.writeLogFile("PreviewActivity", "点击了拍照按钮", "logUrl.txt");
            int placeholder = TestActivity.PLACEHOLDER_INDEX;
            // While the connecting overlay is active the click is refused with a toast.
            if (TestActivity.this.isLoadingBlocked(true)) {
                return;
            }

            // Cameras that are not eMMC refuse the capture only when both storage sources are
            // missing or in state 2, e.g. sdStatus null and sdInfo in state 2 shows the no-card
            // toast.
            if (!PreferenceStore.isEmmcCamera(TestActivity.this.getApplicationContext())) {
                CameraDevice cameraDevice = StorageUtils.helper;
                if (cameraDevice.sdStatus == null || 2 == cameraDevice.sdStatus.getSdState()) {
                    if (cameraDevice.sdInfo == null || 2 == cameraDevice.sdInfo.getSdState()) {
                        ToastHelper.showShort(TestActivity.this, com.chewei.hicam.R.string.no_sd_card);
                        return;
                    }
                }
            }

            CameraDevice cameraDevice = StorageUtils.helper;
            Logger2.debug("PreviewActivity", cameraDevice.sdStatus == null ? "11111 sdCardInfo == null" : StringBuilderUtil.newBuilder("11111 getSdState() ").append(cameraDevice.sdStatus.getSdState()).toString());
            Logger2.debug("PreviewActivity", cameraDevice.sdInfo == null ? "11111 emmcSdCardInfo == null" : StringBuilderUtil.newBuilder("11111 emmc getSdState()").append(cameraDevice.sdInfo.getSdState()).toString());
            // A visible waiting overlay means an earlier action is still running, so the tap is
            // ignored.
            if (TestActivity.this.progressBar.getVisibility() == 0 && TestActivity.this.emrRecordingText.getText().toString().equals(TestActivity.this.getString(com.chewei.hicam.R.string.waiting))) {
                return;
            }

            TestActivity activity1 = TestActivity.this;
            // The waiting overlay appears now and message 40 hides it after 1000 ms, whatever the
            // capture result.
            activity1.showLoading(activity1.getString(com.chewei.hicam.R.string.waiting), 0L);
            TestActivity.delayHideLoading(TestActivity.this, 1000L);
            TestActivity activity = TestActivity.this;
            // If there is no pool yet, the first click builds one and plays no sound.
            if (activity.soundPool == null) {
                activity.initSoundPool();
            } else {
                Logger2.debug("PreviewActivity", "mSoundPool 播放");
                // The sound id comes from the map filled in initSoundPool. Both channels are
                // played at full volume, with priority 0, no loop and rate 1.
                activity.soundPool.play((Integer) activity.soundIds.get("camera_click"), 1.0f, 1.0f, 0, 0, 1.0f);
            }

            // takePhoto blocks on the device, so it runs on the photo HandlerThread and the result
            // comes back to the main thread as message 0.
            TestActivity.this.photoHandler.post(new Runnable() {
                @Override
                public final void run() {
                    CameraDevice cameraDevice = StorageUtils.helper;
                    String str = cameraDevice.deviceId;
                    IndexHolder indexHolder = cameraDevice.getProtocol().takePhoto(str);
                    Message message = TestActivity.this.messageHandler.obtainMessage();
                    message.what = 0;
                    // Index 0 counts as saved; any other index shows the unsaved prompt.
                    message.arg1 = indexHolder.index == 0 ? com.chewei.hicam.R.string.saved : com.chewei.hicam.R.string.unsaved;
                    TestActivity.this.messageHandler.sendMessage(message);
                }
            });
        }
    }

    public final void selectLayout() {
        RelativeLayout selectedLayout;
        // The layout for the current orientation (2 is landscape) is shown and the other hidden;
        // every view field set in bindLayoutViews therefore changes object after a rotation.
        if (getResources().getConfiguration().orientation == 2) {
            this.fragPortLayout.setVisibility(View.GONE);
            this.fragLandLayout.setVisibility(View.VISIBLE);
            this.fullScreenLandView.setVisibility(View.VISIBLE);
            selectedLayout = this.fragLandLayout;
        } else {
            this.fragLandLayout.setVisibility(View.GONE);
            this.fragPortLayout.setVisibility(View.VISIBLE);
            this.fullScreenLandView.setVisibility(View.GONE);
            selectedLayout = this.fragPortLayout;
        }
        // Both orientation layouts stay in the hierarchy; only the visible one becomes the source
        // of the view fields.
        bindLayoutViews(selectedLayout);
    }

    public final void bindLayoutViews(RelativeLayout layout) {
        // Every lookup is scoped to the given layout, so each orientation has its own copies of
        // these views.
        this.videoViewLayoutFrag = (FrameLayout) layout.findViewById(com.chewei.hicam.R.id.video_view_layout_frag);
        this.videoViewLayoutBottom = (FrameLayout) layout.findViewById(com.chewei.hicam.R.id.video_view_layout_bottom);
        this.sdStorageText = (TextView) layout.findViewById(com.chewei.hicam.R.id.tvStorageAvailable);
        this.sdStorageBar = (ProgressBar) layout.findViewById(com.chewei.hicam.R.id.pbStorgeUsageVolume);
        this.emmcStorageText = (TextView) layout.findViewById(com.chewei.hicam.R.id.emmcTvStorageAvailable);
        this.emmcStorageBar = (ProgressBar) layout.findViewById(com.chewei.hicam.R.id.emmcPbStorgeUsageVolume);
        this.batteryView = (ImageView) layout.findViewById(com.chewei.hicam.R.id.ivBatteryCapacity);
        this.wifiSignalView = (ImageView) layout.findViewById(com.chewei.hicam.R.id.ivWifiSignal);
        RelativeLayout cameraToggleButton = layout;
        this.settingsView = (ImageView) cameraToggleButton.findViewById(com.chewei.hicam.R.id.ivSettings);
        this.browseFileView = (ImageView) cameraToggleButton.findViewById(com.chewei.hicam.R.id.ivBrowseFile);
        this.commandView = (ImageView) cameraToggleButton.findViewById(com.chewei.hicam.R.id.ivCommand);
        this.cameraToggleView = cameraToggleButton.findViewById(com.chewei.hicam.R.id.imgCameraToggle);
        this.toggleCameraText = (TextView) cameraToggleButton.findViewById(com.chewei.hicam.R.id.textToggleCamera);
        this.infoBarLayout = (LinearLayout) cameraToggleButton.findViewById(com.chewei.hicam.R.id.layoutInfoBar);
        this.commandBarLayout = (RelativeLayout) cameraToggleButton.findViewById(com.chewei.hicam.R.id.layoutCommandBar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        if (getResources().getConfiguration().orientation == 2) {
            layoutManager.setOrientation(1);
            if (this.screenMetrics == null) {
                this.screenMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(this.screenMetrics);
            }
        } else {
            layoutManager.setOrientation(0);
        }
        this.sensorNumText = (TextView) cameraToggleButton.findViewById(com.chewei.hicam.R.id.sensor_num);
        this.sensorIdText = (TextView) cameraToggleButton.findViewById(com.chewei.hicam.R.id.sensor_id);
        // The sensor id starts hidden; refreshCameraUi shows it only when there is more than one
        // channel.
        this.sensorIdText.setVisibility(View.INVISIBLE);
        // sdInfoLayout and emmcInfoLayout may be null; every use of them checks for null.
        this.sdInfoLayout = (RelativeLayout) cameraToggleButton.findViewById(com.chewei.hicam.R.id.sd_info_layout);
        this.emmcInfoLayout = (RelativeLayout) cameraToggleButton.findViewById(com.chewei.hicam.R.id.emmc_info_layout);

    }

    public final void initSoundPool() {
        // Legacy stream type 3 is AudioManager.STREAM_MUSIC, so the shutter sound follows media
        // volume.
        AudioAttributes build = new AudioAttributes.Builder().setLegacyStreamType(3).build();
        // Up to three sounds can play at once.
        this.soundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(build).build();
        this.soundIds = new HashMap();
        // load is asynchronous; the id is stored at once, but playing it before loading completes
        // may produce no sound.
        this.soundIds.put("camera_click", this.soundPool.load(this, com.chewei.hicam.R.raw.camera_click, 1));
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
                TestActivity.this.soundIds.size();
            }
        });
    }

    @Override
    public final void sendStartRunService() {
        // From API 26 the platform requires startForegroundService for this start, and the service
        // must then call startForeground.
        if (Build.VERSION.SDK_INT >= 26) {
            getApplicationContext().startForegroundService(new Intent(getApplicationContext(), MessageService.class));
        } else {
            getApplicationContext().startService(new Intent(getApplicationContext(), MessageService.class));
        }
    }

    @Override
    public final void onBackPressed() {
        // The hardware back key is consumed in onKeyDown, which returns true without calling
        // super.
        Logger2.debug("PreviewActivity", "点击了系统返回按钮 ");
        AppHelper.writeLogFile("PreviewActivity", "点击了系统返回按钮", "logUrl.txt");
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // Teardown order: map, handler queue, photo thread, socket receiver, device state,
        // background unregister and record restart, then TestManager is reset.
        Logger2.debug("PreviewActivity", "onDestroy");
        if (this.mapView != null) {
            Logger2.debug("PreviewActivity", "mapOper mapView.onDestroy()");
            this.mapView.onDestroy();
        }
        AppHelper.logPreview("PreviewActivity", "退出预览界面");
        // Clearing every message and callback stops the polling chains and delayed work from
        // touching views after destruction.
        this.messageHandler.removeCallbacksAndMessages(null);
        // quit discards the looper's pending work; the handler's queue is also cleared right
        // after.
        this.photoThread.quit();
        this.photoHandler.removeCallbacksAndMessages(null);
        // Unregistered before TestManager clears currentItem, which SocketReceiver reads without a
        // null check.
        unregisterReceiver(this.socketReceiver);
        this.socketReceiver = null;
        // The device's shared state is left at "WORK_STATE_IDLE" for the next screen.
        StorageUtils.helper.workState = "WORK_STATE_IDLE";
        new UnregisterThread().start();
        SoundPool soundPool = this.soundPool;
        if (soundPool != null) {
            soundPool.release();
        }
        // StartRecordingRunnable runs on a new thread so it is not tied to this activity's
        // lifetime.
        new Thread(new StartRecordingRunnable()).start();
        super.onDestroy();
        // TestManager is a shared instance, so its list, dialog, index, listener, retry count and
        // activity are cleared to avoid carrying this run into the next one.
        TestManager testManager = TestManager.getInstance(this);
        testManager.testItems = null;
        testManager.dialog = null;
        testManager.currentIndex = 0;
        testManager.listener = null;
        testManager.retryCount = 0;
        TestManager.activity = null;
        testManager.currentItem = null;
        // running is left true after the reset.
        testManager.running = true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Whitelisted devices exit, landscape first returns to portrait
        // (1 is SCREEN_ORIENTATION_PORTRAIT), and portrait exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppHelper.logTest("PreviewActivity", "预览页面按了系统返回");
            // Whitelisted devices skip the rotation step and exit straight away.
            if (DeviceUtils.isWhitelistedDevice()) {
                exitPreview();
                return true;
            } else if (this.orientationMode == 2) {
                setRequestedOrientation(1);
                return true;
            } else {
                exitPreview();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        // Pausing stops the map, marks RecordController inactive, drops the Wi-Fi receiver and
        // stops playback along with the sync and watchdog loops.
        super.onPause();
        MapManager.getInstance().stop();
        if (this.mapView != null) {
            Logger2.debug("PreviewActivity", "mapOper mapView.onPause()");
            this.mapView.onPause();
        }
        RecordController.getInstance().setActive(false);
        Logger2.debug("PreviewActivity", "onPause");
        AppHelper.logTest("PreviewActivity", "退出了预览界面");
        WifiStateReceiver wifiStateReceiver = this.wifiStateReceiver;
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
            this.wifiStateReceiver = null;
        }
        // Message 29 refuses to sync until registered is set again.
        this.registered = false;
        stopIjkPlayer();
        // Only the sync (70) and watchdog (3) loops are stopped here; the service check, RTC and
        // pending exit messages stay queued.
        this.messageHandler.removeMessages(70);
        this.messageHandler.removeMessages(3);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the counter saved under the same key in onSaveInstanceState.
        this.testCount = savedInstanceState.getInt("testCount");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.mapView != null) {
            Logger2.debug("PreviewActivity", "mapOper mapView.savedInstanceState()");
            this.mapView.onSaveInstanceState(outState);
        }
        // Uses the same key that onRestoreInstanceState reads.
        outState.putInt("testCount", this.testCount);
    }

    @Override
    public final void onStart() {
        // Starting shows the waiting overlay, registers the download receiver, restores controls
        // and starts the speed timer; all of it is skipped right after an upgrade or restore.
        super.onStart();
        Logger2.debug("PreviewActivity", "onStart");
        // isRecentRecordAction covers 45 s after an upgrade start or 10 s after a restore start;
        // onStop handles the null receiver and timer that this leaves.
        if (isRecentRecordAction()) {
            return;
        }

        // Shown at once (delay 0) and hidden later by message 40 or by finishBrowseLoading.
        showLoading(getString(com.chewei.hicam.R.string.waiting), 0L);
        // A fresh receiver is made on each start, because onStop unregisters and drops the
        // previous one.
        this.downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(this.downloadReceiver, intentFilter);
        // Runs before the first frame, so the capture icon and storage views reflect current
        // state.
        restoreControls();

        if (PreferenceStore.isShowNetworkSpeed(this)) {
            // onStop cancels and nulls the timer, so a new Timer is created here whenever one is
            // needed.
            if (this.speedTimer == null) {
                this.speedTimer = new Timer();
            }
            // Resetting to -1 makes the first tick show 0 instead of the traffic counted while
            // stopped.
            this.lastRxKb = -1L;
            // First tick runs immediately, then every 1000 ms.
            this.speedTimer.scheduleAtFixedRate(new WifiSpeedTask(), 0L, 1000L);
        }
    }

    @Override
    public final void onStop() {
        // Stopping cancels the speed timer, drops the download receiver, cancels auto-hide and the
        // watchdog, and stops playback.
        super.onStop();
        Logger2.debug("PreviewActivity", "onStop");
        Timer timer = this.speedTimer;
        // A cancelled Timer cannot schedule again, so the field is nulled and onStart builds a new
        // one.
        if (timer != null) {
            timer.cancel();
            this.speedTimer = null;
        }
        DownloadReceiver downloadReceiver = this.downloadReceiver;
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            this.downloadReceiver = null;
        }
        // Prevents the auto-hide task from running while the activity is not visible.
        this.messageHandler.removeCallbacks(this.fullScreenTask);
        AppHelper.logTest("PreviewActivity", "关闭播放线程2");
        this.messageHandler.removeMessages(3);
        stopIjkPlayer();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is acted on; every other action is still reported as consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Portrait ignores taps and returns false, so the bars stay as they are.
            if (this.orientationMode == 1) {
                return false;
            }
            // The flag is rebuilt from the actual visibility: visible bars give false, which
            // toggleControls then hides; hidden bars give true, which it shows and follows with
            // restoreControls.
            this.controlsHidden = this.infoBarLayout.getVisibility() != View.VISIBLE;
            toggleControls();
            if (!this.controlsHidden) {
                restoreControls();
            }
        }
        return true;
    }

    public final void toggleControls() {
        // controlsHidden false means the bars are showing, so this branch hides them and records
        // that.
        if (!this.controlsHidden) {
            this.infoBarLayout.setVisibility(View.INVISIBLE);
            this.commandBarLayout.setVisibility(View.INVISIBLE);
            this.controlsHidden = true;
            return;
        }
        this.infoBarLayout.setVisibility(View.VISIBLE);
        this.commandBarLayout.setVisibility(View.VISIBLE);
        this.controlsHidden = false;
        // Each show cancels the pending auto-hide; in landscape it posts a new one for 5 s, so
        // repeated taps keep extending the visible time.
        this.messageHandler.removeCallbacks(this.fullScreenTask);
        if (this.orientationMode == 2) {
            this.messageHandler.postDelayed(this.fullScreenTask, 5000L);
        }
    }

    /**
     * Attaches listeners to the views bound for the current layout; message 8 runs it again after
     * each rotation because the view fields then point at the other layout.
     */
    public final void bindCommandButtons() {
        this.browseFileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger2.debug("PreviewActivity", "ivBrowseFile Click");
                AppHelper.writeLogFile("PreviewActivity", "点击了回放按钮", "logUrl.txt");
                AppHelper.writeLogFile("PreviewActivity", "点击了回放按钮", "logAutoRecord.txt");
                int placeholder = TestActivity.PLACEHOLDER_INDEX;
                // Refused with a toast while the connecting overlay is active.
                if (TestActivity.this.isLoadingBlocked(true)) {
                    return;
                }
                // Starts only when the waiting overlay is not already visible, so a second tap
                // during the stop does not start another thread.
                if (TestActivity.this.progressBar.getVisibility() != 0 || !TestActivity.this.emrRecordingText.getText().toString().equals(TestActivity.this.getString(com.chewei.hicam.R.string.waiting))) {
                    Logger2.debug("PreviewActivity", "ivBrowseFile Click 显示加载");
                    TestActivity activity1 = TestActivity.this;
                    activity1.showLoading(activity1.getString(com.chewei.hicam.R.string.waiting), 0L);
                    TestActivity.delayHideLoading(TestActivity.this, 10000L);
                    // Marks the coming stop as one requested by the app; it is set back to false
                    // if the stop fails.
                    TestActivity.this.isSendStopRecording = true;
                    AppHelper.writeLogFile("PreviewActivity", "准备进入回放线程开始 isSendStopRecording 赋值 true", "logAutoRecord.txt");
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            CameraDevice dvr = StorageUtils.helper;
                            TreeMap<String, String> ret = new TreeMap<>();
                            String str = dvr.deviceId;
                            // getWorkMode fills ret with the device's reply; the EMR value is
                            // trusted only when the call did not return -1 and both "workmode" and
                            // "running" are present.
                            int i = StorageUtils.helper.getProtocol().getWorkMode(str, ret);
                            String emr = "";
                            // A card in state 2 forces the EMR value to "false" even if the device
                            // reports "true".
                            if (-1 != i && ret.get("workmode") != null && ret.get("running") != null) {
                                String emrRecord = ret.get("emrrecord");
                                if (emrRecord != null) {
                                    SdInfo sdStatus = dvr.sdStatus;
                                    // When "emrrecord" is missing, emr stays empty and workState
                                    // is not changed.
                                    emr = sdStatus != null && sdStatus.getSdState() == 2 ? "false" : emrRecord;
                                }
                            }
                            // An EMR reply only updates workState; the stop and album steps below
                            // run either way.
                            if ("true".equals(emr)) {
                                dvr.workState = "STATEMNG_EMR_BEGIN";
                            }
                            "STATEMNG_EMR_BEGIN".equals(dvr.workState);
                            AppHelper.writeLogFile("PreviewActivity", "停止录像，准备进入回放 isSendStopRecording " + TestActivity.this.isSendStopRecording, "logAutoRecord.txt");
                            // Recording must stop with index 0 before the album can open. On
                            // failure, isSendStopRecording is set back to false so the stop is not
                            // treated as one the app requested.
                            if (dvr.queryRecords("stop").index == 0) {
                                AppHelper.writeLogFile("PreviewActivity", "停止录像成功，进入回放", "logAutoRecord.txt");
                                Logger2.debug("PreviewActivity", "暂停录像成功");
                                String type = dvr.getProtocol().getProtocolName();
                                Objects.requireNonNull(type);
                                // After a successful stop some protocols need one more step. HiDvr
                                // in device mode 1 must leave USB mode ("0" must not return index
                                // -1), and one other protocol must switch work mode to "2" with
                                // result 0. On failure the thread returns without opening the
                                // album and isSendStopRecording stays true.
                                if (!type.equals("HiDvr")) {
                                    if (type.equals("novatek") && dvr.getProtocol().switchWorkMode("2") != 0) {
                                        ToastHelper.showShort(TestActivity.this.getApplicationContext(), "error ");
                                        AppHelper.writeLogFile("PreviewActivity", "进入回放线程结束11", "logAutoRecord.txt");
                                        return;
                                    }
                                } else if (dvr.getProtocol().getDeviceMode() == 1) {
                                    if (dvr.setUsbMode("0").index == -1) {
                                        ToastHelper.showShort(TestActivity.this.getApplicationContext(), "暂停USB后拉摄像头失败");
                                        AppHelper.writeLogFile("PreviewActivity", "进入回放线程结束10", "logAutoRecord.txt");
                                        return;
                                    }
                                    Logger2.debug("PreviewActivity", "暂停USB后拉摄像头成功");
                                }
                                // When a_2.e returns true for "fvDvr" the thread waits 3 s before
                                // opening the album.
                                if (androidx.fragment.app.a_2.e(dvr, "fvDvr")) {
                                    try {
                                        Thread.sleep(3000L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // filebrowserType 2 selects the album mode used for this entry
                                // point.
                                Intent intent = new Intent(TestActivity.this, AlbumActvity.class);
                                intent.putExtra("filebrowserType", 2);
                                TestActivity.this.startActivity(intent);
                            } else {
                                TestActivity.this.isSendStopRecording = false;
                                AppHelper.writeLogFile("PreviewActivity", "停止录像失败，isSendStopRecording 赋值 false", "logAutoRecord.txt");
                            }
                            AppHelper.writeLogFile("PreviewActivity", "进入回放线程结束12", "logAutoRecord.txt");
                        }
                    }).start();
                }
            }
        });
        // Capture uses the named listener defined above.
        this.commandView.setOnClickListener(new CaptureClickListener());

        // One listener serves both full-screen buttons, since it decides the direction from
        // orientationMode.
        FullScreenClickListener fullScreenListener = new FullScreenClickListener();
        this.fullScreenView.setOnClickListener(fullScreenListener);
        this.fullScreenLandView.setOnClickListener(fullScreenListener);

        // The landscape toggle is found across the whole content view rather than within the bound
        // layout.
        this.cameraToggleLandView = findViewById(com.chewei.hicam.R.id.imgCameraToggleLand);
        if (this.gpsToggleView != null) {
            this.gpsToggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (TestActivity.this.dashboardView != null) {
                        // The new state is the inverse of the stored preference; it is saved and
                        // applied to both the dashboard and the icon.
                        boolean state = !PreferenceStore.isShowGpsView(TestActivity.this.getApplicationContext());
                        TestActivity.this.dashboardView.setVisibility(state ? View.VISIBLE : View.GONE);
                        PreferenceStore.setShowGpsView(TestActivity.this.getApplicationContext(), state);
                        TestActivity.this.gpsToggleView.setImageResource(state ? com.chewei.hicam.R.drawable.toggle_gpsview_on : com.chewei.hicam.R.drawable.toggle_gpsview_off);
                    }
                }
            });
        }

        // Both camera-toggle buttons share one listener, so its 1-second debounce covers clicks on
        // either.
        CameraToggleClickListener cameraToggleListener = new CameraToggleClickListener();
        this.cameraToggleLandView.setOnClickListener(cameraToggleListener);
        if (this.cameraToggleView != null) {
            this.cameraToggleView.setOnClickListener(cameraToggleListener);
        }
        this.settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TestActivity.onSettingsClick(TestActivity.this);
            }
        });
        this.emrRecordingLayout.setOnTouchListener(new TouchConsumingListener());
        this.codecGroup = (RadioGroup) findViewById(com.chewei.hicam.R.id.radioSexDecode);
        this.softCodeRadio = (RadioButton) findViewById(com.chewei.hicam.R.id.radioSoft);
        this.hardCodeRadio = (RadioButton) findViewById(com.chewei.hicam.R.id.radioHard);
        (PreferenceStore.getDecodeModel(getApplicationContext()).intValue() == 0 ? this.hardCodeRadio : this.softCodeRadio).setChecked(true);
        // The initial radio choice is applied before this listener is attached, so restoring the
        // stored decoder does not restart playback. Decode model 0 is hardware and 1 is software.
        this.codecGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                Context applicationContext;
                Integer decodeType;
                if (checkedId == com.chewei.hicam.R.id.radioSoft) {
                    Logger2.debug("PreviewActivity", "切换软解");
                    AppHelper.logPreview("PreviewActivity", "切换软解");
                    applicationContext = TestActivity.this.getApplicationContext();
                    decodeType = 1;
                    PreferenceStore.setDecodeModel(applicationContext, decodeType);
                } else if (checkedId == com.chewei.hicam.R.id.radioHard) {
                    Logger2.debug("PreviewActivity", "切换硬解");
                    AppHelper.logPreview("PreviewActivity", "切换硬解");
                    // Only the switch to hardware decoding resets the player before the restart.
                    TestActivity.this.videoView.resetPlayer();
                    applicationContext = TestActivity.this.getApplicationContext();
                    decodeType = 0;
                    PreferenceStore.setDecodeModel(applicationContext, decodeType);
                }
                // Any checked id, even one matching neither radio button, restarts playback with a
                // forced stop.
                TestActivity.startIjkPlayer(TestActivity.this, true);
            }
        });
    }

    private class FullScreenClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            AppHelper.writeLogFile("PreviewActivity", StringBuilderUtil.newBuilder("点击了全屏按钮").append(TestActivity.this.orientationMode).toString(), "logUrl.txt");
            // Whitelisted devices exit instead of rotating.
            if (DeviceUtils.isWhitelistedDevice()) {
                TestActivity.this.exitPreview();
            } else if (TestActivity.this.orientationMode == 1) {
                // setRequestedOrientation fixes the screen orientation: 0 is
                // SCREEN_ORIENTATION_LANDSCAPE and 1 is SCREEN_ORIENTATION_PORTRAIT. The resulting
                // configuration change then runs initPreviewUI and message 8.
                TestActivity.this.setRequestedOrientation(0);
            } else {
                TestActivity.this.setRequestedOrientation(1);
            }
        }
    }

    private class CameraToggleClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            // Clicks less than 1000 ms after the last accepted one are dropped.
            long currentTimeMillis = System.currentTimeMillis();
            TestActivity activity = TestActivity.this;
            // Only accepted clicks update lastCameraClickTime, so a burst of taps cannot keep
            // pushing the window forward.
            if (currentTimeMillis - activity.lastCameraClickTime < 1000) {
                return;
            }
            activity.lastCameraClickTime = currentTimeMillis;
            activity.showLoading(activity.getString(com.chewei.hicam.R.string.waiting), 0L);
            TestActivity.delayHideLoading(TestActivity.this, 1000L);
            // camId advances and wraps: with two channels, camId 1 becomes 2 and then 0. A camId
            // of -1 becomes 0.
            int nextIndex = ++TestActivity.this.camId;
            CameraDevice cameraDevice = StorageUtils.helper;
            // The list size is read after the increment, so an index equal to the size wraps to
            // the first channel.
            if (nextIndex >= cameraDevice.getProtocol().getPreviewToggleList().size()) {
                TestActivity.this.camId = 0;
            }
            AppHelper.writeLogFile("PreviewActivity", StringBuilderUtil.newBuilder("切换摄像头 点击切换摄像头按钮 ").append(TestActivity.this.camId).toString(), "logUrl.txt");
            // Mode 0 switches on the app side by playing the other channel's RTSP URL; mode 1 asks
            // the device to switch on a new thread; other modes only change camId.
            int mode = cameraDevice.getProtocol().getSwitchMode();
            // Any mode other than 0 returns before the local title update and player restart at
            // the end.
            if (mode != 0) {
                if (mode == 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CameraDevice dvrCameraDevice = StorageUtils.helper;
                            // A nonzero result means the device did not switch, so camId steps
                            // back to match what is still streaming.
                            if (dvrCameraDevice.getProtocol().switchCamera(TestActivity.this.camId) != 0) {
                                Logger2.debug("PreviewActivity", "切换摄像头 切换失败 ");
                                TestActivity activity1 = TestActivity.this;
                                // Stepping back from 0 gives -1, which wraps to the last channel,
                                // e.g. size - 1 = 1 for two channels.
                                TestActivity.this.camId = activity1.camId - 1;
                                if (TestActivity.this.camId < 0) {
                                    // 回退到最后一个摄像头
                                    TestActivity activity2 = TestActivity.this;
                                    activity2.camId = dvrCameraDevice.getProtocol().getPreviewToggleList().size() - 1;
                                }
                            }
                            // The title refresh runs on the UI thread whether or not the switch
                            // succeeded.
                            TestActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TestActivity activity = TestActivity.this;
                                    int placeholder = PLACEHOLDER_INDEX;
                                    activity.updateCameraName();
                                }
                            });
                        }
                    }).start();
                    return;
                }
                return;
            }
            // In mode 0 the title updates and the player restarts on the new channel without a
            // forced stop.
            TestActivity.this.updateCameraName();
            TestActivity.startIjkPlayer(TestActivity.this, false);
        }
    }

    public final void showLoading(String message, long delayMs) {
        // The flags change now so isLoadingBlocked reacts at once, while the overlay itself
        // appears when message 50 arrives after delayMs.
        this.loadingActive = true;
        this.loadingMessage = message;
        Message msg = new Message();
        msg.what = 50;
        msg.obj = message;
        // A newer show replaces any show still queued, so only the latest message text appears.
        this.messageHandler.removeMessages(50);
        this.messageHandler.sendMessageDelayed(msg, delayMs);
    }

    public static void startIjkPlayer(TestActivity activity, boolean forceRestart) {
        // Nothing happens unless pendingPlayUrl is null. A forced restart stops and releases the
        // current player first.
        if (activity.pendingPlayUrl == null) {
            Logger2.debug("PreviewActivity", "47456 startIjkPlayer");
            if (forceRestart) {
                AppHelper.logTest("PreviewActivity", "释放ijk");
                activity.stopIjkPlayer();
            }
            Logger2.debug("PreviewActivity", StringBuilderUtil.newBuilder("startIjkPlayer() ").append(activity.videoView.isPreviewing()).toString());
            // Status 4 marks live playback, as opposed to the 6 set by startVideoPath.
            activity.viewController.setStatus(4);
            // The waiting overlay is requested only if the progress bar is not already showing.
            if (activity.progressBar.getVisibility() != 0) {
                activity.showLoading(activity.getString(com.chewei.hicam.R.string.waiting), 0L);
            }
            CameraDevice dvrCameraDevice = StorageUtils.helper;
            List channels = dvrCameraDevice.getProtocol().getPreviewToggleList();
            // A device with no channels exits the preview instead of playing. A camId of -1 is
            // treated as the first camera.
            if (channels == null || channels.size() < 1) {
                activity.exitPreview();
                return;
            }
            if (activity.camId == -1) {
                activity.camId = 0;
            }
            PreviewToggleInfo currentChannelInfo;
            // When the device itself switches cameras (mode not 0), it always streams on channel
            // 0, so camId does not choose the URL.
            if (dvrCameraDevice.getProtocol().getSwitchMode() == 0) {
                currentChannelInfo = (PreviewToggleInfo) channels.get(activity.camId);
            } else {
                currentChannelInfo = (PreviewToggleInfo) channels.get(0);
            }
            // The chosen URL is stored in rtspUrl so message 29 and later restarts can use it.
            activity.rtspUrl = currentChannelInfo.getRtsp();
            activity.videoView.setVideoPath(activity.rtspUrl);
            AppHelper.logPreview("PreviewActivity", "343465 ijk播放器 开始播放..." + activity.rtspUrl);
            activity.videoView.start();
        }
    }

    public final void stopIjkPlayer() {
        // Stop, release and background stop run in that order. native_profileEnd closes the
        // profiling begun in onCreate.
        Logger2.debug("PreviewActivity", "stopIjkPlayer");
        this.videoView.stopPlayback();
        this.videoView.release(true);
        this.videoView.stopBackgroundPlay();
        // The watchdog in message 3 calls startIjkPlayer with a forced restart, which runs this
        // teardown first.
        IjkMediaPlayer.native_profileEnd();
    }

    public static void finishBrowseLoading(TestActivity activity) {
        // Both a pending hide and a pending show are dropped before hiding now, so an overlay
        // queued with a delay cannot reappear afterwards.
        activity.messageHandler.removeMessages(40);
        activity.messageHandler.removeMessages(50);
        activity.messageHandler.sendEmptyMessage(40);
        Logger2.debug("PreviewActivity", "ivBrowseFile Click 加载完成");
    }

    public static void delayHideLoading(TestActivity activity, long delayMs) {
        // Replaces any pending hide with one at delayMs. A pending show is not removed, so a show
        // queued for later than delayMs still appears after the hide.
        activity.messageHandler.removeMessages(40);
        activity.messageHandler.sendEmptyMessageDelayed(40, delayMs);
    }

    public final boolean isLoadingBlocked(boolean showToast) {
        // Blocks only while loadingActive is set and the latest text equals the connecting string;
        // any other overlay text lets actions through.
        if (!this.loadingActive || !this.loadingMessage.equals(getString(com.chewei.hicam.R.string.connecting))) {
            return false;
        }
        Logger2.debug("PreviewActivity", "ivBrowseFile Click 正在加载...");
        if (showToast) {
            ToastHelper.showShort(getApplicationContext(), getString(com.chewei.hicam.R.string.dev_connecting));
        }
        return true;
    }

    public final void exitPreview() {
        // Repeated calls after a deferred exit return at once.
        if (this.exiting) return;
        // A hidden REC text is taken to mean the device is not recording, so
        // AutoRecordStartRunnable is started on a new thread before leaving.
        if (this.recText.getVisibility() != 0) {
            Logger2.debug("PreviewActivity", "167893 未录像，正在开启录像...");
            new Thread(new AutoRecordStartRunnable()).start();
        } else {
            Logger2.debug("PreviewActivity", "167893 正在录像，不用开启");
        }

        // While connecting, the exit is deferred: an exiting overlay shows, the watchdog stops,
        // and exiting is set so message 29 finishes the activity later.
        if (isLoadingBlocked(false)) {
            Logger2.debug("PreviewActivity", StringBuilderUtil.newBuilder("在退出..").append(this.exiting).toString());
            showLoading(getString(com.chewei.hicam.R.string.exiting), 0L);
            AppHelper.logTest("PreviewActivity", "按了退出，关闭播放线程");
            this.messageHandler.removeMessages(3);
            this.exiting = true;
            return;
        }
        // Result code 0 is RESULT_CANCELED for the caller.
        setResult(0, null);
        finish();
    }

    public final boolean syncSdState() {
        // Does nothing until the activity is resumed and returns false then.
        if (!this.resumed) {
            return false;
        }
        CameraDevice cameraDevice;
        // Devices that are not eMMC, and eMMC devices that already have sdInfo while the payload
        // is not "SDPROMPT_FORMAT_ING", return true with no device call.
        if (PreferenceStore.isEmmcCamera(getApplicationContext())) {
            cameraDevice = StorageUtils.helper;
            // An empty or null payload counts as not formatting.
            if (cameraDevice.sdInfo != null && (TextUtils.isEmpty(sdPromptPayload) || !sdPromptPayload.equals("SDPROMPT_FORMAT_ING"))) {
                return true;
            }
        } else {
            Logger2.debug("PreviewActivity", StringBuilderUtil.newBuilder("73687565 不是 emmc 设备 ").append(StorageUtils.helper.getProtocol().getDeviceMode()).toString());
            return true;
        }
        Logger2.debug("PreviewActivity", "73687565 emmc 未获取到sd卡状态,开始获取");
        // A fresh SdInfo is filled by getEmmcInfo, replacing any previous one, including during
        // formatting.
        cameraDevice.sdInfo = new SdInfo();
        cameraDevice.getProtocol().getEmmcInfo(cameraDevice.sdInfo);
        Logger2.debug("PreviewActivity", "73687565 emmc" + cameraDevice.sdInfo.toString());
        if (cameraDevice.sdInfo == null) {
            Logger2.error("PreviewActivity", "73687565 emmc 获取SD卡状态失败");
            this.messageHandler.removeMessages(70);
            this.messageHandler.sendEmptyMessageDelayed(70, 2500L);
            AppHelper.writeLogFile("PreviewActivity", "syncState 线程结束9", "logAutoRecord.txt");
            return false;
        }

        Logger2.debug("PreviewActivity", "73687565 emmc 获取SD卡状态成功");
        int sdState = cameraDevice.sdInfo.getSdState();
        String prefix = "73687565 emmc ";
        // State 0 is logged as normal, 2 as no card and 3 as full; other states are not logged.
        if (sdState != 0) {
            if (sdState != 2) {
                if (sdState == 3) {
                    AppHelper.logWarn("PreviewActivity", prefix + "SD卡满");
                }
            } else {
                AppHelper.logWarn("PreviewActivity", prefix + "未检测到SD卡");
            }
        } else {
            Logger2.debug("PreviewActivity", prefix + "SD卡正常");
        }
        // The eMMC views are updated on the UI thread so this method can run on a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TestActivity activity = TestActivity.this;
                int placeholder = PLACEHOLDER_INDEX;
                activity.updateEmmcStorage();
            }
        });

        // Returns true once the eMMC info was fetched, whatever state it reports.
        return true;
    }

    public static void startVideoPath(TestActivity activity, String videoPath) {
        // Stops the live stream before playing the given path.
        activity.stopIjkPlayer();
        // Status 6 marks file playback.
        activity.viewController.setStatus(6);
        if (activity.progressBar.getVisibility() != 0) {
            activity.showLoading(activity.getString(com.chewei.hicam.R.string.waiting), 0L);
        }
        // rtspUrl is not changed, so when the message 3 watchdog finds no preview it restarts the
        // live channel, not this path.
        activity.videoView.setVideoPath(videoPath);
        activity.videoView.start();
    }

    public static void onSettingsClick(TestActivity activity) {
        // Same guards as the browse button. Then the overlay shows, a hide is scheduled for 10 s,
        // the stop is marked as app-requested, and StopRecordingThread runs. Message 110 calls it
        // too.
        Objects.requireNonNull(activity);
        Logger2.debug("PreviewActivity", "ivSettings Click");
        AppHelper.writeLogFile("PreviewActivity", "点击了记录仪设置按钮 ", "logUrl.txt");
        AppHelper.writeLogFile("PreviewActivity", "点击了记录仪设置按钮", "logAutoRecord.txt");
        if (!activity.isLoadingBlocked(true)) {
            // Skipped while the waiting overlay is already visible, so repeated taps start one
            // thread.
            if (activity.progressBar.getVisibility() != 0 || !activity.emrRecordingText.getText().toString().equals(activity.getString(com.chewei.hicam.R.string.waiting))) {
                activity.showLoading(activity.getString(com.chewei.hicam.R.string.waiting), 0L);
                activity.messageHandler.removeMessages(40);
                // This guarantees the overlay hides after 10 s even if the stop thread never
                // reports back.
                activity.messageHandler.sendEmptyMessageDelayed(40, 10000L);
                activity.isSendStopRecording = true;
                AppHelper.writeLogFile("PreviewActivity", "准备进入记录仪设置线程开始 isSendStopRecording 赋值 true", "logAutoRecord.txt");
                new Thread(new StopRecordingThread(activity)).start();
            }
        }
    }

    public static void startRtcCheck(TestActivity activity) {
        Objects.requireNonNull(activity);
        // HimDvr uses RtcCheckTask and fvDvr RtcJsonCheckTask, each on a new thread; other
        // protocols do nothing. A null name throws first.
        String protocol = StorageUtils.helper.getProtocol().getProtocolName();
        Objects.requireNonNull(protocol);
        switch (protocol) {
            case "HimDvr":
                new Thread(new RtcCheckTask(activity)).start();
                return;
            case "fvDvr":
                new Thread(new RtcJsonCheckTask(activity)).start();
                return;
            default:
                return;
        }
    }

    public final boolean isRecentRecordAction() {
        // Both stored values are start times in whole seconds since the epoch.
        int actionOne = PreferenceStore.getDevUpgradeStartTime(this);
        int actionTwo = PreferenceStore.getDevRestoreStartTime(this);
        int currentTimeInSec = (int) (System.currentTimeMillis() / 1000);
        // True only when neither start time is in the future and the upgrade began under 45 s ago
        // or the restore under 10 s ago. E.g. now 1000, upgrade 970, restore 0 gives 30 < 45, so
        // true; a restore time of 1005 makes it false.
        return actionOne <= currentTimeInSec && actionTwo <= currentTimeInSec && (currentTimeInSec - actionOne < 45 || currentTimeInSec - actionTwo < 10);
    }

    public final void showPrompt(int messageResId) {
        // The EMR prompt is shown once per EMR segment; emrRecordingShown is cleared on
        // STATEMNG_EMR_END.
        if (messageResId == com.chewei.hicam.R.string.emr_recording) {
            if (this.emrRecordingShown) return;
            this.emrRecordingShown = true;
        }
        // Dropping the pending clear gives each new prompt its own full 2 s.
        this.messageHandler.removeMessages(2);
        this.promptText.setText(messageResId);
        this.promptText.setVisibility(View.VISIBLE);
        // Message 2 blanks the prompt text after 2 s.
        this.messageHandler.sendEmptyMessageDelayed(2, 2000L);
    }

    public final void initPreviewUI(Configuration configuration) {
        // Sizes the three video frames. Landscape fills the parent and hides the map; portrait
        // uses the screen width and a height derived from the protocol's numbers, then from the
        // real video size when one is known.
        CameraDevice cameraDevice = StorageUtils.helper;
        // With no protocol the fallback {640, 480, 640, 480} is used. Indexes 0 and 1 feed the
        // first height estimate, and 2 and 3 are the video width and height.
        int[] resolution = cameraDevice.getProtocol() == null ? new int[]{640, 480, 640, 480} : cameraDevice.getProtocol().getAspectRatio();
        if (configuration == null) {
            configuration = getResources().getConfiguration();
        }
        Logger2.debug("PreviewActivity", configuration.toString());
        ViewGroup.LayoutParams layoutParams = this.videoViewLayout.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsFrag = this.videoViewLayoutFrag.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsBottom = this.videoViewLayoutBottom.getLayoutParams();
        // orientationMode is set here, and restoreControls and the touch and back logic read it
        // later.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationMode = Configuration.ORIENTATION_LANDSCAPE;
            View u1 = this.mapView;
            if (u1 != null) u1.setVisibility(View.GONE);
            // -1 is MATCH_PARENT for both dimensions; the frag and bottom frames keep their
            // earlier sizes.
            layoutParams.width = -1;
            layoutParams.height = -1;
        } else {
            View u1 = this.mapView;
            if (u1 != null) u1.setVisibility(View.VISIBLE);
            // Portrait shows the map beneath the video.
            orientationMode = Configuration.ORIENTATION_PORTRAIT;
            if (this.screenMetrics == null) {
                this.screenMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(this.screenMetrics);
            }
            int screenWidth = this.screenMetrics.widthPixels;
            int screenHeight = this.screenMetrics.heightPixels;
            Log.e("PreviewActivity", "resizeSurfaceView: screenWidth" + screenWidth);
            Log.e("PreviewActivity", "resizeSurfaceView: screenHeight" + screenHeight);
            layoutParams.width = screenWidth;
            // First estimate: resolution[0] × width ÷ resolution[1]. With the fallback on a 1080
            // px screen this is 640 × 1080 ÷ 480 = 1440.
            layoutParams.height = (int) (resolution[0] * screenWidth * 1.0f / resolution[1]);
            layoutParamsFrag.width = screenWidth;
            layoutParamsFrag.height = layoutParams.height;
            layoutParamsBottom.width = layoutParams.width;
            layoutParamsBottom.height = layoutParams.height;
            int videoHeight = resolution[3];
            int videoWidth = resolution[2];
            // -1 means the protocol does not give a video size, so the player's current size is
            // used instead.
            if (-1 == videoHeight) videoHeight = this.videoView.getmVideoHeight();
            if (-1 == videoWidth) videoWidth = this.videoView.getmVideoWidth();
            Logger2.debug("viewsize", "从播放器获取视频大小，videoHeight " + videoHeight + " videoWidth " + videoWidth);
            // A known size replaces the estimate with width × videoHeight ÷ videoWidth, e.g. 1080
            // × 480 ÷ 640 = 810. If the player reports 0, the first estimate stays.
            if (videoWidth > 0 && videoHeight > 0) {
                layoutParamsFrag.height = layoutParams.height = (int) (screenWidth * videoHeight * 1.0f / videoWidth);
                layoutParamsBottom.height = layoutParams.height;
                Logger2.debug("viewsize", String.format("Screen:[%d,%d], Video:[%d,%d], Set ijkplayerview:[%d,%d]", screenWidth, screenHeight, videoWidth, videoHeight, layoutParams.width, layoutParams.height));
            }
        }

        // All three frames get their parameters back even when only the main one changed, as in
        // landscape.
        this.videoViewLayout.setLayoutParams(layoutParams);
        this.videoViewLayoutFrag.setLayoutParams(layoutParamsFrag);
        this.videoViewLayoutBottom.setLayoutParams(layoutParamsBottom);
    }
}
