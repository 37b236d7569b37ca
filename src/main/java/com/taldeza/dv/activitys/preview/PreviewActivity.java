/*
 * Runs the live preview screen for a camera device reached over Wi-Fi. It plays the device's RTSP
 * stream in an IjkVideoView, shows recording and storage state, and offers photo, playback,
 * settings, camera-switch and orientation controls. Most UI changes go through MessageHandler,
 * whose message codes are posted by lifecycle methods, click listeners and worker threads; several
 * codes re-post themselves and so act as timers. Device state lives in the shared
 * StorageUtils.helper CameraDevice: onResume clears it, and sync tasks and socket broadcasts fill
 * it again. Registrations come in pairs: the Wi-Fi receiver with onResume/onPause, the download
 * receiver and speed timer with onStart/onStop, and the socket receiver and CGI thread with
 * onCreate/onDestroy.
 */
package com.taldeza.dv.activitys.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import android.widget.Toast;

import androidx.appcompat.widget.PreviewSyncTask;
import androidx.appcompat.widget.m_2;
import androidx.fragment.app.y0_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.activity.PermissionCheckActivity;

import camera.CameraDevice;

import com.amap.api.col._3sl.d1;
import com.amap.api.col._3sl.ToastHelper;
import com.amap.api.col._3sl.w1_2;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;
import com.taldeza.dv.activitys.aboutdevice.FirmwareUpgradeEeasytechActivity;
import com.taldeza.dv.activitys.album.AlbumActvity;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;
import com.taldeza.dv.activitys.preview.view.ijk.IjkVideoView;
import com.taldeza.dv.app.DashCamApp;
import com.taldeza.dv.service.MessageService;
import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.device.bean.SdInfo;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StringUtils;
import com.prirolix.base.ui.Cicle;
import com.prirolix.mapoper.Bean.DevGpsBean;
import com.prirolix.mapoper.Bean.SatelliteSignalBean;
import com.prirolix.mapoper.view.DashboardView;
import com.prirolix.mapoper.view.HistogramChart;
import com.prirolix.mapoper.view.MyMapView;

import app.device.DeviceUtils;
import app.device.IndexHolder;
import app.device.StringPair;

import config.AutoTestConfig;

import dialog.ProgressDialogFragment;

import device.http.HttpResult;
import device.http.HttpUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.preview.actions.ActivityTriggerClickListener;
import app.preview.actions.AudioToggleTask;
import app.preview.actions.BackButtonClickListener;
import app.preview.actions.RtcJsonCheckTask;
import app.preview.actions.RtcAttrQueryTask;
import app.preview.actions.RtcCheckTask;
import app.preview.actions.BeepStatusQueryTask;
import app.preview.actions.MapContentSelectListener;
import app.preview.actions.OfflineMapDialogCallback;
import app.preview.actions.OpenDebugPrefsClickListener;
import app.preview.actions.PlayerCompletionListener;
import app.preview.actions.RtcTestClickListener;
import app.preview.actions.StopRecordActivateClickListener;

import logging.Logger2;

import app.map.MapManager;

import sync.SyncMessage;

import org.json.JSONException;
import org.json.JSONObject;

import com.selnelor.cameralib.utils.PreferenceStore;

import record.RecordController;

import status.StatusIndicator;

import text.StringBuilderUtil;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import app.support.AppHelper;

/**
 * 预览界面
 */
public class PreviewActivity extends PermissionCheckActivity {

    private static final String TAB = "PreviewActivity";

    /**
     * Message codes dispatched by the switch in MessageHandler.handleMessage. They are private, so
     * only this class posts them, and only their distinctness matters. Many are used as timers
     * through sendEmptyMessageDelayed and cancelled with removeMessages, so each code must keep
     * one meaning everywhere it is posted or removed.
     */
    private static final int MSG_SHOW_TEXT_PROMPT = 0;
    private static final int MSG_REFRESH_STATE = 1;
    private static final int MSG_CLEAR_PROMPT = 2;
    /**
     * Once handled, MSG_CHECK_PREVIEW re-posts itself every 3 s and acts as a playback watchdog.
     * exitActivity, onPause and onStop remove it to end the loop.
     */
    private static final int MSG_CHECK_PREVIEW = 3;
    private static final int MSG_SD_PROMPT = 5;
    private static final int MSG_EMMC_PROMPT = 6;
    private static final int MSG_SHOW_CTRL_BTN = 7;
    private static final int MSG_CONFIG_CHANGED = 8;
    private static final int MSG_ENABLE_BUTTONS = 13;
    private static final int MSG_GOTO_DEVICE_MANAGER = 16;
    private static final int MSG_TOAST_PLAYING = 28;
    private static final int MSG_REFRESH_SENSOR_ID = 29;
    private static final int MSG_PLAYBACK_MODE = 30;
    private static final int MSG_UVC_MODE = 31;
    private static final int MSG_STORAGE_MODE = 32;
    /**
     * Also serves as the auto-hide timeout for the waiting overlay. Click paths post it with a 1 s
     * or 10 s delay so the overlay cannot stay up forever when a worker never reports back.
     */
    private static final int MSG_HIDE_BUFFERING = 40;
    private static final int MSG_SHOW_BUFFERING = 50;
    /**
     * Handling this code exits the screen. WifiStateReceiver removes any pending copy when a state
     * change shows the phone is still on the camera network.
     */
    private static final int MSG_WIFI_DISCONNECT = 55;
    private static final int MSG_PREVIEW_READY = 60;
    /**
     * Re-posts itself every 5 s only while MessageService is not running. Once the service is
     * found running, the loop ends.
     */
    private static final int MSG_HEARTBEAT = 66;
    /**
     * Starts a PreviewSyncTask. onResume posts it 500 ms after clearing device state. Failure
     * paths post it again after 1 s or 2.5 s.
     */
    private static final int MSG_SYNC_STATE = 70;
    private static final int MSG_DEVICE_QUERY = 80;
    /**
     * Each handling calls getRtcTime and posts the same code again 1 s later, so RTC polling runs
     * once a second for as long as the handler lives.
     */
    private static final int MSG_RTC_TIME = 90;
    private static final int MSG_OPEN_SETTINGS = 110;
    private static final int MSG_HIDE_LOCK = 120;
    private static final int MSG_NO_CONNECT_CHANNEL = 404;
    private static final int MSG_REFRESH_RED_DOT = 5015;

    public static final int PLACEHOLDER_INDEX;

    public ImageView imgFullScreen;
    public ImageView imgFullScreenLand;
    public ImageView gpsViewToggle;
    public View imgCameraToggle;
    /**
     * Read on first use, either by landscape bindLayoutViews or by portrait initPreviewUI. After
     * that it is reused and never refreshed, so later sizing always works from that first reading.
     */
    public DisplayMetrics displayMetrics;
    public View imgCameraToggleLand;
    public TextView textToggleCamera;
    public ProgressBar progressBar;
    public TextView textEmrRecording;
    /**
     * Looper thread started in onCreate and quit in onDestroy. cgiHandler posts to it, so blocking
     * photo requests run off the UI thread and one at a time, in the order they were posted.
     */
    public HandlerThread cgiThread;
    public View spaceMain;
    public Handler cgiHandler;
    public LinearLayout layoutInfoBar;
    public TextView sensorNum;
    public RelativeLayout layoutCommandBar;
    public TextView sensorId;
    public AlphaAnimation recAnimation;
    public WifiManager wifiManager;
    public TextView testText1;
    public TextView testText2;
    public TextView testText3;
    public ImageView videoIcon;
    public TextView testRtc;
    public ImageView lockIv;
    public TextView testRtcTime;
    public LinearLayout rtcTimeLayout;
    public Button goDebugModelBtn;
    public Button sendTestCmdBtn;
    public Cicle redDot;
    public IjkVideoView videoView;
    public FrameLayout videoViewLayout;
    public RadioGroup radioSexDecode;
    public FrameLayout videoViewLayoutFrag;
    public RadioButton radioSoft;
    public FrameLayout videoViewLayoutBottom;
    public RadioButton radioHard;
    public View blackView;
    public TextView currentCamera;
    public TableLayout tableLayout;
    public TextView wifiSpeedTv;
    public StatusIndicator statusIndicator;
    /**
     * Created in onStart when the speed display is enabled, then cancelled and set to null in
     * onStop. A cancelled Timer cannot schedule again, so onStart builds a new one.
     */
    public Timer wifiSpeedTimer;
    public SoundPool soundPool;
    /**
     * Built on the first showDevUpgradeDialog call and reused by every later call.
     */
    public ProgressDialogFragment upgradeDialog;
    public TextView tvStorageAvailable;
    /**
     * Built on demand by the preview watchdog when speechActivateState is 1. Its confirm action is
     * a StopRecordActivateClickListener.
     */
    public ProgressDialogFragment speechActivateDialog;
    public ProgressBar pbStorageUsage;
    public TextView emmcTvStorageAvailable;
    public ProgressBar emmcPbStorageUsage;
    public MyMapView mapView;
    /**
     * Registered in onResume after the connection check passes. onPause unregisters it and sets it
     * to null, which is why onPause null-checks it.
     */
    public WifiStateReceiver wifiReceiver;
    public DashboardView dashboardView;
    /**
     * Registered in onCreate (not exported on API 33 and up) and unregistered in onDestroy.
     */
    public SocketDataReceiver socketReceiver;
    public Button btnEmrBegin;
    /**
     * Registered in onStart and unregistered in onStop. The null check in onStop covers the early
     * return in onStart.
     */
    public DownloadCompleteReceiver downloadReceiver;
    public TextView tvPrompt;
    public TextView tvRec;
    public ImageView ivBatteryCapacity;
    public ImageView ivWifiSignal;
    public ImageView ivSettings;
    public ImageView ivBrowseFile;
    public ImageView ivCommand;
    public RelativeLayout layoutFragLand = null;
    public RelativeLayout layoutFragPort = null;
    public RelativeLayout layoutEmrRecording = null;
    public RelativeLayout sdInfoLayout = null;
    public RelativeLayout emmcInfoLayout = null;
    // 执行重新登录的次数，用于统计测试
    public int testCount = 0;
    public boolean recordTipShown = false;
    /**
     * Set the first time the emergency-recording prompt is shown, so repeated state refreshes
     * during one emergency run do not flash it again. Only a successful STATEMNG_EMR_END event
     * clears it.
     */
    public boolean emrPromptShown = false;
    /**
     * True while the waiting overlay is up or about to be. showBufferingView sets this flag and
     * bufferingText before its message is handled, so isConnecting sees the new state at once.
     * MSG_HIDE_BUFFERING clears only the flag.
     */
    public boolean buffering = false;
    public String bufferingText = null;
    // 1 竖屏，2 横屏
    public int screenOrientation = 1;
    {
        // Instance initializer that creates the handler field declared in PermissionCheckActivity.
        // It runs during construction on the UI thread, so the handler binds to the main looper
        // and exists before onCreate posts to it.
        messageHandler = new MessageHandler(this);
    }
    /**
     * Maps a sound name to the sample id returned by SoundPool.load. initSoundPool fills it with a
     * single "camera_click" entry.
     */
    public HashMap<String, Integer> soundMap = null;
    /**
     * Set by exitActivity when leaving has to wait for a connection in progress. Later
     * exitActivity calls then return at once, and MSG_REFRESH_SENSOR_ID finishes the activity when
     * it sees the flag.
     */
    public boolean exiting = false;
    /**
     * Read by MSG_REFRESH_SENSOR_ID and cleared in onPause.
     */
    public boolean registered = false;
    /**
     * Starts at -1. When it is 1, the preview watchdog shows the speech activation dialog and
     * moves it to -2, so the dialog is offered once.
     */
    public int speechActivateState = -1;
    // 控制栏是否处于隐藏状态
    public boolean controlsHidden = true;
    public boolean firstResume = false;
    /**
     * syncStarted, syncStateCode and syncDone are reset together in onResume, before a new sync is
     * scheduled.
     */
    public boolean syncStarted = false;
    public int syncStateCode = -1;
    public boolean syncDone = false;
    /**
     * Posted 5 s after the control bars appear in landscape. Every path that posts it removes the
     * pending copy first, so only one countdown runs at a time.
     */
    public FullScreenTask fullScreenTask = null;
    /**
     * Gate for getRtcTime. While it is true, the next call starts one device query and sets it
     * back to false.
     */
    public boolean isGetRtcTime = true;
    public String rtcTime = null;
    /**
     * Time of the last accepted camera-switch click, or -1 before the first. Clicks less than 1000
     * ms after it are ignored.
     */
    public long lastToggleTime = -1L;
    /**
     * Received traffic in KB at the previous speed tick. -1 means there is no baseline yet, so the
     * first tick reports 0. onStart resets it.
     */
    public long lastRxBytes = -1L;
    /**
     * Two decimal places. For example, 1536 KB in one tick prints as 1.50MB/s.
     */
    public DecimalFormat speedFormat = new DecimalFormat("0.00");
    public Boolean emrFlag;
    public String lastRtcValue;
    public View overlayView;

    static {
        PLACEHOLDER_INDEX = 0;
    }

    /**
     * Starts preview playback. With releaseFirst set, the current player is torn down before the
     * new one starts. The stream comes from the protocol's preview toggle list; camId is forced
     * from -1 to 0 before it is used as an index. The chosen URL is kept in rtspUrl. A null or
     * empty list means there is nothing to play, so the screen is left through exitActivity.
     */
    public static void startIjkPlayer(PreviewActivity activity, boolean releaseFirst) {
        Logger2.info(TAB, "47456 startIjkPlayer");
        if (releaseFirst) {
            AppHelper.logTest(TAB, "\u91ca\u653eijk");
            activity.stopIjkPlayer();
        }
        Logger2.info(TAB, StringBuilderUtil.newBuilder("startIjkPlayer() ").append(activity.videoView.isPlaying()).toString());
        activity.statusIndicator.setStatus(4);
        // The waiting overlay is shown only when the spinner is hidden, so a prompt already on
        // screen, such as the connecting text, is not replaced.
        if (activity.progressBar.getVisibility() != View.VISIBLE) {
            activity.showBufferingView(activity.getString(R.string.waiting), 0L);
        }
        // StorageUtils.helper is the shared CameraDevice that every method here reads.
        CameraDevice device = StorageUtils.helper;
        List list = device.getProtocol().getPreviewToggleList();
        if (list != null && list.size() >= 1) {
            if (activity.camId == -1) {
                activity.camId = 0;
            }
            // In switch mode 0 each camera has its own entry. For example, with two entries and
            // camId 1, the second RTSP URL plays. In any other switch mode the first entry plays
            // whatever camId holds.
            String url = activity.rtspUrl = ((PreviewToggleInfo) (device.getProtocol().getSwitchMode() == 0
                    ? list.get(activity.camId) : list.get(0))).getRtsp();
            activity.videoView.setVideoPath(url);
            AppHelper.logPreview(TAB, "343465 ijk\u64ad\u653e\u5668 \u5f00\u59cb\u64ad\u653e..." + activity.rtspUrl);
            activity.videoView.start();
        } else {
            activity.exitActivity();
        }
    }

    /**
     * Puts the device into a state where its files can be browsed, then opens AlbumActvity with
     * file browser type 2. Both callers in this class run it on a worker thread; it can block on
     * device calls and on a 3 s sleep.
     */
    public static void gotoPlayBack(PreviewActivity activity) {
        AppHelper.writeLogFile(TAB, "\u505c\u6b62\u5f55\u50cf\u6210\u529f\uff0c\u8fdb\u5165\u56de\u653e",
                "logAutoRecord.txt");
        Logger2.info(TAB, "\u6682\u505c\u5f55\u50cf\u6210\u529f");
        CameraDevice device = StorageUtils.helper;
        String protocolName = device.getProtocol().getProtocolName();
        switch (protocolName) {
            case "HiDvr":
                // For "HiDvr" devices in device mode 1, USB mode is switched off first. An index
                // of -1 from setUsbMode shows a toast and aborts, so the album is never opened.
                if (device.getProtocol().getDeviceMode() == 1) {
                    if (device.setUsbMode("0").index == -1) {
                        ToastHelper.showShort(activity.getApplicationContext(), "\u6682\u505cUSB\u540e\u62c9\u6444\u50cf\u5934\u5931\u8d25");
                        AppHelper.writeLogFile(TAB, "\u8fdb\u5165\u56de\u653e\u7ebf\u7a0b\u7ed3\u675f10", "logAutoRecord.txt");
                        return;
                    }
                    Logger2.info(TAB, "\u6682\u505cUSB\u540e\u62c9\u6444\u50cf\u5934\u6210\u529f");
                }
                break;
            case "novatek":
                // The other named protocol must accept work mode "2". Any nonzero result shows a
                // toast and aborts before the album opens.
                if (device.getProtocol().switchWorkMode("2") != 0) {
                    ToastHelper.showShort(activity.getApplicationContext(), "error ");
                    AppHelper.writeLogFile(TAB, "\u8fdb\u5165\u56de\u653e\u7ebf\u7a0b\u7ed3\u675f11", "logAutoRecord.txt");
                    return;
                }
                break;
            default:
                break;
        }
        // When a_2.e(device, "fvDvr") holds, it waits 3 s before the album opens. An interrupt
        // during the wait is only printed, and the album still opens.
        if (androidx.fragment.app.a_2.e(device, "fvDvr")) {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(activity, AlbumActvity.class);
        // 设置文件浏览类型
        intent.putExtra("filebrowserType", 2);
        activity.startActivity(intent);
    }

    /**
     * Entry point for the settings button and for MSG_OPEN_SETTINGS. The request is ignored while
     * connecting or while the waiting overlay already shows the waiting text, so repeated taps
     * start only one StopRecordingThread. Otherwise the overlay is shown with a 10 s auto-hide,
     * isSendStopRecording is set, and the thread takes over.
     */
    public static void openDeviceSettings(PreviewActivity activity) {
        Logger2.info(TAB, "ivSettings Click");
        AppHelper.writeLogFile(TAB, "\u70b9\u51fb\u4e86\u8bb0\u5f55\u4eea\u8bbe\u7f6e\u6309\u94ae ", "logUrl.txt");
        AppHelper.writeLogFile(TAB, "\u70b9\u51fb\u4e86\u8bb0\u5f55\u4eea\u8bbe\u7f6e\u6309\u94ae", "logAutoRecord.txt");
        if (!activity.isConnecting(true) && (activity.progressBar.getVisibility() != View.VISIBLE
                || !activity.textEmrRecording.getText().toString().equals(activity.getString(R.string.waiting)))) {
            activity.showBufferingView(activity.getString(R.string.waiting), 0L);
            activity.messageHandler.removeMessages(MSG_HIDE_BUFFERING);
            activity.messageHandler.sendEmptyMessageDelayed(MSG_HIDE_BUFFERING, 10000L);
            activity.isSendStopRecording = true;
            AppHelper.writeLogFile(TAB,
                    "\u51c6\u5907\u8fdb\u5165\u8bb0\u5f55\u4eea\u8bbe\u7f6e\u7ebf\u7a0b\u5f00\u59cb isSendStopRecording \u8d4b\u503c true",
                    "logAutoRecord.txt");
            new Thread(new StopRecordingThread(activity)).start();
        }
    }

    /**
     * Called by MSG_RTC_TIME every second. While isGetRtcTime is true, one tick starts a query on
     * a new thread: BeepStatusQueryTask for "HimDvr" and RtcAttrQueryTask for "HiDvr". Other
     * protocols only use up the flag. The flag is cleared before the thread starts, so later ticks
     * only log until it is set true again.
     */
    public static void getRtcTime(PreviewActivity activity) {
        Logger2.info(TAB, "rtc getRtcTime()");
        if (!activity.isGetRtcTime) {
            Logger2.info(TAB, "rtc isGetRtcTime = false");
        } else {
            // When the RTC text reads "Not Supported", the RTC row is hidden and queued RTC ticks
            // are dropped.
            if (activity.testRtcTime.getText().equals("Not Supported")) {
                Logger2.info(TAB, "rtc123 \u9690\u85cfrtc \u65f6\u95f4");
                activity.rtcTimeLayout.setVisibility(View.GONE);
                activity.messageHandler.removeMessages(MSG_RTC_TIME);
            }
            activity.isGetRtcTime = false;
            switch (StorageUtils.helper.getProtocol().getProtocolName()) {
                case "HimDvr":
                    new Thread(new BeepStatusQueryTask(activity)).start();
                    break;
                case "HiDvr":
                    Logger2.info(TAB, "\u83b7\u53d6RTC\u65f6\u95f4");
                    new Thread(new RtcAttrQueryTask(activity)).start();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows an SD card prompt and controls the capture button at the same time. The value -1,
     * produced by SDPROMPT_AVAILABLE, clears the text and enables capture. Any string resource id
     * shows that text and disables capture. The call does nothing when a_2.e(StorageUtils.helper,
     * "fvDvr") holds.
     */
    public final void showSdPrompt(int resId) {
        if (androidx.fragment.app.a_2.e(StorageUtils.helper, "fvDvr")) {
            return;
        }
        if (-1 == resId) {
            tvPrompt.setText("");
            ivCommand.setEnabled(true);
        } else {
            tvPrompt.setText(resId);
            ivCommand.setEnabled(false);
        }
        tvPrompt.setVisibility(View.VISIBLE);
    }

    /**
     * Offers a firmware upgrade. Only the first call builds the dialog and its listeners. Later
     * calls show the same instance, so their dialogMsg and localDevPath are not used. The dialog
     * is shown only while the activity is not finishing.
     */
    public final void showDevUpgradeDialog(String dialogMsg, final String localDevPath) {
        if (upgradeDialog == null) {
            ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(getString(R.string.dev_upgrade_title), dialogMsg,
                    getString(R.string.cancel),
                    getString(R.string.update_immediately));
            upgradeDialog = dialog;
            dialog.listener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Confirm is ignored while connecting, or while another operation holds the
                    // overlay with the waiting text. The playback and settings buttons use the
                    // same guard.
                    if (isConnecting(true)) {
                        return;
                    }
                    if (progressBar.getVisibility() == View.VISIBLE
                            && textEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                        return;
                    }
                    Logger2.info(TAB, "\u56fa\u4ef6\u5347\u7ea7 Click \u663e\u793a\u52a0\u8f7d");
                    showBufferingView(getString(R.string.waiting), 0L);
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            // Reads the recording status on a worker thread. A "true" value marks
                            // workState as emergency recording, so the stop request below is
                            // skipped.
                            StringPair stringPair = new StringPair();
                            CameraDevice device = StorageUtils.helper;
                            device.readWorkStatus(stringPair);
                            if ("true".equals(stringPair.value)) {
                                device.workState = "STATEMNG_EMR_BEGIN";
                            }
                            // 紧急录像中不停止录像
                            if (!"STATEMNG_EMR_BEGIN".equals(device.workState)) {
                                // Recording must stop before the upgrade screen opens. Index 0
                                // means success; any other result opens nothing.
                                IndexHolder indexHolder = device.queryRecords("stop");
                                AppHelper.writeLogFile(TAB,
                                        "\u505c\u6b62\u5f55\u50cf\uff0c\u51c6\u5907\u8fdb\u5165\u8bed\u97f3\u6fc0\u6d3b\u9875\u9762",
                                        "logAutoRecord.txt");
                                if (indexHolder.index == 0) {
                                    AppHelper.writeLogFile(TAB,
                                            "\u505c\u6b62\u5f55\u50cf\u6210\u529f\uff0c\u8fdb\u5165\u8bed\u97f3\u6fc0\u6d3b\u9875\u9762",
                                            "logAutoRecord.txt");
                                    String protocolName = device.getProtocol().getProtocolName();
                                    Intent intent;
                                    // The "eeasytechDvr" protocol has its own upgrade screen,
                                    // which needs the local firmware path. Every other protocol
                                    // opens AboutDeviceActivity. Both intents carry isFromMain set
                                    // to true.
                                    if (!protocolName.equals("eeasytechDvr")) {
                                        intent = new Intent(PreviewActivity.this, AboutDeviceActivity.class);
                                    } else {
                                        intent = new Intent();
                                        intent.setClass(PreviewActivity.this, FirmwareUpgradeEeasytechActivity.class);
                                        intent.putExtra("localDevPath", localDevPath);
                                    }
                                    intent.putExtra("isFromMain", true);
                                    startActivity(intent);
                                }
                            }
                        }
                    }).start();
                }
            };
            dialog.cancelListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // An empty stored value means there is no downloaded firmware info, so nothing
                    // is written and the next offer is unchanged.
                    String devUpgradeDialogInfo = PreferenceStore.getDevUpgradeDialogInfo(getApplicationContext());
                    if (TextUtils.isEmpty(devUpgradeDialogInfo)) {
                        Logger2.info(TAB,
                                "\u56fa\u4ef6\u5347\u7ea7 \u672c\u5730\u4e0b\u8f7d\u56fa\u4ef6\u4fe1\u606f\u4e3a\u7a7a");
                        return;
                    }
                    // The stored info is "code&shown", e.g. "205&false" is replaced with "205&true".
                    int version = Integer.parseInt(devUpgradeDialogInfo.split("&")[0]);
                    AppHelper.writeLogFile(TAB, version + " \u7248\u672c\u4e0d\u518d\u5f39\u7a97", "logDevUpgrade.txt");
                    String ignoreInfo = version + "&true";
                    PreferenceStore.setDevUpgradeDialogInfo(getApplicationContext(), ignoreInfo);
                }
            };
        }
        if (!isFinishing()) {
            upgradeDialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Runs on MSG_DEVICE_QUERY and chooses a background check by protocol: RtcCheckTask for
     * "HimDvr" and RtcJsonCheckTask for "fvDvr". Other protocols start nothing.
     */
    public final void startDeviceQuery() {
        switch (StorageUtils.helper.getProtocol().getProtocolName()) {
            case "HimDvr":
                new Thread(new RtcCheckTask(this)).start();
                break;
            case "fvDvr":
                new Thread(new RtcJsonCheckTask(this)).start();
                break;
            default:
                break;
        }
    }

    /**
     * Labels the current camera with its toggle-list description. camId must be a valid index: -1,
     * or an index past the end of the list, leaves the label unchanged. An empty description also
     * keeps the old text. It touches views, so the onResume worker reaches it through
     * runOnUiThread.
     */
    public final void updateCameraDesc() {
        CameraDevice device = StorageUtils.helper;
        int size = device.getProtocol().getPreviewToggleList().size();
        int currentCamId = this.camId;
        if (currentCamId < size && currentCamId != -1) {
            String desc = ((PreviewToggleInfo) device.getProtocol().getPreviewToggleList().get(this.camId)).getDesc();
            if (!TextUtils.isEmpty(desc)) {
                currentCamera.setText(desc);
            }
            StringBuilderUtil.log("\u5207\u6362\u6444\u50cf\u5934 \u8bbe\u7f6e\u6587\u5b57 ", desc, TAB);
        }
    }

    /**
     * 显示EMMC存储空间
     */
    public final void showEmmcStorage() {
        // Only device modes 2 and 4 have internal storage. Any other mode hides the EMMC text, bar
        // and row, and returns before the prompt thread starts.
        CameraDevice device = StorageUtils.helper;
        int deviceMode = device.getProtocol().getDeviceMode();
        if (deviceMode != 2 && deviceMode != 4) {
            emmcTvStorageAvailable.setVisibility(View.INVISIBLE);
            emmcPbStorageUsage.setVisibility(View.INVISIBLE);
            if (emmcInfoLayout != null) {
                emmcInfoLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }
        emmcTvStorageAvailable.setVisibility(View.VISIBLE);
        SdInfo sdInfo = device.sdInfo;
        // Usage is drawn only for state 0 or 1 with a positive total and non-negative free space.
        // For example, total 32000 and free 8000 give bar max 32000, progress 24000 and the text
        // "24.0G/32.0G" plus the label, because each value is divided by 1000.
        if (sdInfo != null && (sdInfo.getSdState() == 0 || device.sdInfo.getSdState() == 1)
                && device.sdInfo.getSdtotalspace() > 0
                && device.sdInfo.getSdfreespace() >= 0) {
            emmcPbStorageUsage.setVisibility(View.VISIBLE);
            if (emmcInfoLayout != null) {
                emmcInfoLayout.setVisibility(View.VISIBLE);
            }
            emmcPbStorageUsage.setMax(device.sdInfo.getSdtotalspace());
            emmcPbStorageUsage.setProgress(device.sdInfo.getSdtotalspace() - device.sdInfo.getSdfreespace());
            emmcTvStorageAvailable.setText(String.format(StringBuilderUtil.newBuilder("%.1fG/%.1fG ")
                    .append(getString(R.string.memory_storage)).toString(),
                    Float.valueOf((device.sdInfo.getSdtotalspace() - device.sdInfo.getSdfreespace()) / 1000.0F),
                    Float.valueOf(device.sdInfo.getSdtotalspace() / 1000.0F)));
        } else {
            // Every other case logs which value failed, hides the bar and shows the no-storage
            // text.
            String tip;
            if (device.sdInfo == null) {
                tip = "emmc sd CAMERA_DEVICE.sdCardInfo == null";
            } else {
                Logger2.info(TAB, StringBuilderUtil.newBuilder("emmc sdState ").append(device.sdInfo.getSdState()).toString());
                Logger2.info(TAB, "emmc sdtotalspace " + device.sdInfo.getSdtotalspace());
                tip = "emmc sdfreespace " + device.sdInfo.getSdfreespace();
            }
            Logger2.info(TAB, tip);
            emmcPbStorageUsage.setVisibility(View.INVISIBLE);
            emmcTvStorageAvailable.setText(R.string.no_memory_storage);
        }
        // EmmcPromptInfoThread starts whenever the mode check has passed, whether or not usage
        // could be drawn.
        new EmmcPromptInfoThread(this).start();
    }

    /**
     * Redraws the camera count, camera label, recording indicators and both storage rows from
     * StorageUtils.helper. It uses imgCameraToggleLand without a null check, so it must run after
     * initBtnOnClickListener has looked that view up. Callers include showCtrlBtn,
     * MSG_REFRESH_STATE and storage failure events.
     */
    public final void refreshDeviceState() {
        CameraDevice device = StorageUtils.helper;
        // A toggle list with at most one entry means a single camera. The switch controls and the
        // sensor id are hidden, and the count text shows the single-sensor string.
        if (device.getProtocol().getPreviewToggleList().size() <= 1) {
            AppHelper.writeLogFile(TAB, "\u4e0d\u663e\u793a\u5207\u6362\u56fe\u6807", "doubleCamera.txt");
            if (imgCameraToggle != null) {
                imgCameraToggle.setVisibility(View.GONE);
            }
            if (textToggleCamera != null) {
                textToggleCamera.setVisibility(View.GONE);
            }
            imgCameraToggleLand.setVisibility(View.GONE);
            sensorNum.setText(getResources().getString(R.string.dan_sensor));
            sensorId.setVisibility(View.INVISIBLE);
        } else {
            AppHelper.writeLogFile(TAB, "\u663e\u793a\u5207\u6362\u56fe\u6807", "doubleCamera.txt");
            if (imgCameraToggle != null) {
                imgCameraToggle.setVisibility(View.VISIBLE);
            }
            if (textToggleCamera != null) {
                textToggleCamera.setVisibility(View.VISIBLE);
            }
            // The landscape switch button is shown only on tablets. On phones, switching uses the
            // portrait button.
            if (DeviceUtils.isTablet(getApplicationContext())) {
                imgCameraToggleLand.setVisibility(View.VISIBLE);
            } else {
                imgCameraToggleLand.setVisibility(View.GONE);
            }
            sensorNum.setText(getResources().getString(R.string.shuang_sensor));
            sensorId.setVisibility(View.VISIBLE);
            currentCamera.setVisibility(View.VISIBLE);
            // Guards against camId still being -1, or stale, before the onResume worker has found
            // it.
            if (camId < device.getProtocol().getPreviewToggleList().size() && camId >= 0) {
                String desc = ((PreviewToggleInfo) device.getProtocol().getPreviewToggleList().get(camId)).getDesc();
                currentCamera.setText(desc);
            }
        }
        m_2.g(StringBuilderUtil.newBuilder("\u66f4\u65b0\u52a0\u9501\u56fe\u6807 "), device.workState, TAB);
        String workState = device.workState;
        // A null workState, which onResume sets, leaves all indicators as they were. Any other
        // unrecognised state stops the blinking icon and hides the REC label, but does not touch
        // the lock icon.
        if (workState != null) {
            switch (workState) {
                case "STATEMNG_EMR_BEGIN":  // 紧急录像
                    videoIcon.setAnimation(recAnimation);
                    videoIcon.setVisibility(View.VISIBLE);
                    tvRec.setVisibility(View.VISIBLE);
                    lockIv.setVisibility(View.VISIBLE);
                    // showTextPrompt shows this prompt only once per emergency run, so calling
                    // refreshDeviceState again does not repeat it.
                    showTextPrompt(R.string.emr_recording);
                    break;
                case "STATEMNG_START":      // 正在录像
                    videoIcon.setAnimation(recAnimation);
                    videoIcon.setVisibility(View.VISIBLE);
                    tvRec.setVisibility(View.VISIBLE);
                    lockIv.setVisibility(View.INVISIBLE);
                    break;
                default:
                    videoIcon.clearAnimation();
                    videoIcon.setVisibility(View.INVISIBLE);
                    tvRec.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        ivBatteryCapacity.setImageBitmap(null);
        showSdStorage();
        showEmmcStorage();
    }

    /**
     * 显示存储空间是否有内存卡
     */
    public final void showSdStorage() {
        // Protocols without storage hide the whole SD row and return before any prompt thread
        // starts.
        CameraDevice device = StorageUtils.helper;
        if (!device.getProtocol().hasStorage()) {
            tvStorageAvailable.setVisibility(View.INVISIBLE);
            pbStorageUsage.setVisibility(View.INVISIBLE);
            if (sdInfoLayout != null) {
                sdInfoLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }
        tvStorageAvailable.setVisibility(View.VISIBLE);
        // Uses the same drawing rule as the EMMC row, but reads sdStatus: state 0 or 1, a positive
        // total, and non-negative free space. SDPROMPT_OUT sets both sizes to -1, so this test
        // fails and the no-card text is shown.
        if (device.sdStatus != null && (device.sdStatus.getSdState() == 0 || device.sdStatus.getSdState() == 1) && device.sdStatus.getSdtotalspace() > 0 && device.sdStatus.getSdfreespace() >= 0) {
            pbStorageUsage.setVisibility(View.VISIBLE);
            pbStorageUsage.setMax(device.sdStatus.getSdtotalspace());
            pbStorageUsage.setProgress(device.sdStatus.getSdtotalspace() - device.sdStatus.getSdfreespace());
            // On EMMC cameras the SD row is labelled as external storage, to tell it apart from
            // the EMMC row. The format pattern comes from m_2.e applied to the base pattern and
            // that label.
            String filespace = PreferenceStore.isEmmcCamera(this).booleanValue()
                    ? getString(R.string.external_storage) : "";
            tvStorageAvailable.setText(String.format(m_2.e("%.1fG/%.1fG ", filespace),
                    Float.valueOf((device.sdStatus.getSdtotalspace() - device.sdStatus.getSdfreespace()) / 1000.0F),
                    Float.valueOf(device.sdStatus.getSdtotalspace() / 1000.0F)));
        } else {
            String tip;
            if (device.sdStatus == null) {
                tip = "sd CAMERA_DEVICE.sdCardInfo == null";
            } else {
                Logger2.info(TAB, StringBuilderUtil.newBuilder(" sdState ").append(device.sdStatus.getSdState()).toString());
                Logger2.info(TAB, " sdtotalspace " + device.sdStatus.getSdtotalspace());
                tip = " sdfreespace " + device.sdStatus.getSdfreespace();
            }
            Logger2.info(TAB, tip);
            pbStorageUsage.setVisibility(View.INVISIBLE);
            // EMMC cameras report a missing external card; all other cameras report a missing SD
            // card.
            if (PreferenceStore.isEmmcCamera(this)) {
                tvStorageAvailable.setText(R.string.no_external_storage);
            } else {
                tvStorageAvailable.setText(R.string.error_no_sd);
            }
        }
        // When a_2.e(device, "HimDvr") holds, PromptInfoThread starts after the row has been
        // drawn, on both the usage and the no-card path.
        if (androidx.fragment.app.a_2.e(device, "HimDvr")) {
            new PromptInfoThread(this).start();
        }
    }

    /**
     * Refreshes device state, then shows the file, capture and settings buttons. The capture icon
     * matches screenOrientation: 1 is portrait, anything else is landscape.
     */
    public final void showCtrlBtn() {
        refreshDeviceState();
        ivBrowseFile.setVisibility(View.VISIBLE);
        if (screenOrientation == 1) {
            ivCommand.setImageResource(R.drawable.waylink_selector_capture);
        } else {
            ivCommand.setImageResource(R.drawable.waylink_selector_capture_land);
        }
        ivSettings.setVisibility(View.VISIBLE);
    }

    /**
     * Handles rotation inside the same activity instance. Video sizes are recomputed at once.
     * Rebinding views and listeners waits for MSG_CONFIG_CHANGED, and a pending copy is removed
     * first, so several changes in quick succession rebind only once.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.info(TAB, StringBuilderUtil.newBuilder("onConfigurationChanged ").append(newConfig.orientation).toString());
        initPreviewUI(newConfig);
        messageHandler.removeMessages(MSG_CONFIG_CHANGED);
        messageHandler.sendEmptyMessage(MSG_CONFIG_CHANGED);
    }

    /**
     * Builds the screen, asks the socket service to start talking to the device, wires up the map
     * and player, and starts the CGI thread. Order matters: initLayout binds the
     * orientation-specific views that initBtnOnClickListener and initPreviewUI use. videoView and
     * its listeners are set up only after those calls.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(TAB, "onCreate");
        AppHelper.logPreview(TAB, "\u8fdb\u5165\u9884\u89c8\u754c\u9762");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // findViewById returns null for ids a layout lacks. The later null checks on mapView,
        // dashboardView and gpsViewToggle allow for either layout.
        setContentView(PreferenceStore.isGpsModel(this).booleanValue()
                ? R.layout.waylink_gps_main : R.layout.waylink_main);
        System.currentTimeMillis();
        // 通知Socket开始初始化通信
        Intent intent = new Intent("action.communication.init");
        CameraDevice device = StorageUtils.helper;
        // channelType starts at 1, which "HiDvr" keeps. "HimDvr" uses 2 and "eeasytechDvr" uses 4,
        // each with its own port and address extras. Any other protocol gets -1, and no broadcast
        // is sent.
        int channelType = 1;
        switch (device.getProtocol().getProtocolName()) {
            case "HimDvr":
                intent.putExtra("extra_communication_port", 49142);
                intent.putExtra("extra_communication_ip", "");
                channelType = 2;
                break;
            case "eeasytechDvr":
                intent.putExtra("extra_communication_port", 5000);
                intent.putExtra("extra_communication_ip", "192.168.169.1");
                channelType = 4;
                break;
            case "HiDvr":
                intent.putExtra("extra_communication_port", 9002);
                intent.putExtra("extra_communication_ip", "192.168.169.1");
                break;
            default:
                channelType = -1;
                break;
        }
        if (channelType != -1) {
            AppHelper.logSocket(TAB, "\u53d1\u9001\u5e7f\u64ad ACTION_COMMUNICATION_INIT \u521d\u59cb\u5316 " + channelType);
            intent.putExtra("extra_communication_type", channelType);
            sendBroadcast(intent);
        }
        // The test views and buttons are looked up only in auto-test builds. Otherwise these
        // fields stay null.
        if (AutoTestConfig.enabled) {
            testText1 = (TextView) findViewById(R.id.test1);
            testText2 = (TextView) findViewById(R.id.test2);
            testText3 = (TextView) findViewById(R.id.test3);
            testRtc = (TextView) findViewById(R.id.testrtc);
            sendTestCmdBtn = (Button) findViewById(R.id.sendTestCmd);
            goDebugModelBtn = (Button) findViewById(R.id.goDebugModel);
            switch (device.getProtocol().getProtocolName()) {
                case "HiDvr":
                    testText2.setVisibility(View.VISIBLE);
                    break;
                case "fvDvr":
                    testRtc.setVisibility(View.VISIBLE);
                    sendTestCmdBtn.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            if (androidx.fragment.app.a_2.e(device, "HimDvr") || androidx.fragment.app.a_2.e(device, "fvDvr")
                    || androidx.fragment.app.a_2.e(device, "HiDvr")) {
                sendTestCmdBtn.setOnClickListener(new RtcTestClickListener(this));
            }
            goDebugModelBtn.setVisibility(View.VISIBLE);
            goDebugModelBtn.setOnClickListener(new OpenDebugPrefsClickListener(this));
            rtcTimeLayout = (LinearLayout) findViewById(R.id.rtcTimeLayout);
            testRtcTime = (TextView) findViewById(R.id.testrtcTime);
            ((Button) findViewById(R.id.btnGetRtcTime)).setOnClickListener(new ActivityTriggerClickListener(this));
        }
        mapView = (MyMapView) findViewById(R.id.mapView);
        dashboardView = (DashboardView) findViewById(R.id.dashboardView);
        spaceMain = findViewById(R.id.spaceMain);
        imgFullScreen = (ImageView) findViewById(R.id.imgFullScreen);
        imgFullScreenLand = (ImageView) findViewById(R.id.imgFullScreenLand);
        gpsViewToggle = (ImageView) findViewById(R.id.gpsViewToggle);
        currentCamera = (TextView) findViewById(R.id.currentCamera);
        btnEmrBegin = (Button) findViewById(R.id.btnEmrbegin);
        wifiSpeedTv = (TextView) findViewById(R.id.mWifiSpeed);
        videoViewLayout = (FrameLayout) findViewById(R.id.video_view_layout);
        blackView = findViewById(R.id.blackView);
        tvPrompt = (TextView) findViewById(R.id.tvPrompt);
        layoutFragLand = (RelativeLayout) findViewById(R.id.layoutFragLand);
        layoutFragPort = (RelativeLayout) findViewById(R.id.layoutFragPort);
        layoutEmrRecording = (RelativeLayout) findViewById(R.id.layoutEmrRecording);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        textEmrRecording = (TextView) findViewById(R.id.textEmrRecording);
        textEmrRecording.setVisibility(View.VISIBLE);

        // 录像图标闪烁动画
        videoIcon = (ImageView) findViewById(R.id.video_icon);
        lockIv = (ImageView) findViewById(R.id.lock);
        tvRec = (TextView) findViewById(R.id.tvRec);
        // Fades from fully opaque to transparent over 500 ms, reverses and repeats without end (a
        // repeat count of -1), which makes the recording icon blink.
        recAnimation = new AlphaAnimation(1.0F, 0.0F);
        recAnimation.setDuration(500L);
        recAnimation.setRepeatCount(-1);
        recAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        videoIcon.setAnimation(recAnimation);

        // Layouts name the back area differently. The second id is tried when the first is absent.
        RelativeLayout titleBack = (RelativeLayout) findViewById(R.id.title_back);
        if (titleBack == null) {
            titleBack = (RelativeLayout) findViewById(R.id.backLayout);
        }
        redDot = (Cicle) findViewById(R.id.redDot);
        titleBack.setOnClickListener(new BackButtonClickListener(this));
        ((TextView) findViewById(R.id.title_content)).setText(device.remark);

        // 不是EMMC设备时显示当前系统时间
        if (device.getProtocol().getProtocolName().equals("HimDvr") && !PreferenceStore.isEmmcCamera(this)) {
            ((TextClock) findViewById(R.id.tv_time)).setVisibility(View.VISIBLE);
        }

        initLayout();
        initBtnOnClickListener();
        initPreviewUI(null);
        initSoundPool();
        messageHandler.sendEmptyMessage(MSG_REFRESH_RED_DOT);

        if (mapView != null) {
            Logger2.info(TAB, "mapOper mapView.onCreate()");
            int mapType = PreferenceStore.getMapSelect(this);
            mapView.setMapType(mapType);
            mapView.onCreate(savedInstanceState);
        }
        messageHandler.sendEmptyMessage(MSG_REFRESH_RED_DOT);
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // The CGI thread is started before its looper is requested. HandlerThread.getLooper waits
        // until the started thread has created its looper.
        fullScreenTask = new FullScreenTask();
        cgiThread = new HandlerThread("Thread for PHOTO/RECORD CGI");
        cgiThread.start();
        cgiHandler = new Handler(cgiThread.getLooper());
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        if (currentInfo != null) {
            currentInfo.getBSSID();
            // device.remark is replaced with the current SSID, which Android reports in double
            // quotes. The title above was set from the earlier value.
            device.remark = currentInfo.getSSID();
        }

        socketReceiver = new SocketDataReceiver();
        IntentFilter socketFilter = new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        // RECEIVER_NOT_EXPORTED exists from API 33. With it, only broadcasts from this app reach
        // the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(socketReceiver, socketFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(socketReceiver, socketFilter);
        }

        statusIndicator = new StatusIndicator(this);
        statusIndicator.setStatus(4);
        statusIndicator.setStatus(4);
        tableLayout = (TableLayout) findViewById(R.id.hud_view);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);
        if (PreferenceStore.isShowHud(this)) {
            tableLayout.setVisibility(View.VISIBLE);
        } else {
            tableLayout.setVisibility(View.GONE);
        }

        // Loads ijkplayer's native libraries once per process, before any player is built.
        // stopIjkPlayer ends the profile begun here.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView.setHudView(tableLayout);
        // Each player callback is handled by its own listener class, which receives this activity
        // so it can post back to the screen.
        videoView.setOnPreparedListener(new PlayerPreparedListener(this));
        videoView.setOnCompletionListener(new PlayerCompletionListener(this));
        videoView.setOnErrorListener(new PlayerErrorListener(this));
    }

    /**
     * Starts a new preview session. It marks the preview as showing, sets up the map, resolves the
     * current camera, clears cached device state and schedules the first sync 500 ms later. If the
     * phone is not on the camera's Wi-Fi, it leaves through exitActivity before the Wi-Fi receiver
     * is registered.
     */
    @Override
    public final void onResume() {
        super.onResume();
        DashCamApp.previewShowing = true;
        Logger2.info(TAB, "onResume");
        if (dashboardView != null) {
            boolean isShowGpsView = PreferenceStore.isShowGpsView(getApplicationContext());
            dashboardView.setVisibility(isShowGpsView ? View.VISIBLE : View.GONE);
            gpsViewToggle.setImageResource(isShowGpsView
                    ? R.drawable.toggle_gpsview_on
                    : R.drawable.toggle_gpsview_off);
        }
        if (mapView != null) {
            Logger2.info(TAB, "mapOper mapView.onResume()");
            int mapType = PreferenceStore.getMapSelect(getApplicationContext());
            // The map content mode defaults to 2 when no value has been saved.
            int mapShow = (Integer) PreferenceStore.getValue(getApplicationContext(), "map_content_model", 2);
            MapManager.getInstance().init2(mapView, dashboardView, this, mapType, mapShow, 1);
            MapManager.getInstance().bindDashboardView(dashboardView);
            MapManager.getInstance().offlineMapListener = new OfflineMapDialogCallback(this);
            MapManager.getInstance().contentModelToggleListener = new MapContentSelectListener(this);
            mapView.onResume();
            MapManager.getInstance().stop();
        } else {
            Logger2.error(TAB, "mapView == null");
        }

        retryCount = 0;
        AppHelper.writeLogFile(TAB, "\u8fdb\u5165\u9884\u89c8\u754c\u9762", "logAutoRecord.txt");
        AppHelper.writeLogFile(TAB, "\u8fdb\u5165\u9884\u89c8\u754c\u9762", "logUrl.txt");
        RecordController.getInstance().setRecording(true);
        CameraDevice device = StorageUtils.helper;
        // For every protocol except "HimDvr", the camera index is fetched from the device on a
        // worker thread. A result of -1 means it is not known yet, and a sync is retried in 2.5 s.
        // For "HimDvr" the label is updated at once from the current camId.
        if (!device.getProtocol().getProtocolName().equals("HimDvr")) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    CameraDevice cameraDevice = StorageUtils.helper;
                    camId = cameraDevice.getProtocol().findCameraId(cameraDevice.deviceId);
                    y0_2.j(StringBuilderUtil.newBuilder("\u6444\u50cf\u5934\u5207\u6362 \u83b7\u53d6\u5230\u6444\u50cf\u5934 "), camId,
                            TAB);
                    if (camId != -1) {
                        Logger2.info(TAB, StringBuilderUtil.newBuilder("\u83b7\u5f97 mCamId ").append(camId).toString());
                        runOnUiThread(PreviewActivity.this::updateCameraDesc);
                    } else {
                        messageHandler.removeMessages(MSG_SYNC_STATE);
                        messageHandler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500L);
                    }
                }
            }).start();
        } else {
            updateCameraDesc();
        }

        videoView.resetPlayer();
        // Data cached by the previous session is dropped, so the sync that follows starts from
        // empty workState and storage values.
        device.workState = null;
        device.sdStatus = null;
        device.sdInfo = null;
        syncStarted = false;
        syncStateCode = -1;
        syncDone = false;

        messageHandler.removeMessages(MSG_SYNC_STATE);
        messageHandler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 500L);

        isSendStopRecording = false;
        AppHelper.writeLogFile(TAB, "\u9ed8\u8ba4 isSendStopRecording \u8d4b\u503c false", "logAutoRecord.txt");
        // Within 45 s of an upgrade, or 10 s of a factory restore, the screen closes instead of
        // starting a preview.
        if (isUpgradeOrRestoreRecent()) {
            finish();
        }

        testCount++;
        messageHandler.sendEmptyMessage(MSG_HEARTBEAT);
        // The black cover hides the video area until MSG_CHECK_PREVIEW or MSG_PREVIEW_READY
        // removes it.
        if (!videoView.isPlaying()) {
            blackView.setVisibility(View.VISIBLE);
        }

        if (!isConnectDev()) {
            Logger2.error(TAB, "\u672a\u8fde\u63a5\u8bbe\u5907");
            exitActivity();
            return;
        }

        IntentFilter localIntentFilter = new IntentFilter("android.net.wifi.RSSI_CHANGED");
        localIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
        wifiReceiver = new WifiStateReceiver();
        registerReceiver(wifiReceiver, localIntentFilter);

        Logger2.info(TAB, "reset FullScreenTask");
        // In landscape the bars hide again 5 s after resuming. Any earlier countdown is removed
        // first.
        messageHandler.removeCallbacks(fullScreenTask);
        if (screenOrientation == 2) {
            messageHandler.postDelayed(fullScreenTask, 5000L);
        }
        layoutInfoBar.setVisibility(View.VISIBLE);
        layoutCommandBar.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the preview. If the REC label is hidden, AutoRecordStartRunnable first starts on its
     * own thread. While a connection is in progress the activity is not finished here: it shows
     * the exiting text, stops the watchdog and sets exiting, and MSG_REFRESH_SENSOR_ID finishes it
     * later. Once exiting is set, later calls return at once.
     */
    public final void exitActivity() {
        Logger2.info(TAB, "background exitActivity()");
        if (exiting) {
            return;
        }
        if (tvRec.getVisibility() != View.VISIBLE) {
            Logger2.info(TAB, "167893 \u672a\u5f55\u50cf\uff0c\u6b63\u5728\u5f00\u542f\u5f55\u50cf...");
            new Thread(new AutoRecordStartRunnable()).start();
        } else {
            Logger2.info(TAB, "167893 \u6b63\u5728\u5f55\u50cf\uff0c\u4e0d\u7528\u5f00\u542f");
        }
        if (isConnecting(false)) {
            Logger2.info(TAB, StringBuilderUtil.newBuilder("\u5728\u9000\u51fa..").append(exiting).toString());
            showBufferingView(getString(R.string.exiting), 0L);
            AppHelper.logTest(TAB, "\u6309\u4e86\u9000\u51fa\uff0c\u5173\u95ed\u64ad\u653e\u7ebf\u7a0b");
            messageHandler.removeMessages(MSG_CHECK_PREVIEW);
            exiting = true;
            return;
        }
        // The caller receives RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED, null);
        finish();
    }

    /**
     * Fetches internal storage info for EMMC cameras and redraws that row. It calls the device
     * directly and posts the redraw with runOnUiThread, so it is meant for a worker thread. It
     * returns false when the activity is not resumed (resumed comes from the base class) or when
     * no info object is available, and true otherwise.
     */
    public final boolean checkEmmcSdInfo() {
        if (!resumed) {
            return false;
        }
        if (PreferenceStore.isEmmcCamera(getApplicationContext())) {
            CameraDevice device = StorageUtils.helper;
            // A fetch happens when no info is cached, or while the last SD prompt payload reports
            // formatting in progress, so the values are read again until formatting ends.
            if (device.sdInfo == null || !TextUtils.isEmpty(sdPromptPayload) && sdPromptPayload.equals("SDPROMPT_FORMAT_ING")) {
                Logger2.info(TAB,
                        "73687565 emmc \u672a\u83b7\u53d6\u5230sd\u5361\u72b6\u6001,\u5f00\u59cb\u83b7\u53d6");
                device.sdInfo = new SdInfo();
                device.getProtocol().getEmmcInfo(device.sdInfo);
                Logger2.info(TAB, "73687565 emmc" + device.sdInfo.toString());
                if (device.sdInfo == null) {
                    Logger2.error(TAB, "73687565 emmc \u83b7\u53d6SD\u5361\u72b6\u6001\u5931\u8d25");
                    messageHandler.removeMessages(MSG_SYNC_STATE);
                    messageHandler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 2500L);
                    AppHelper.writeLogFile(TAB, "syncState \u7ebf\u7a0b\u7ed3\u675f9", "logAutoRecord.txt");
                    return false;
                }
                Logger2.info(TAB, "73687565 emmc \u83b7\u53d6SD\u5361\u72b6\u6001\u6210\u529f");
                // States 0, 2 and 3 are only logged. What the user sees is decided by the drawing
                // rule in showEmmcStorage.
                switch (device.sdInfo.getSdState()) {
                    case 0:
                        Logger2.info(TAB, "73687565 emmc SD\u5361\u6b63\u5e38");
                        break;
                    case 2:
                        AppHelper.logWarn(TAB, "73687565 emmc \u672a\u68c0\u6d4b\u5230SD\u5361");
                        break;
                    case 3:
                        AppHelper.logWarn(TAB, "73687565 emmc SD\u5361\u6ee1");
                        break;
                    default:
                        break;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        showEmmcStorage();
                    }
                });
            }
        } else {
            Logger2.info(TAB,
                    StringBuilderUtil.newBuilder("73687565 \u4e0d\u662f emmc \u8bbe\u5907 ")
                    .append(StorageUtils.helper.getProtocol().getDeviceMode()).toString());
        }
        return true;
    }

    /**
     * Decides whether the phone is joined to a camera network. A missing connection, BSSID, SSID
     * or supplicant state, a rejected BSSID, or a state other than COMPLETED each log a reason and
     * return false. Only a COMPLETED connection whose SSID passes StringUtils.isFilteredDevice
     * returns true.
     */
    public final boolean isConnectDev() {
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String tip;
        if (connectionInfo == null) {
            tip = "currentInfo == null";
            Logger2.error(TAB, tip);
        } else if (TextUtils.isEmpty(connectionInfo.getBSSID())) {
            tip = "getBSSID == null";
            Logger2.error(TAB, tip);
        } else if (TextUtils.isEmpty(connectionInfo.getSSID())) {
            tip = "getSSID == null";
            Logger2.error(TAB, tip);
        } else if (connectionInfo.getSupplicantState() == null) {
            tip = "getSupplicantState == null";
            Logger2.error(TAB, tip);
        } else if (connectionInfo.getBSSID().equals("00:00:00:00:00:00")) {
            tip = "getBSSID().equals(\"00:00:00:00:00:00\")";
            Logger2.error(TAB, tip);
        } else if (connectionInfo.getSupplicantState().equals(SupplicantState.COMPLETED)) {
            // Android reports SSIDs inside double quotes, so the quotes are stripped before
            // matching.
            if (StringUtils.isFilteredDevice(connectionInfo.getSSID().replace("\"", ""))) {
                Logger2.info(TAB, "check wifi success !");
                return true;
            }
            Logger2.error(TAB, StringBuilderUtil.newBuilder("not CameraWifi ").append(connectionInfo.getSSID()).toString());
            tip = "not CameraWifi " + connectionInfo.getSSID();
        } else {
            tip = "not SupplicantState.COMPLETED";
            Logger2.error(TAB, tip);
        }
        AppHelper.logTest(TAB, tip);
        return false;
    }

    /**
     * Hides the waiting overlay at once. Pending show and hide messages are dropped first, so a
     * queued show cannot reopen the overlay after this hide. It takes the base type and uses that
     * activity's handler.
     */
    public static void hideBufferingView(PermissionCheckActivity activity) {
        activity.messageHandler.removeMessages(MSG_HIDE_BUFFERING);
        activity.messageHandler.removeMessages(MSG_SHOW_BUFFERING);
        activity.messageHandler.sendEmptyMessage(MSG_HIDE_BUFFERING);
        Logger2.info(TAB, "ivBrowseFile Click \u52a0\u8f7d\u5b8c\u6210");
    }

    /**
     * Replaces any pending auto-hide with one due delayMillis from now. For example, 10000 gives
     * the worker 10 s before the overlay is removed.
     */
    public static void hideBufferingViewDelayed(PreviewActivity activity, long delayMillis) {
        activity.messageHandler.removeMessages(MSG_HIDE_BUFFERING);
        activity.messageHandler.sendEmptyMessageDelayed(MSG_HIDE_BUFFERING, delayMillis);
    }

    /**
     * True only while the overlay is up with the connecting text. buffering is tested first, and
     * it becomes true only after showBufferingView has set bufferingText.
     */
    public final boolean isConnecting(boolean showToast) {
        if (buffering && bufferingText.equals(getString(R.string.connecting))) {
            Logger2.info(TAB, "ivBrowseFile Click \u6b63\u5728\u52a0\u8f7d...");
            if (showToast) {
                ToastHelper.showShort(getApplicationContext(), getString(R.string.dev_connecting));
            }
            return true;
        }
        return false;
    }

    /**
     * 升级45秒内或恢复出厂10秒内不进入预览
     */
    public final boolean isUpgradeOrRestoreRecent() {
        // Start times are stored in whole seconds. For example, an upgrade started at 1000 and a
        // current time of 1030 give 30 < 45, so the preview is skipped. At 1050 the upgrade window
        // has passed, and only the 10 s restore window can still skip it.
        int devUpgradeStartTime = PreferenceStore.getDevUpgradeStartTime(this);
        int devRestoreStartTime = PreferenceStore.getDevRestoreStartTime(this);
        // Seconds since the epoch, truncated to int to match the stored values.
        int curTime = (int) (System.currentTimeMillis() / 1000L);
        // If either stored time is later than now, the method returns false.
        if (devUpgradeStartTime <= curTime && devRestoreStartTime <= curTime) {
            return curTime - devUpgradeStartTime < 45 || curTime - devRestoreStartTime < 10;
        }
        return false;
    }

    /**
     * Shows a prompt that clears itself after 2 s. The pending clear is removed first, so every
     * new prompt gets its full 2 s.
     */
    public final void showTextPrompt(int resId) {
        if (resId == R.string.emr_recording) {
            if (emrPromptShown) {
                return;
            }
            emrPromptShown = true;
        }
        messageHandler.removeMessages(MSG_CLEAR_PROMPT);
        tvPrompt.setText(resId);
        tvPrompt.setVisibility(View.VISIBLE);
        messageHandler.sendEmptyMessageDelayed(MSG_CLEAR_PROMPT, 2000L);
    }

    /**
     * Sizes the three video containers for the orientation. Landscape makes the main container
     * fill its parent and hides the map and spacer. Portrait makes each container as wide as the
     * screen, with a height taken from the protocol's aspect data, or from the video size when
     * that is known.
     */
    public final void initPreviewUI(Configuration newConfig) {
        CameraDevice device = StorageUtils.helper;
        int[] resolution;
        // Without a protocol, the aspect data defaults to 640x480 for both the ratio and the video
        // size.
        if (device.getProtocol() == null) {
            resolution = new int[]{640, 480, 640, 480};
        } else {
            resolution = device.getProtocol().getAspectRatio();
        }
        if (newConfig == null) {
            newConfig = getResources().getConfiguration();
        }
        Logger2.info(TAB, newConfig.toString());
        ViewGroup.LayoutParams params = videoViewLayout.getLayoutParams();
        ViewGroup.LayoutParams paramsFrag = videoViewLayoutFrag.getLayoutParams();
        ViewGroup.LayoutParams paramsBottom = videoViewLayoutBottom.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = 2;
            if (mapView != null) {
                mapView.setVisibility(View.GONE);
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoViewLayout.setLayoutParams(params);
            videoViewLayoutFrag.setLayoutParams(paramsFrag);
            videoViewLayoutBottom.setLayoutParams(paramsBottom);
            spaceMain.setVisibility(View.GONE);
            return;
        }
        if (mapView != null) {
            mapView.setVisibility(View.VISIBLE);
        }
        screenOrientation = 1;
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Log.e(TAB, "resizeSurfaceView: screenWidth" + screenWidth);
        Log.e(TAB, "resizeSurfaceView: screenHeight" + screenHeight);
        params.width = screenWidth;
        // For example, resolution {640, 480, ...} on a screen 1080 pixels wide gives 640 * 1080 /
        // 480 = 1440 here.
        params.height = (int) (resolution[0] * screenWidth * 1.0F / resolution[1]);
        paramsFrag.width = screenWidth;
        paramsFrag.height = params.height;
        paramsBottom.width = params.width;
        paramsBottom.height = params.height;
        spaceMain.setVisibility(View.VISIBLE);

        int videoHeight = resolution[3];
        int videoWidth = resolution[2];
        // 未指定时从播放器获取视频大小
        if (videoHeight == -1) {
            videoHeight = videoView.getmVideoHeight();
        }
        if (videoWidth == -1) {
            videoWidth = videoView.getmVideoWidth();
        }
        Logger2.info("viewsize",
                "\u4ece\u64ad\u653e\u5668\u83b7\u53d6\u89c6\u9891\u5927\u5c0f\uff0cvideoHeight " + videoHeight + " videoWidth "
                + videoWidth);
        // For example, a 640x480 video on a screen 1080 pixels wide gives 1080 * 480 / 640 = 810,
        // which replaces the 1440 above. Unknown or non-positive sizes keep the first height.
        if (videoWidth > 0 && videoHeight > 0) {
            paramsFrag.height = params.height = (int) (screenWidth * videoHeight * 1.0F / videoWidth);
            paramsBottom.height = params.height;
            Logger2.info("viewsize", String.format("Screen:[%d,%d], Video:[%d,%d], Set ijkplayerview:[%d,%d]",
                    screenWidth, screenHeight, videoWidth, videoHeight, params.width, params.height));
        }
        videoViewLayout.setLayoutParams(params);
        videoViewLayoutFrag.setLayoutParams(paramsFrag);
        videoViewLayoutBottom.setLayoutParams(paramsBottom);
    }

    /**
     * Attaches click handlers to the views bound by bindLayoutViews. MSG_CONFIG_CHANGED runs it
     * again after a rotation, because the fields then point at the other container's views, which
     * have no listeners yet. It also looks up imgCameraToggleLand, which refreshDeviceState relies
     * on.
     */
    public final void initBtnOnClickListener() {
        if (btnEmrBegin != null) {
            btnEmrBegin.setVisibility(View.GONE);
            btnEmrBegin.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    showBufferingView(getString(R.string.waiting), 0L);
                    hideBufferingViewDelayed(PreviewActivity.this, 10000L);
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            // Sends the emergency-recording command over HTTP on a worker thread.
                            // Success needs status 200 and a body containing "Success"; anything
                            // else counts as failure.
                            HttpResult httpResult = HttpUtil.request("http://192.168.0.1/cgi-bin/hisnet/workmodecmd.cgi?&-cmd=emrbegin");
                            int tipResId;
                            if (httpResult.statusCode == 200 && httpResult.body.contains("Success")) {
                                tipResId = R.string.operation_success;
                            } else {
                                tipResId = R.string.operation_failed;
                            }
                            // The message text is resolved on the worker. The toast and the
                            // overlay hide happen together on the UI thread.
                            final String tip = getString(tipResId);
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    hideBufferingView(PreviewActivity.this);
                                    Toast toast = Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }).start();
                }
            });
        }
        // Playback flow. It shows the waiting overlay with a 10 s auto-hide, then a worker stops
        // recording and calls gotoPlayBack. A failed stop is retried once after 1 s. A second
        // failure clears isSendStopRecording, and the screen stays on the preview.
        ivBrowseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Logger2.info(TAB, "ivBrowseFile Click");
                AppHelper.writeLogFile(TAB, "\u70b9\u51fb\u4e86\u56de\u653e\u6309\u94ae", "logUrl.txt");
                AppHelper.writeLogFile(TAB, "\u70b9\u51fb\u4e86\u56de\u653e\u6309\u94ae", "logAutoRecord.txt");
                // Skipped while connecting, or while another operation holds the overlay with the
                // waiting text, so taps cannot start two workers.
                if (isConnecting(true)) {
                    return;
                }
                if (progressBar.getVisibility() == View.VISIBLE
                        && textEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                    return;
                }
                Logger2.info(TAB, "ivBrowseFile Click \u663e\u793a\u52a0\u8f7d");
                showBufferingView(getString(R.string.waiting), 0L);
                hideBufferingViewDelayed(PreviewActivity.this, 10000L);
                isSendStopRecording = true;
                AppHelper.writeLogFile(TAB,
                        "\u51c6\u5907\u8fdb\u5165\u56de\u653e\u7ebf\u7a0b\u5f00\u59cb isSendStopRecording \u8d4b\u503c true",
                        "logAutoRecord.txt");
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        StringPair stringPair = new StringPair();
                        CameraDevice device = StorageUtils.helper;
                        // A "true" status is recorded in workState as emergency recording. The
                        // stop request below is sent in either case.
                        device.readWorkStatus(stringPair);
                        if ("true".equals(stringPair.value)) {
                            // 紧急录像进行中时查询录像状态返回true
                            device.workState = "STATEMNG_EMR_BEGIN";
                        }
                        "STATEMNG_EMR_BEGIN".equals(device.workState);
                        AppHelper.writeLogFile(TAB,
                                "\u505c\u6b62\u5f55\u50cf\uff0c\u51c6\u5907\u8fdb\u5165\u56de\u653e isSendStopRecording "
                                + isSendStopRecording, "logAutoRecord.txt");
                        IndexHolder indexHolder = device.queryRecords("stop");
                        if (indexHolder.index != 0) {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                // An interrupt during the retry wait is rethrown unchecked, which
                                // ends the worker without retrying.
                                throw new RuntimeException(e);
                            }
                            // 失败后重试一次
                            if (device.queryRecords("stop").index != 0) {
                                isSendStopRecording = false;
                                AppHelper.writeLogFile(TAB,
                                        StringBuilderUtil.newBuilder("\u505c\u6b62\u5f55\u50cf\u5931\u8d25\uff0cisSendStopRecording \u8d4b\u503c false ")
                                        .append(indexHolder.index).toString(), "logAutoRecord.txt");
                            } else {
                                gotoPlayBack(PreviewActivity.this);
                            }
                        } else {
                            gotoPlayBack(PreviewActivity.this);
                        }
                        AppHelper.writeLogFile(TAB, "\u8fdb\u5165\u56de\u653e\u7ebf\u7a0b\u7ed3\u675f12",
                                "logAutoRecord.txt");
                    }
                }).start();
            }
        });
        // Capture flow. It requires some storage, plays the shutter sound, and sends the photo
        // request on the CGI thread. The result comes back as MSG_SHOW_TEXT_PROMPT with either the
        // saved or the unsaved text.
        ivCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AppHelper.writeLogFile(TAB, "\u70b9\u51fb\u4e86\u62cd\u7167\u6309\u94ae", "logUrl.txt");
                if (isConnecting(true)) {
                    return;
                }
                // On non-EMMC cameras a photo needs a card. sdStatus is checked first and sdInfo
                // second, and the no-card toast appears only when both are null or in state 2.
                // EMMC cameras skip this check.
                if (!PreferenceStore.isEmmcCamera(getApplicationContext())) {
                    CameraDevice device = StorageUtils.helper;
                    SdInfo sdStatus = device.sdStatus;
                    if (sdStatus == null || 2 == sdStatus.getSdState()) {
                        // EMMC设备的sd状态用这个字段
                        SdInfo sdInfo = device.sdInfo;
                        if (sdInfo == null || 2 == sdInfo.getSdState()) {
                            ToastHelper.showShort(PreviewActivity.this, R.string.no_sd_card);
                            return;
                        }
                    }
                }
                CameraDevice device = StorageUtils.helper;
                Logger2.info(TAB,
                        device.sdStatus == null ? "11111 sdCardInfo == null"
                        : StringBuilderUtil.newBuilder("11111 getSdState() ").append(device.sdStatus.getSdState()).toString());
                Logger2.info(TAB,
                        device.sdInfo == null ? "11111 emmcSdCardInfo == null"
                        : StringBuilderUtil.newBuilder("11111 emmc getSdState()").append(device.sdInfo.getSdState()).toString());
                if (progressBar.getVisibility() == View.VISIBLE
                        && textEmrRecording.getText().toString().equals(getString(R.string.waiting))) {
                    return;
                }
                showBufferingView(getString(R.string.waiting), 0L);
                // The overlay covers the tap for only 1 s. The save result appears later as a
                // prompt.
                hideBufferingViewDelayed(PreviewActivity.this, 1000L);
                // A null pool is rebuilt instead of played, so that tap makes no sound.
                if (soundPool == null) {
                    initSoundPool();
                } else {
                    Logger2.info(TAB, "mSoundPool \u64ad\u653e");
                    // Plays the stored sample at full volume on both channels, with priority 0, no
                    // loop and normal rate.
                    soundPool.play(soundMap.get("camera_click"), 1.0F, 1.0F, 0, 0, 1.0F);
                }
                // takePhoto blocks on the device, so it runs on the CGI looper, where requests
                // queue one at a time.
                cgiHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        CameraDevice cameraDevice = StorageUtils.helper;
                        String path = cameraDevice.ip;
                        IndexHolder indexHolder = cameraDevice.getProtocol().takePhoto(path);
                        Message message = messageHandler.obtainMessage();
                        message.what = MSG_SHOW_TEXT_PROMPT;
                        // Index 0 from takePhoto means success. The matching string id travels
                        // back in arg1.
                        message.arg1 = indexHolder.index == 0 ? R.string.saved : R.string.unsaved;
                        messageHandler.sendMessage(message);
                    }
                });
            }
        });

        // 全屏按钮：平板直接退出，手机切换横竖屏
        View.OnClickListener onClickFullScreen = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AppHelper.writeLogFile(TAB,
                        StringBuilderUtil.newBuilder("\u70b9\u51fb\u4e86\u5168\u5c4f\u6309\u94ae").append(screenOrientation).toString(),
                        "logUrl.txt");
                // Whitelisted devices treat this button as exit. All other devices request the
                // orientation opposite to screenOrientation.
                if (DeviceUtils.isWhitelistedDevice()) {
                    exitActivity();
                } else {
                    if (screenOrientation == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        };
        imgFullScreen.setOnClickListener(onClickFullScreen);
        imgFullScreenLand.setOnClickListener(onClickFullScreen);

        // Looked up in the whole window, not inside the orientation container passed to
        // bindLayoutViews.
        imgCameraToggleLand = findViewById(R.id.imgCameraToggleLand);
        // GPS view显示隐藏按钮
        if (gpsViewToggle != null) {
            gpsViewToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (dashboardView != null) {
                        // Flips the saved GPS dashboard preference and applies it at once.
                        // onResume applies the saved value again on the next visit.
                        boolean showGpsView = !PreferenceStore.isShowGpsView(getApplicationContext());
                        dashboardView.setVisibility(showGpsView ? View.VISIBLE : View.GONE);
                        PreferenceStore.setShowGpsView(getApplicationContext(), showGpsView);
                        gpsViewToggle.setImageResource(showGpsView
                                ? R.drawable.toggle_gpsview_on
                                : R.drawable.toggle_gpsview_off);
                    }
                }
            });
        }
        // Camera switch, shared by both switch buttons. Clicks less than 1 s after the last
        // accepted one are dropped. camId moves forward and wraps: with two cameras, 1 becomes 2,
        // which is past the list, so it resets to 0.
        View.OnClickListener onClickCameraIdListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastToggleTime < 1000L) {
                    return;
                }
                lastToggleTime = currentTimeMillis;
                showBufferingView(getString(R.string.waiting), 0L);
                hideBufferingViewDelayed(PreviewActivity.this, 1000L);
                int nextCamId = ++camId;
                CameraDevice device = StorageUtils.helper;
                if (nextCamId >= device.getProtocol().getPreviewToggleList().size()) {
                    camId = 0;
                }
                AppHelper.writeLogFile(TAB,
                        StringBuilderUtil.newBuilder("\u5207\u6362\u6444\u50cf\u5934 \u70b9\u51fb\u5207\u6362\u6444\u50cf\u5934\u6309\u94ae ")
                        .append(camId).toString(), "logUrl.txt");
                // Switch mode 0 has one stream per camera, so the player moves to the new entry
                // without a release. Mode 1 asks the device to switch on a worker and relabels
                // afterwards. Other modes only update camId.
                switch (device.getProtocol().getSwitchMode()) {
                    case 0:
                        updateCameraDesc();
                        startIjkPlayer(PreviewActivity.this, false);
                        break;
                    case 1:
                        new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                CameraDevice cameraDevice = StorageUtils.helper;
                                if (cameraDevice.getProtocol().switchCamera(camId) != 0) {
                                    Logger2.info(TAB,
                                            "\u5207\u6362\u6444\u50cf\u5934 \u5207\u6362\u5931\u8d25 ");
                                    // A failed switch steps camId back. For example, if the move
                                    // from the last camera to 0 fails, camId drops to -1 and wraps
                                    // to the last index again.
                                    if (--camId < 0) {
                                        camId = cameraDevice.getProtocol().getPreviewToggleList().size() - 1;
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        updateCameraDesc();
                                    }
                                });
                            }
                        }).start();
                        break;
                    default:
                        break;
                }
            }
        };
        imgCameraToggleLand.setOnClickListener(onClickCameraIdListener);
        if (imgCameraToggle != null) {
            imgCameraToggle.setOnClickListener(onClickCameraIdListener);
        }
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openDeviceSettings(PreviewActivity.this);
            }
        });
        layoutEmrRecording.setOnTouchListener(new TouchConsumingListener());

        // 软硬解
        radioSexDecode = (RadioGroup) findViewById(R.id.radioSexDecode);
        radioSoft = (RadioButton) findViewById(R.id.radioSoft);
        radioHard = (RadioButton) findViewById(R.id.radioHard);
        (PreferenceStore.getDecodeModel(getApplicationContext()).intValue() == 0 ? radioHard : radioSoft).setChecked(true);
        // The saved decode model has already checked a button: 0 means hardware, anything else
        // software. The listener is attached afterwards, so that initial check does not restart
        // the player.
        radioSexDecode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                // Software decoding stores model 1. Hardware decoding resets the player and stores
                // 0. In both cases the player then restarts with a release.
                if (radioButtonId == R.id.radioSoft) {
                    Logger2.info(TAB, "\u5207\u6362\u8f6f\u89e3");
                    AppHelper.logPreview(TAB, "\u5207\u6362\u8f6f\u89e3");
                    PreferenceStore.setDecodeModel(getApplicationContext(), 1);
                } else if (radioButtonId == R.id.radioHard) {
                    Logger2.info(TAB, "\u5207\u6362\u786c\u89e3");
                    AppHelper.logPreview(TAB, "\u5207\u6362\u786c\u89e3");
                    videoView.resetPlayer();
                    PreferenceStore.setDecodeModel(getApplicationContext(), 0);
                }
                startIjkPlayer(PreviewActivity.this, true);
            }
        });
    }

    /**
     * Flips the info and command bars according to controlsHidden. Showing them in landscape
     * restarts the 5 s FullScreenTask countdown. Hiding them leaves any pending countdown in
     * place.
     */
    public final void toggleControlBars() {
        if (!controlsHidden) {
            layoutInfoBar.setVisibility(View.INVISIBLE);
            layoutCommandBar.setVisibility(View.INVISIBLE);
            controlsHidden = true;
        } else {
            layoutInfoBar.setVisibility(View.VISIBLE);
            layoutCommandBar.setVisibility(View.VISIBLE);
            controlsHidden = false;
            messageHandler.removeCallbacks(fullScreenTask);
            if (screenOrientation == 2) {
                messageHandler.postDelayed(fullScreenTask, 5000L);
            }
        }
    }

    /**
     * Shows the waiting overlay with the given text through MSG_SHOW_BUFFERING, replacing any
     * queued show. The flags are set here synchronously, so guards such as isConnecting see them
     * before the message runs.
     */
    public final void showBufferingView(String text, long delayMillis) {
        buffering = true;
        this.bufferingText = text;
        Message message = new Message();
        message.what = MSG_SHOW_BUFFERING;
        message.obj = text;
        messageHandler.removeMessages(MSG_SHOW_BUFFERING);
        messageHandler.sendMessageDelayed(message, 0L);
    }

    /**
     * Stops playback, releases and resets the view, then ends the native profile begun in
     * onCreate. It is called from onPause, onStop, and startIjkPlayer when releaseFirst is set.
     */
    public final void stopIjkPlayer() {
        Logger2.info(TAB, "stopIjkPlayer");
        videoView.stopPlayback();
        videoView.release(true);
        videoView.reset();
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * From Android O, a service must be started with startForegroundService when the app may be in
     * the background. Earlier versions use startService.
     */
    @Override
    public final void sendStartRunService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(new Intent(getApplicationContext(), MessageService.class));
        } else {
            getApplicationContext().startService(new Intent(getApplicationContext(), MessageService.class));
        }
    }

    @Override
    public final void onBackPressed() {
        Logger2.info(TAB, "\u70b9\u51fb\u4e86\u7cfb\u7edf\u8fd4\u56de\u6309\u94ae ");
        AppHelper.writeLogFile(TAB, "\u70b9\u51fb\u4e86\u7cfb\u7edf\u8fd4\u56de\u6309\u94ae", "logUrl.txt");
        super.onBackPressed();
    }

    /**
     * Tears down what onCreate set up. Queued messages and the CGI looper go first, so no posted
     * work runs after the activity is gone. The socket receiver is unregistered next. workState
     * becomes "WORK_STATE_IDLE", and UnregisterThread and StartRecordingRunnable each start on
     * their own thread.
     */
    @Override
    public final void onDestroy() {
        Logger2.info(TAB, "background onDestroy");
        if (mapView != null) {
            Logger2.info(TAB, "mapOper mapView.onDestroy()");
            mapView.onDestroy();
        }
        AppHelper.logPreview(TAB, "\u9000\u51fa\u9884\u89c8\u754c\u9762");
        messageHandler.removeCallbacksAndMessages(null);
        cgiThread.quit();
        cgiHandler.removeCallbacksAndMessages(null);

        unregisterReceiver(socketReceiver);
        socketReceiver = null;

        StorageUtils.helper.workState = "WORK_STATE_IDLE";
        new UnregisterThread().start();

        if (soundPool != null) {
            soundPool.release();
        }
        new Thread(new StartRecordingRunnable()).start();

        super.onDestroy();
    }

    /**
     * The back key is consumed here. On whitelisted devices, or in portrait, it exits. In
     * landscape on other devices it only returns to portrait.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppHelper.logTest(TAB, "\u9884\u89c8\u9875\u9762\u6309\u4e86\u7cfb\u7edf\u8fd4\u56de");
            if (DeviceUtils.isWhitelistedDevice() || screenOrientation != 2) {
                exitActivity();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Undoes onResume. Map updates stop, the recording flag is cleared, and the Wi-Fi receiver is
     * unregistered if it was registered. registered is cleared, the player stops, and the sync
     * retry and preview watchdog loops are cancelled.
     */
    @Override
    public final void onPause() {
        super.onPause();
        MapManager.getInstance().stop();
        if (mapView != null) {
            Logger2.info(TAB, "mapOper mapView.onPause()");
            mapView.onPause();
        }
        RecordController.getInstance().setRecording(false);
        Logger2.info(TAB, "onPause");
        AppHelper.logTest(TAB, "\u9000\u51fa\u4e86\u9884\u89c8\u754c\u9762");
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        registered = false;
        stopIjkPlayer();
        messageHandler.removeMessages(MSG_SYNC_STATE);
        messageHandler.removeMessages(MSG_CHECK_PREVIEW);
    }

    /**
     * testCount survives recreation through the bundle written by onSaveInstanceState.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        testCount = savedInstanceState.getInt("testCount");
    }

    /**
     * The map view writes its own state into the same bundle that onCreate later passes to
     * mapView.onCreate.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            Logger2.info(TAB, "mapOper mapView.savedInstanceState()");
            mapView.onSaveInstanceState(outState);
        }
        outState.putInt("testCount", testCount);
    }

    /**
     * Within the upgrade or restore window, nothing is registered; the null checks in onStop allow
     * for that. Otherwise it shows the waiting overlay, registers the download receiver and shows
     * the controls. When enabled, it also starts the speed timer, which ticks immediately and then
     * every 1 s.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Logger2.info(TAB, "onStart");
        if (isUpgradeOrRestoreRecent()) {
            return;
        }
        showBufferingView(getString(R.string.waiting), 0L);
        downloadReceiver = new DownloadCompleteReceiver();
        // 下载完成的广播
        IntentFilter downloadFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(downloadReceiver, downloadFilter);
        showCtrlBtn();
        if (PreferenceStore.isShowNetworkSpeed(this)) {
            if (wifiSpeedTimer == null) {
                wifiSpeedTimer = new Timer();
            }
            lastRxBytes = -1L;
            wifiSpeedTimer.scheduleAtFixedRate(new WifiSpeedTask(), 0L, 1000L);
        }
    }

    /**
     * Reverses onStart and also stops the player and the preview watchdog. The timer is set to
     * null so onStart builds a new one.
     */
    @Override
    public final void onStop() {
        super.onStop();
        Logger2.info(TAB, "onStop");
        if (wifiSpeedTimer != null) {
            wifiSpeedTimer.cancel();
            wifiSpeedTimer = null;
        }
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        messageHandler.removeCallbacks(fullScreenTask);
        AppHelper.logTest(TAB, "\u5173\u95ed\u64ad\u653e\u7ebf\u7a0b2");
        messageHandler.removeMessages(MSG_CHECK_PREVIEW);
        stopIjkPlayer();
    }

    /**
     * Only lift events act. In portrait they return false. In landscape, controlsHidden is first
     * resynced from the bars' actual visibility, then the bars toggle, and revealing them also
     * refreshes the buttons. Every other event, and every landscape lift, is reported as consumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (screenOrientation == 1) {
                return false;
            }
            controlsHidden = layoutInfoBar.getVisibility() != View.VISIBLE;
            toggleControlBars();
            if (!controlsHidden) {
                showCtrlBtn();
            }
        }
        return true;
    }

    /**
     * Shows the container for the current orientation and hides the other, then binds the shared
     * fields to views inside the visible one. Both containers can therefore use the same ids.
     */
    public final void initLayout() {
        RelativeLayout layout;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutFragPort.setVisibility(View.GONE);
            layoutFragLand.setVisibility(View.VISIBLE);
            imgFullScreenLand.setVisibility(View.VISIBLE);
            layout = layoutFragLand;
        } else {
            layoutFragLand.setVisibility(View.GONE);
            layoutFragPort.setVisibility(View.VISIBLE);
            imgFullScreenLand.setVisibility(View.GONE);
            layout = layoutFragPort;
        }
        bindLayoutViews(layout);
    }

    /**
     * Overwrites the storage, button, camera-toggle and bar fields with children of layout, so
     * after a rotation every later use goes to the new container's views.
     */
    public final void bindLayoutViews(RelativeLayout layout) {
        videoViewLayoutFrag = (FrameLayout) layout.findViewById(R.id.video_view_layout_frag);
        videoViewLayoutBottom = (FrameLayout) layout.findViewById(R.id.video_view_layout_bottom);
        tvStorageAvailable = (TextView) layout.findViewById(R.id.tvStorageAvailable);
        pbStorageUsage = (ProgressBar) layout.findViewById(R.id.pbStorgeUsageVolume);
        emmcTvStorageAvailable = (TextView) layout.findViewById(R.id.emmcTvStorageAvailable);
        emmcPbStorageUsage = (ProgressBar) layout.findViewById(R.id.emmcPbStorgeUsageVolume);
        ivBatteryCapacity = (ImageView) layout.findViewById(R.id.ivBatteryCapacity);
        ivWifiSignal = (ImageView) layout.findViewById(R.id.ivWifiSignal);
        ivSettings = (ImageView) layout.findViewById(R.id.ivSettings);
        ivBrowseFile = (ImageView) layout.findViewById(R.id.ivBrowseFile);
        ivCommand = (ImageView) layout.findViewById(R.id.ivCommand);
        imgCameraToggle = layout.findViewById(R.id.imgCameraToggle);
        textToggleCamera = (TextView) layout.findViewById(R.id.textToggleCamera);
        layoutInfoBar = (LinearLayout) layout.findViewById(R.id.layoutInfoBar);
        layoutCommandBar = (RelativeLayout) layout.findViewById(R.id.layoutCommandBar);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // In landscape, displayMetrics is also cached here on first use.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            manager.setOrientation(1);
            if (displayMetrics == null) {
                displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }
        } else {
            manager.setOrientation(0);
        }
        sensorNum = (TextView) layout.findViewById(R.id.sensor_num);
        sensorId = (TextView) layout.findViewById(R.id.sensor_id);
        // The sensor id starts hidden. refreshDeviceState shows it for devices with several
        // cameras.
        sensorId.setVisibility(View.INVISIBLE);
        sdInfoLayout = (RelativeLayout) layout.findViewById(R.id.sd_info_layout);
        emmcInfoLayout = (RelativeLayout) layout.findViewById(R.id.emmc_info_layout);
    }

    /**
     * Builds a SoundPool with three streams on the music stream and starts loading the shutter
     * sample in the background. Its sample id is stored in soundMap under "camera_click".
     */
    public final void initSoundPool() {
        AudioAttributes attr = new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(attr)
                .build();
        soundMap = new HashMap<>();
        soundMap.put("camera_click", soundPool.load(this, R.raw.camera_click, 1));
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
                soundMap.size();
            }
        });
    }

    /**
     * Runs every UI update that this class posts. It holds the activity weakly and drops messages
     * once the activity is gone. As an inner class, it also reaches fields through the outer
     * instance in several cases.
     */
    public final class MessageHandler extends Handler {
        public WeakReference<PreviewActivity> weakReference = null;

        public MessageHandler(PreviewActivity preview) {
            weakReference = new WeakReference<>(preview);
        }

        @Override
        public final void handleMessage(Message msg) {
            // A cleared reference means the activity has been collected, so the message is
            // dropped.
            PreviewActivity preview = weakReference.get();
            if (preview == null) {
                Logger2.info(TAB, "MsgHandler: weakReference is NULL, gave up handle message");
                return;
            }
            y0_2.j(StringBuilderUtil.newBuilder("msg.what = "), msg.what, TAB);
            switch (msg.what) {
                // arg1 carries the string resource id chosen by the photo worker.
                case MSG_SHOW_TEXT_PROMPT:
                    PreviewActivity.this.showTextPrompt(msg.arg1);
                    break;
                case MSG_REFRESH_STATE:
                    preview.refreshDeviceState();
                    break;
                case MSG_CLEAR_PROMPT:
                    preview.tvPrompt.setText("");
                    break;
                // Preview watchdog. It removes the black cover and logs playback state with signal
                // strength as RSSI + 120 (for example, -55 dBm logs 65). If nothing is playing, it
                // restarts the player with a release. Then it re-arms itself.
                case MSG_CHECK_PREVIEW: {
                    blackView.setVisibility(View.GONE);
                    removeMessages(MSG_CHECK_PREVIEW);
                    if (videoView != null) {
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        String level = connectionInfo != null
                                ? StringBuilderUtil.newBuilder("").append(connectionInfo.getRssi() + 120).toString() : "";
                        String logStr = StringBuilderUtil.newBuilder("\u9884\u89c8\u72b6\u6001 ")
                                .append(videoView.isPlaying() ? "\u6b63\u5728\u9884\u89c8"
                                : "\u4e0d\u5728\u9884\u89c8").toString() + " \u4fe1\u53f7\u5f3a\u5ea6 " + level;
                        AppHelper.logPreview(TAB, logStr);
                        AppHelper.logTest(TAB, logStr);
                        if (!videoView.isPlaying()) {
                            if (!isConnectDev()) {
                                AppHelper.logPreview(TAB, "\u672a\u8fde\u63a5\u8bb0\u5f55\u4eea");
                            }
                            startIjkPlayer(PreviewActivity.this, true);
                        } else {
                            if (AutoTestConfig.enabled) {
                                testText1.setText("\u68c0\u6d4bWIFI\u6210\u529f");
                                testText1.setTextColor(Color.GREEN);
                            }
                            // Offers speech activation once. The state moves from 1 to -2 before
                            // the dialog is shown, so later watchdog ticks skip this block.
                            if (speechActivateState == 1) {
                                speechActivateState = -2;
                                if (speechActivateDialog == null) {
                                    speechActivateDialog = ProgressDialogFragment.newInstance(getString(R.string.speech_activate),
                                            getString(R.string.speech_activate_tips),
                                            getString(R.string.cancel),
                                            getString(R.string.activate_immediately));
                                    speechActivateDialog.listener = new StopRecordActivateClickListener(PreviewActivity.this);
                                }
                                if (!isFinishing()) {
                                    speechActivateDialog.show(getFragmentManager(), null);
                                }
                            }
                        }
                    } else {
                        AppHelper.logPreview(TAB, "mVideoView == null");
                        Logger2.error(TAB, " mVideoView == null ");
                    }
                    // 3秒后再次检查预览状态
                    sendEmptyMessageDelayed(MSG_CHECK_PREVIEW, 3000L);
                    break;
                }
                case MSG_SD_PROMPT:
                    PreviewActivity.this.showSdPrompt(msg.arg1);
                    break;
                // Works like showSdPrompt, but adds an "EMMC:" prefix and acts only for device
                // modes 2 and 4. A value of -1 clears the text and re-enables capture.
                case MSG_EMMC_PROMPT: {
                    int resId = msg.arg1;
                    CameraDevice device = StorageUtils.helper;
                    if (device.getProtocol().getDeviceMode() == 2 || device.getProtocol().getDeviceMode() == 4) {
                        if (-1 == resId) {
                            tvPrompt.setText("");
                            ivCommand.setEnabled(true);
                        } else {
                            tvPrompt.setText(StringBuilderUtil.newBuilder("EMMC:").append(getString(resId)).toString());
                            ivCommand.setEnabled(false);
                        }
                        tvPrompt.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case MSG_SHOW_CTRL_BTN:
                    preview.showCtrlBtn();
                    break;
                // Completes a rotation. Views are rebound for the new container and listeners
                // reattached. The bars are forced visible by setting controlsHidden to true and
                // then toggling. The buttons are refreshed and re-enabled, and the dashboard's
                // altitude view is laid out again.
                case MSG_CONFIG_CHANGED:
                    preview.initLayout();
                    preview.initBtnOnClickListener();
                    preview.controlsHidden = true;
                    preview.toggleControlBars();
                    preview.showCtrlBtn();
                    preview.ivCommand.setEnabled(true);
                    preview.ivSettings.setEnabled(true);
                    preview.ivBrowseFile.setEnabled(true);
                    if (preview.dashboardView != null) {
                        preview.dashboardView.altitudeView.requestLayout();
                    }
                    break;
                case MSG_ENABLE_BUTTONS:
                    preview.ivCommand.setEnabled(true);
                    preview.ivSettings.setEnabled(true);
                    preview.ivBrowseFile.setEnabled(true);
                    break;
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing DeviceManagerActivity forward and
                // finishes the activities above it, including this one.
                case MSG_GOTO_DEVICE_MANAGER: {
                    Intent intent = new Intent(preview, DeviceManagerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    preview.startActivity(intent);
                    break;
                }
                case MSG_TOAST_PLAYING: {
                    String tip = (String) msg.obj;
                    ToastHelper.showShort(PreviewActivity.this, "\u64ad\u653e" + tip);
                    break;
                }
                // Locks the activity while reading exiting. When exitActivity has set that flag,
                // this is where the activity finishes. Otherwise an empty rtspUrl is rebuilt from
                // camChannel, a base-class field, and the connection and registration state is
                // only logged.
                case MSG_REFRESH_SENSOR_ID: {
                    m_2.g(StringBuilderUtil.newBuilder("MSG_REFRESH_SENSOR_ID: mCamChnl = "),
                            camChannel, TAB);
                    String aRtspUrl = rtspUrl;
                    synchronized (preview) {
                        if (preview.exiting) {
                            AppHelper.logWarn(TAB, "1578 \u70b9\u4e86\u8fd4\u56de\u952e\uff0c\u9000\u51fa");
                            preview.setResult(RESULT_CANCELED, null);
                            preview.finish();
                        } else {
                            if (TextUtils.isEmpty(aRtspUrl)) {
                                AppHelper.logWarn(TAB, "1578 RtspURL " + aRtspUrl);
                                preview.rtspUrl = StorageUtils.helper.buildRtspUrl(preview.camChannel);
                            }
                            if (!preview.isConnectDev()) {
                                AppHelper.logWarn(TAB, "!isConnectDev() return");
                            } else if (!preview.registered) {
                                AppHelper.logWarn(TAB, "1578 isRegister\u6ca1\u6709\u6210\u529f\u6ce8\u518c\u4e4b\u524d\u4e0d\u5141\u8bb8\u540c\u6b65");
                            }
                        }
                    }
                    break;
                }
                // The playback, UVC and storage mode codes each show their own toast and return to
                // the device manager, because live preview is not available in those modes.
                case MSG_PLAYBACK_MODE: {
                    ToastHelper.showShort(PreviewActivity.this, R.string.playback_mode_no_live_play);
                    Intent intent = new Intent(PreviewActivity.this, DeviceManagerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                case MSG_UVC_MODE: {
                    ToastHelper.showShort(PreviewActivity.this, R.string.uvc_mode_no_live_play);
                    Intent intent = new Intent(PreviewActivity.this, DeviceManagerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                case MSG_STORAGE_MODE: {
                    ToastHelper.showShort(PreviewActivity.this, R.string.storage_mode_no_live_play);
                    Intent intent = new Intent(PreviewActivity.this, DeviceManagerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                // Clears the buffering flag and hides the overlay layout, spinner and text
                // together.
                case MSG_HIDE_BUFFERING:
                    buffering = false;
                    layoutEmrRecording.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    textEmrRecording.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_BUFFERING: {
                    buffering = true;
                    String text = (String) msg.obj;
                    layoutEmrRecording.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    textEmrRecording.setVisibility(View.VISIBLE);
                    textEmrRecording.setText(text);
                    break;
                }
                // Exits through exitActivity, so a connection in progress still delays finishing.
                case MSG_WIFI_DISCONNECT:
                    AppHelper.logPreview(TAB, "\u8bbe\u5907wifi\u65ad\u5f00 \u9000\u51fa");
                    exitActivity();
                    break;
                // Playback has started: the overlay is hidden and the black cover removed.
                case MSG_PREVIEW_READY:
                    hideBufferingView(PreviewActivity.this);
                    blackView.setVisibility(View.GONE);
                    break;
                case MSG_HEARTBEAT:
                    // 消息服务未运行时启动，并定时检查
                    if (!DeviceUtils.isMessageServiceRunning(getApplicationContext())) {
                        sendStartRunService();
                        messageHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 5000L);
                    }
                    break;
                // While the phone is off the camera network, this code retries every 1 s. Once
                // connected, it starts PreviewSyncTask on a new thread with argument 2.
                case MSG_SYNC_STATE:
                    if (!isConnectDev()) {
                        AppHelper.logPreview(TAB, "\u4e0d\u662f\u6211\u4eec\u7684\u8bb0\u5f55\u4eea");
                        Logger2.info(TAB, "73687565 \u4e0d\u662f\u6211\u4eec\u7684\u8bb0\u5f55\u4eea");
                        messageHandler.removeMessages(MSG_SYNC_STATE);
                        messageHandler.sendEmptyMessageDelayed(MSG_SYNC_STATE, 1000L);
                        break;
                    }
                    AppHelper.writeLogFile(TAB, "syncState \u7ebf\u7a0b\u5f00\u59cb...", "logAutoRecord.txt");
                    new Thread(new PreviewSyncTask(PreviewActivity.this, 2)).start();
                    break;
                case MSG_DEVICE_QUERY:
                    startDeviceQuery();
                    break;
                case MSG_RTC_TIME:
                    getRtcTime(PreviewActivity.this);
                    messageHandler.sendEmptyMessageDelayed(MSG_RTC_TIME, 1000L);
                    break;
                case MSG_OPEN_SETTINGS:
                    openDeviceSettings(PreviewActivity.this);
                    break;
                case MSG_HIDE_LOCK:
                    lockIv.setVisibility(View.INVISIBLE);
                    break;
                case MSG_NO_CONNECT_CHANNEL:
                    ToastHelper.showShort(PreviewActivity.this, R.string.no_connect_chamhnl);
                    break;
                // The red dot preference defaults to false, which keeps the dot hidden.
                case MSG_REFRESH_RED_DOT: {
                    boolean redDotState = (Boolean) PreferenceStore.getValue(getApplicationContext(),
                            "redbot_preview_activity_setting", Boolean.FALSE);
                    redDot.setVisibility(redDotState ? View.VISIBLE : View.GONE);
                    Logger2.info(TAB, "redbot \u9884\u89c8\u754c\u9762\u7ea2\u70b9 " + redDotState);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 横屏时定时隐藏控制栏
     */
    public final class FullScreenTask implements Runnable {
        /**
         * Hides both bars and records that in controlsHidden, so the next landscape tap shows them
         * again.
         */
        @Override
        public final void run() {
            Logger2.info(TAB, "Set FullScreen");
            controlsHidden = true;
            layoutInfoBar.setVisibility(View.INVISIBLE);
            layoutCommandBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles device data relayed by broadcast, but only while this activity is on top. dataType
     * defaults to 1 when absent. Type 2 is parsed as GPS for the map, and type 3 as satellite
     * signals for the histogram. Any other type goes through d1.K0, and only a result with what ==
     * 0 carrying a SyncMessage is applied.
     */
    public final class SocketDataReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger2.info(TAB, StringBuilderUtil.newBuilder("socketsocket  ").append(intent.getAction()).toString());
            if (!DeviceUtils.isTopActivity(PreviewActivity.this, TAB)) {
                Logger2.info(TAB, "socketsocket1 ");
                return;
            }
            String data = intent.getStringExtra("data");
            int dataType = intent.getIntExtra("dataType", 1);
            w1_2.h("socketsocket2 dataType ", dataType, TAB);
            if (dataType == 2) {
                // GPS数据
                if (DeviceUtils.isTopActivity(PreviewActivity.this, TAB)) {
                    DevGpsBean gpsBean = StorageUtils.helper.getProtocol().parseGps(data);
                    MapManager.getInstance().updateGps(gpsBean);
                }
            } else if (dataType == 3) {
                // 卫星数据
                if (DeviceUtils.isTopActivity(PreviewActivity.this, TAB)) {
                    handleSatelliteData(data);
                } else {
                    w1_2.h("socketsocket3 dataType ", dataType, TAB);
                }
            } else {
                // A null result from d1.K0 is only logged.
                Message msg = d1.K0(data);
                StringBuilderUtil.log("socketsocket5 data ", data, TAB);
                if (msg == null) {
                    Logger2.info(TAB, "socketsocket6 data ");
                } else {
                    y0_2.j(StringBuilderUtil.newBuilder("socketsocket7 data "), msg.what, TAB);
                    if (msg.what == 0) {
                        handleSyncMessage((SyncMessage) msg.obj);
                    }
                }
            }
        }

        /**
         * Applies a device event to the shared state and the UI. A mode change to playback, UVC or
         * USB storage, or a power-off event, leaves for the device manager at once. Other events
         * update workState and indicators. Any eventId starting with "STORAGE" then maps payload
         * to an SD prompt.
         */
        private void handleSyncMessage(SyncMessage syncMsg) {
            PreviewActivity preview = PreviewActivity.this;
            String mode = syncMsg.mode;
            String arg1 = syncMsg.arg1;
            String result = syncMsg.result;
            String eventId = syncMsg.eventId;
            String payload = syncMsg.payload;
            StringBuilder builder = StringBuilderUtil.builder("socketsocket8  SyncMsg mode = ", mode, ", arg1 = ", arg1,
                    ", result = ");
            w1_2.i(builder, result, ", eventid = ", eventId, ", payload = ");
            Logger2.info(TAB, builder.append(payload).toString());
            if ("PLAYBACK".equals(mode) || "STATEMNG_POWEROFF".equals(eventId) || "UVC".equals(mode)
                    || "USB_STORAGE".equals(mode)) {
                // Only the playback case shows a toast before leaving.
                if ("PLAYBACK".equals(mode)) {
                    ToastHelper.showShort(preview, R.string.playback_mode_no_live_play);
                }
                Intent intent = new Intent(preview, DeviceManagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                preview.startActivity(intent);
                return;
            }
            switch (eventId) {
                // An unplugged card drops sdStatus, so the next storage redraw shows the no-card
                // text.
                case "STORAGEMNG_DEV_UNPLUGED":
                    StorageUtils.helper.sdStatus = null;
                    break;
                case "STATEMNG_STOP":     // 停止录像
                    // Recording state changes only when the result is SUCCESS. A failure leaves
                    // workState and the indicators as they were.
                    if ("SUCCESS".equals(result)) {
                        StorageUtils.helper.workState = "STATEMNG_STOP";
                        preview.videoIcon.clearAnimation();
                        preview.videoIcon.setVisibility(View.GONE);
                        preview.tvRec.setVisibility(View.GONE);
                    }
                    break;
                case "STATEMNG_EMR_BEGIN": // 开始紧急录像
                    if ("SUCCESS".equals(result)) {
                        StorageUtils.helper.workState = "STATEMNG_EMR_BEGIN";
                        preview.lockIv.setVisibility(View.VISIBLE);
                        preview.showTextPrompt(R.string.emr_recording);
                        if (AutoTestConfig.enabled) {
                            preview.testText2.setText("Gsensor \u68c0\u6d4b\u6210\u529f");
                            preview.testText2.setTextColor(Color.GREEN);
                        }
                    }
                    break;
                case "STATEMNG_START":   // 开始录像
                    if ("SUCCESS".equals(result)) {
                        StorageUtils.helper.workState = "STATEMNG_START";
                        preview.videoIcon.setAnimation(preview.recAnimation);
                        preview.videoIcon.setVisibility(View.VISIBLE);
                        preview.tvRec.setVisibility(View.VISIBLE);
                    }
                    break;
                // Each storage failure event drops sdStatus and redraws at once, so the row
                // switches to the no-card text.
                case "STORAGEMNG_FS_CHECK_FAILED":
                case "STORAGEMNG_MOUNT_FAILED":
                case "STORAGEMNG_DEV_ERROR":
                case "STORAGEMNG_FS_EXCEPTION":
                    StorageUtils.helper.sdStatus = null;
                    preview.refreshDeviceState();
                    break;
                case "STATEMNG_SETTING":
                    // Setting events start AudioToggleTask on a worker, passing arg1 through.
                    new Thread(new AudioToggleTask(preview, arg1)).start();
                    break;
                case "STATEMNG_EMR_END":    // 停止紧急录像
                    if ("SUCCESS".equals(result)) {
                        // Ending an emergency run returns to normal recording and resets
                        // emrPromptShown, so the next emergency shows its prompt again.
                        StorageUtils.helper.workState = "STATEMNG_START";
                        preview.videoIcon.setAnimation(preview.recAnimation);
                        preview.videoIcon.setVisibility(View.VISIBLE);
                        preview.tvRec.setVisibility(View.VISIBLE);
                        preview.lockIv.setVisibility(View.INVISIBLE);
                        preview.emrPromptShown = false;
                    }
                    break;
                case "STATEMNG_TRIGGER":  // 拍照
                    if ("SUCCESS".equals(result)) {
                        preview.showTextPrompt(R.string.saved);
                    } else {
                        preview.showTextPrompt(R.string.unsaved);
                        AppHelper.writeLogFile(TAB, "\u62cd\u7167\u5f02\u5e38", "logException.txt");
                    }
                    break;
                default:
                    break;
            }
            // 存储相关事件更新SD卡提示
            if (eventId.startsWith("STORAGE")) {
                // Payloads not listed here keep the previous sdPromptResId, which is shown again
                // below.
                switch (payload) {
                    case "SDPROMPT_FORMAT_ING":
                        preview.sdPromptResId = R.string.sd_prompt_format_ing;
                        break;
                    case "SDPROMPT_FORMAT_FAILED":
                        Logger2.info(TAB, " \u683c\u5f0f\u5316SD\u5361 R.string.sd_prompt_format_failed");
                        preview.sdPromptResId = R.string.sd_prompt_format_failed;
                        break;
                    case "SDPROMPT_ERROR_PLUG":
                        preview.sdPromptResId = R.string.sd_prompt_error_plug;
                        break;
                    case "SDPROMPT_PROTOCOL_ERROR":
                        preview.sdPromptResId = R.string.sd_prompt_protocol_error;
                        break;
                    case "SDPROMPT_SPEED_LOW":
                        preview.sdPromptResId = R.string.sd_prompt_speed_low;
                        break;
                    case "SDPROMPT_DAMAGED_CHANGE":
                        preview.sdPromptResId = R.string.sd_prompt_damaged_change;
                        break;
                    case "SDPROMPT_PREPARING":
                        preview.sdPromptResId = R.string.sd_prompt_preparing;
                        break;
                    case "SDPROMPT_NEED_FORMAT":
                        preview.sdPromptResId = R.string.sd_prompt_need_format;
                        break;
                    case "SDPROMPT_BUTT":
                        preview.sdPromptResId = R.string.sd_prompt_butt;
                        break;
                    case "SDPROMPT_AVAILABLE":
                        // -1 is the value showSdPrompt treats as clear the text and enable
                        // capture.
                        preview.sdPromptResId = -1;
                        break;
                    case "SDPROMPT_OUT": {
                        // 未插SD卡
                        Logger2.info(TAB, "\u672a\u63d2SD\u5361");
                        preview.sdPromptResId = R.string.sd_prompt_out;
                        CameraDevice device = StorageUtils.helper;
                        device.workState = null;
                        preview.videoIcon.clearAnimation();
                        preview.videoIcon.setVisibility(View.INVISIBLE);
                        preview.tvRec.setVisibility(View.INVISIBLE);
                        SdInfo sdStatus = device.sdStatus;
                        if (sdStatus != null) {
                            // Negative sizes make showSdStorage fail its total > 0 test, so it
                            // shows the no-card text.
                            sdStatus.setSdtotalspace(-1);
                            device.sdStatus.setSdfreespace(-1);
                            preview.showSdStorage();
                        }
                        break;
                    }
                    default:
                        break;
                }
                preview.showSdPrompt(preview.sdPromptResId);
            }
        }

        /**
         * Parses satellite signals from JSON of the form {"msgid":..., "info":{"value":...}} and
         * redraws the map histogram. A missing msgid or value makes JSONObject throw; value then
         * stays null, the list stays null, and nothing is drawn. The value has spaces removed and
         * is split on "-" into sentences. The fourth comma-separated field of the first sentence
         * is the total satellite count.
         */
        private void handleSatelliteData(String data) {
            StringBuilderUtil.log("socketsocket4 ", data, TAB);
            ArrayList<SatelliteSignalBean> list = null;
            if (data != null && !data.equals("")) {
                String value;
                try {
                    JSONObject js = new JSONObject(data);
                    js.getString("msgid");
                    value = js.getJSONObject("info").getString("value");
                } catch (JSONException e) {
                    e.printStackTrace();
                    value = null;
                }
                if (value != null && !value.equals("")) {
                    list = new ArrayList<>();
                    String[] sentences = value.replace(" ", "").split("-");
                    if (sentences.length > 0) {
                        String[] header = sentences[0].split(",");
                        // 卫星总数可能缺失
                        int totalSateCount = header.length >= 4 ? Integer.parseInt(header[3]) : 0;
                        for (int i = 0; i < sentences.length; i++) {
                            String sentence = sentences[i].split("\\*")[0];
                            // A sentence ending in a comma is passed through m_2.e with "0" before
                            // it is split.
                            if (sentence.endsWith(",")) {
                                sentence = m_2.e(sentence, "0");
                            }
                            String[] fields = sentence.split(",");
                            if (fields.length >= 4) {
                                // 每4个字段一组：编号、仰角、方位角、信噪比
                                for (int j = 4; j < fields.length; j += 4) {
                                    // From field 4 on, each group of four fields gives one
                                    // satellite: the number from the first field and the signal
                                    // from the fourth. For example, GSV,3,1,11,05,40,083,46 gives
                                    // number 5 and signal 46. An incomplete trailing group is
                                    // skipped.
                                    int snrIndex = j + 3;
                                    if (snrIndex < fields.length) {
                                        int num = 0;
                                        int snr;
                                        // If the number fails to parse, both values stay 0. If
                                        // only the signal fails, the parsed number is kept and the
                                        // signal is 0.
                                        try {
                                            num = Integer.parseInt(fields[j]);
                                            snr = Integer.parseInt(fields[snrIndex]);
                                        } catch (Exception e) {
                                            snr = 0;
                                        }
                                        SatelliteSignalBean satelliteSignal = new SatelliteSignalBean();
                                        satelliteSignal.setNumber(num);
                                        satelliteSignal.setRssi(snr);
                                        satelliteSignal.setTotalSateCount(totalSateCount);
                                        list.add(satelliteSignal);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            MapManager mapManager = MapManager.getInstance();
            // A null list means no usable data arrived, so the chart keeps its old contents.
            if (list == null) {
                Log.e("MapManager", "socket3 list == null");
                return;
            }
            MyMapView myMap = mapManager.mapView;
            if (myMap != null) {
                myMap.histogramChart.setRefresh(true);
                HistogramChart chart = myMap.histogramChart;
                LinearLayout textLayout = myMap.histogramTextLayout;
                LinearLayout wholeTextLayout = myMap.histogramTextWholeLayout;
                // The chart is rebuilt from scratch: a default axis of 0 to 25, labels from the
                // satellite numbers, and one entry per satellite with the signal as "left" and 0
                // as "right".
                chart.axisValues = new int[]{0, 5, 10, 15, 20, 25};
                chart.maxValue = 0;
                ArrayList dataList = chart.dataList;
                if (dataList != null) {
                    dataList.clear();
                }
                chart.wholeTextLayout = wholeTextLayout;
                chart.textLayout = textLayout;
                chart.satelliteList.clear();
                chart.satelliteList.addAll(list);
                chart.labels = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    HashMap map = new HashMap<>();
                    int number = list.get(i).getNumber();
                    chart.labels[i] = String.valueOf(number);
                    int rssi = list.get(i).getRssi();
                    // maxValue becomes 40 whenever at least one satellite is present.
                    chart.maxValue = 40;
                    map.put("left", rssi);
                    map.put("right", 0);
                    chart.dataList.add(map);
                }
                int maxValue = chart.maxValue;
                // For example, maxValue 40 gives axisStep (int)(40 / 5 + 1) = 9 and axis values 0,
                // 9, 18, 27, 36, 45. With no satellites, maxValue stays 0, the step is 5, and the
                // default axis remains.
                if (maxValue > 25) {
                    chart.axisStep = (int) (maxValue / 5.0F + 1.0F);
                    for (int i = 1; i < chart.axisValues.length; i++) {
                        chart.axisValues[i] = chart.axisStep * i;
                    }
                } else {
                    chart.axisStep = 5;
                }
                myMap.histogramChart.invalidate();
                myMap.histogramChart.requestLayout();
            }
        }
    }

    /**
     * Listens for download-complete broadcasts between onStart and onStop.
     */
    public final class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The id defaults to -1 when absent. Any nonzero id is treated as someone else's
            // download and ignored.
            long downloadId = intent.getLongExtra("extra_download_id", -1L);
            if (downloadId != 0L) {
                Logger2.info(TAB, "Not my download file,ignore");
                return;
            }
            File file = new File((String) null);
            String tip;
            if (!file.exists()) {
                if (0L == file.length()) {
                    file.delete();
                }
                tip = "Snap error";
            } else {
                Logger2.info(TAB, StringBuilderUtil.newBuilder("download finish = ").append(file.getName()).toString());
                tip = file.getName();
            }
            ToastHelper.showShort(PreviewActivity.this, tip);
        }
    }

    /**
     * 每秒刷新网速和信号强度
     */
    public final class WifiSpeedTask extends TimerTask {
        /**
         * Timer ticks run on the Timer's own thread, so the work is posted to messageHandler to
         * touch views on the UI thread. Each tick reads received traffic in KB and shows the
         * difference from the last tick, followed by RSSI + 120. For example, readings of 5000 and
         * then 6536 show "1.50MB/s", and a difference of 700 shows "700.00KB/s".
         */
        @Override
        public final void run() {
            messageHandler.post(new Runnable() {
                @Override
                public final void run() {
                    long traffic;
                    // When per-UID traffic stats are unsupported, the reading is taken as 0.
                    if (TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) {
                        traffic = 0L;
                    } else {
                        traffic = TrafficStats.getTotalRxBytes() / 1024L;
                    }
                    // With no baseline (-1) the speed is 0. The current reading then becomes the
                    // baseline for the next tick.
                    long speed = lastRxBytes < 0 ? 0L : traffic - lastRxBytes;
                    lastRxBytes = traffic;
                    if (wifiSpeedTv == null) {
                        Logger2.error(TAB, "mWifiSpeed == null");
                    } else {
                        int rssi = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                                .getConnectionInfo().getRssi() + 120;
                        StringBuilder builder = new StringBuilder();
                        double speedKb = speed;
                        String currentNetWorkSpeed;
                        if (speedKb >= 1024.0) {
                            currentNetWorkSpeed = speedFormat.format(speedKb / 1024.0) + "MB/s";
                        } else {
                            currentNetWorkSpeed = speedFormat.format(speedKb) + "KB/s";
                        }
                        Logger2.info(TAB, "mWifiSpeed " + currentNetWorkSpeed);
                        wifiSpeedTv.setText(builder.append(currentNetWorkSpeed).append(" ").append(rssi).toString());
                    }
                }
            });
        }
    }

    /**
     * 获取wifi信号强度
     */
    public final class WifiStateReceiver extends BroadcastReceiver {
        /**
         * Registered in onResume for signal and connection changes. Signal changes set the Wi-Fi
         * icon level from calculateSignalLevel with 5 levels, giving 0 to 4. A connection change
         * that leaves the phone off the camera network shows a toast and exits.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WifiInfo currentInfo = ((WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            Logger2.info(TAB, "WifiBroadcastReceiver action = " + action);
            if (action.equals("android.net.wifi.RSSI_CHANGED")) {
                int signalLevel = WifiManager.calculateSignalLevel(currentInfo.getRssi(), 5);
                ivWifiSignal.setImageLevel(signalLevel);
            } else if (action.equals("android.net.wifi.STATE_CHANGE")) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                Logger2.info(TAB,
                        StringBuilderUtil.newBuilder("networkInfo.getDetailedState = ").append(networkInfo.getDetailedState()).toString());
                if (!isConnectDev()) {
                    AppHelper.logPreview(TAB,
                            StringBuilderUtil.newBuilder("WIFI\u65ad\u5f00\uff0c\u6b63\u5728\u9000\u51fa... \u5f53\u524dwifi ")
                            .append(currentInfo.getSSID()).toString());
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.connect_disconnect));
                    exitActivity();
                    return;
                }
                Logger2.info(TAB, "\u6e05\u9664 \u8bbe\u5907wifi\u65ad\u5f00");
                // Still on the camera network, so any queued disconnect exit is cancelled.
                messageHandler.removeMessages(MSG_WIFI_DISCONNECT);
            }
        }
    }
}
