/*
 * Plays a list of camera videos, either local files or HTTP paths, in an IJK video view with a
 * media controller, a file menu and, in GPS mode, a map and dashboard that follow the track.
 * onCreate takes the shared list from StorageUtils.fileItemsCache, builds a parallel list of play
 * paths and starts at the index given in the intent. switchVideo moves playingIndex and restarts
 * the player. A runnable that reposts itself every second and the weak handler's messages drive
 * the connecting spinner, the overlay and the map. Menu actions all work on fileItems and
 * playPaths at playingIndex, so both lists must keep the same length and order. The activity
 * reports back to its caller through exitActivity.
 */
package com.taldeza.dv.activitys.backplay;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.n_2;
import androidx.fragment.app.y0_2;

import com.amap.api.col._3sl.d1;
import com.amap.api.col._3sl.ToastHelper;
import com.amap.api.col._3sl.s9_2;
import com.amap.api.col._3sl.StatusLineReader;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.debug.LiveActivity;
import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.taldeza.dv.activitys.preview.view.ijk.IjkVideoView;
import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;
import com.taldeza.dv.app.DashCamApp;
import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.ui.dialog.DlgForProcessActivity;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.selnelor.cameralib.utils.StringUtils;
import com.prirolix.mapoper.Bean.DevGpsBean;
import com.prirolix.mapoper.view.DashboardView;
import com.prirolix.mapoper.view.MyMapView;

import app.support.AppHelper;

import app.device.DeviceUtils;

import app.playback.ui.IjkPlayerClickListener;
import app.playback.ui.IjkActivityCallback;
import app.playback.ui.IjkGpsUploadTask;
import app.playback.ui.IjkBackClickListener;
import app.playback.ui.IjkDashboardToggleListener;
import app.playback.ui.IjkControlClickListener;
import app.playback.ui.IjkViewClickListener;
import app.playback.ui.IjkActivityHolder;
import app.playback.ui.IjkSeekBarListener;

import app.map.MapManager;

import mapapi.MoveCallback;

import app.mediacontrol.MediaControllerView;

import app.dialog.ProcessDialog;

import app.activity.BaseActivity;

import app.activate.DownloadHelper;

import app.album.AlbumListenerHolder;

import filemanager.ContextHolder;

import sync.SyncMessage;

import permission.PermissionChecker;

import record.RecordController;

import share.ShareHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import logging.Logger2;

/**
 * State lives in public fields because the static helpers controlProgressDelayed2,
 * shareCurrentFile and switchVideo, and the nested handler and receiver, read and write it through
 * an activity reference.
 */
public class BackPlayIjkActivity extends BaseActivity {
    public TableLayout hudView;
    public IjkVideoView videoView;
    public ImageView mIVGPSView;
    public MediaControllerView controlView;
    /**
     * Player type from the intent extra "player", default 2. onCreate saves it under
     * pref_key_player. The error listener retries only when it is 2.
     */
    public int mPlayer;

    private static final String TAG = "BackPlayIjkActivity";

    /**
     * Message codes handled by WeakPlaybackHandler; every code declared here except the delete
     * flow goes through that one handler.
     */
    private static final int MSG_REFRESH_PROGRESS = 1;
    private static final int MSG_SHOW_OVERLAY = 2;
    private static final int MSG_HIDE_OVERLAY = 3;
    private static final int MSG_SHARE_CURRENT_FILE = 6;
    private static final int MSG_GPS_ONMAPREADY = 16;
    private static final int MSG_RECREATE_MAP = 18;

    //各播放控制信息对应消息
    private static final int MSG_PROGRESS_CONTROL = 7;

    /**
     * Used only when MSG_REFRESH_PROGRESS reposts itself.
     */
    private static final int PROGRESS_REFRESH_INTERVAL = 500;
    /**
     * In landscape the overlay hides 8000 ms after it is shown, or after onCreate.
     */
    private static final int OVERLAY_TIMEOUT = 8000;

    public RelativeLayout portTitleLayout;
    public RelativeLayout landTitleLayout;
    public ImageView fullScreenButton = null;

    /**
     * The save button checks these before exporting; without them it only shows a toast.
     */
    public String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public RelativeLayout overlayLayout = null;
    public TextView titleText = null;
    public RelativeLayout backLayout = null;
    public ImageView menuButton;
    public PopupWindow menuPopup;
    public LinearLayout downloadButton, shareButton, deleteButton, fileInfoButton, transcodeButton,
            clipShareButton, saveButton;
    /**
     * Read once in onCreate. It picks the layout and decides whether releaseMapIfNeeded rebuilds
     * the map.
     */
    public boolean mBGpsMode = false;
    /**
     * Set by resizeSurfaceView2 from the configuration. The full-screen toggle, handleExit and the
     * overlay auto-hide read it.
     */
    public int mIOrientation = Configuration.ORIENTATION_PORTRAIT;

    public n_2 pathHelper;

    /**
     * True when the starting item has no HTTP path. In that case every item is played from its
     * local or transcoded path, and the menu shows save instead of download.
     */
    public boolean mBLocalFile = false;
    /**
     * Set from onActivityResult (result code 54) and returned to the caller as "isDownload".
     */
    public boolean isDownloaded = false;
    public Space topSpace;

    public int screenWidth;
    public int screenHeight;
    public float screenDensity;
    public ProcessDialog loadingDialog;
    public View loadingView;
    public TextView loadingText;
    /**
     * deleteManager and exportManager are separate ContextHolder instances, one for deleting and
     * one for saving. shareManager is used by shareCurrentFile.
     */
    public final ContextHolder deleteManager = new ContextHolder();
    public final DownloadHelper shareManager = new DownloadHelper();
    public final ContextHolder exportManager = new ContextHolder();
    /**
     * Created by fileCheckHandler. deleteResultHandler does nothing while this is still null.
     */
    public ArrayList<String> deletedPaths = null;
    /**
     * Last portrait height computed from real video dimensions. It is reused while the player
     * reports no size yet.
     */
    public int lastVideoHeight = 0;
    /**
     * One entry per fileItems entry, in the same order. An entry can be an empty string when a
     * local item has no usable path.
     */
    public ArrayList<String> playPaths = null;
    /**
     * Set by startPlayback. handleExit refuses to leave within 10 seconds of this while the
     * loading dialog is up.
     */
    public long playbackStartedAt;
    public ArrayList<FileItem> fileItems = null;

    //正在播放的位置下标
    public int playingIndex = 0;

    /**
     * isDestroyed and isPaused make showLoading do nothing, so no dialog is shown on a finishing
     * or hidden window.
     */
    public boolean isDestroyed = false;
    public boolean isPaused = false;
    /**
     * Starts true and is set false by onCreate and switchVideo. MSG_REFRESH_PROGRESS reposts
     * itself only while it is true, and the map restart in MSG_PROGRESS_CONTROL also requires it.
     */
    public boolean progressRefreshing = true;
    public boolean overlayVisible = true;
    /**
     * Track points read from the current item's GPS file when the map reports ready.
     */
    public List<DevGpsBean> gpsPoints = null;
    public AlbumListenerHolder wifiStateReceiver;
    public DeviceMessageReceiver deviceMessageReceiver;

    /**
     * Set when the spinner message arrives during playback and the map is paused.
     */
    public boolean pausedForLoading = false;
    public boolean mapInitialized;
    public MyMapView mMapView;

    public DashboardView gpsView;
    /**
     * Holds the activity through a WeakReference, so messages that arrive after the activity has
     * been collected are dropped instead of keeping it alive.
     */
    public WeakPlaybackHandler handler = new WeakPlaybackHandler(this);
    /**
     * Last playback second seen by progressRunnable, reset to 0 by startPlayback. A value above 0
     * means playback has advanced, which the error listener checks.
     */
    public int lastPlayPosition = 0;

    /**
     * GPS视图切换监听
     */
    public View.OnClickListener toggleGpsView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the stored dashboard preference, then re-applies visibility and the toggle
            // icon from that preference.
            PreferenceStore.setShowDashboard(getApplicationContext(), !PreferenceStore.isShowDashboard(getApplicationContext()));
            refreshGpsViewStatus();
        }
    };
    public View.OnClickListener fullScreenClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // On whitelisted devices this button leaves the player instead of rotating.
            if (DeviceUtils.isWhitelistedDevice()) {
                handleExit();
            } else {
                // Requests the opposite orientation. The resulting configuration change rebuilds
                // the views through onConfigurationChanged.
                if (mIOrientation == Configuration.ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };
    /**
     * While visible, switchVideo refuses to change videos.
     */
    public ProgressBar connectingProgress;
    /**
     * Deletes the current video. A file present on the phone is deleted here, and the result is
     * posted only when delete() succeeds; a failure is logged and reported. Otherwise
     * the single item is handed to deleteManager.
     */
    public Handler fileCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Throws if playPaths is empty. It is triggered from onActivityResult for dlgType 3
            // when "oprateType" is true.
            File deleteFile = new File(playPaths.get(playingIndex));
            if (deletedPaths == null) {
                deletedPaths = new ArrayList<>();
                if (deletedPaths == null) {
                    return;
                }
            }

            //checking for file exist on local or phone
            if (deleteFile.exists()) {
                //delete file from phone directly
                if (!deleteFile.delete()) {
                    Logger2.info(TAG, deleteFile.getAbsolutePath() + " delete failed");
                    ToastHelper.showShort(BackPlayIjkActivity.this, R.string.delete_finish_failed);
                    return;
                }
                deleteResultHandler.sendEmptyMessage(0);
            } else {
                // The remote path hands only the current item to deleteManager. Nothing is posted
                // to deleteResultHandler here.
                ArrayList<FileItem> deleteFileList = new ArrayList<FileItem>();
                deleteFileList.add(fileItems.get(playingIndex));
                deleteManager.deleteFiles(deleteFileList, null, BackPlayIjkActivity.this);
            }
        }
    };
    /**
     * Removes the current entry from both lists, then exits when none remain or plays a neighbour.
     * Example with 3 items at index 2: size becomes 2 and the index becomes 1; switchVideo "next"
     * sees 1 >= 1 and, being forced, reloads index 1. At index 0: the index becomes -1, "next"
     * raises it to 0, and the former second item plays.
     */
    public Handler deleteResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (deletedPaths != null) {
                Logger2.info(TAG, playPaths.get(playingIndex));
                deletedPaths.add(playPaths.get(playingIndex));
                playPaths.remove(playingIndex);
                // The item goes from the list too, so fileItems and playPaths keep one index.
                fileItems.remove(playingIndex);

                if (playPaths.size() < 1) {
                    exitActivity();
                } else {
                    // The spinner is hidden first because switchVideo returns without doing
                    // anything while it is visible.
                    connectingProgress.setVisibility(View.GONE);
                    playingIndex--;
                    switchVideo(BackPlayIjkActivity.this, R.id.next, true);
                }
                ToastHelper.showShort(BackPlayIjkActivity.this, R.string.delete_finish2);
            }
        }
    };
    /**
     * Once a second, compares the current playback second with the last one. Each time it
     * advances, the spinner is hidden and a show is scheduled 3 s later; the next advance cancels
     * and reschedules it. So the spinner only appears after playback stalls for 3 seconds.
     * Example: 12 s, then 13 s, then 13 s for three more ticks shows it.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            if (videoView != null) {
                // Whole seconds, so 2500 ms and 2999 ms both give 2 and count as one position.
                int currentPos = videoView.getCurrentPosition() / 1000;
                int maxPos = videoView.getDuration() / 1000;
                Logger2.info(TAG, "776655 progressChange currentPos " + currentPos + " maxPos " + maxPos + " lastPos " + lastPlayPosition);
                if (lastPlayPosition != currentPos) {
                    Logger2.info(TAG, "776655 隐藏，3秒后显示.");
                    if (connectingProgress != null) {
                        connectingProgress.setVisibility(View.GONE);
                    }

                    controlProgressDelayed2(BackPlayIjkActivity.this, true);
                    lastPlayPosition = currentPos;
                }
                // At the end of a known, nonzero duration, every queued MSG_PROGRESS_CONTROL is
                // cleared, so no delayed spinner appears after the last frame.
                if (currentPos == maxPos && maxPos > 0) {
                    Logger2.info(TAG, "776655 progressChange currentPos 播放结束，隐藏加载中");

                    controlProgressDelayed2(BackPlayIjkActivity.this, false);
                    //删除3秒后显示加载中
                    handler.removeMessages(MSG_PROGRESS_CONTROL);
                }
            }

            // refresh again later
            handler.postDelayed(progressRunnable, 1000);
        }
    };

    /**
     * Replaces any queued MSG_PROGRESS_CONTROL. "false" is sent at once and "true" after 3000 ms,
     * so a later call can still cancel a pending show.
     */
    public static void controlProgressDelayed2(BackPlayIjkActivity activity, boolean show) {
        activity.handler.removeMessages(MSG_PROGRESS_CONTROL);
        Message msg = new Message();
        msg.what = MSG_PROGRESS_CONTROL;
        msg.obj = show;
        if (!show) {
            activity.handler.sendMessage(msg);
            Logger2.info(TAG, "progressChange controlProgressDelayed() false ");
        } else {
            Logger2.info(TAG, "progressChange controlProgressDelayed()3 true");
            activity.handler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * Acts only while the video view exists and is not playing; the download button calls
     * stopPlayer first to meet this. It passes the current item alone to shareManager and closes
     * the menu. MSG_SHARE_CURRENT_FILE also reaches it.
     */
    public static void shareCurrentFile(BackPlayIjkActivity activity) {
        if (activity.videoView != null && !activity.videoView.isPlaying()) {
            ArrayList<FileItem> fileList = new ArrayList<>();
            fileList.add(activity.fileItems.get(activity.playingIndex));
            activity.shareManager.prepareDownload(fileList, activity.pathHelper.c(), activity);
            activity.menuPopup.dismiss();
        }
    }

    /**
     * "prev" steps back only above index 0, and "next" steps forward only below the last index.
     * Any other case, such as "prev" at 0 or "next" at the end, returns unless force is true; with
     * force it reloads the current index. It does nothing while the list is empty or the spinner
     * is showing.
     */
    public static void switchVideo(BackPlayIjkActivity activity, int viewId, boolean force) {
        ArrayList<String> paths = activity.playPaths;
        if (paths != null && paths.size() > 0 && activity.connectingProgress.getVisibility() != View.VISIBLE) {
            if (viewId == R.id.prev && activity.playingIndex > 0) {
                activity.playingIndex--;
                Log.d(TAG, "Prev");
            } else if (viewId != R.id.next || activity.playingIndex >= activity.playPaths.size() - 1) {
                // at the end of the list: only reload the current video when forced
                if (!force) {
                    return;
                }
            } else {
                activity.playingIndex++;
                Log.d(TAG, "Next");
            }
            // The title is refreshed and the player is stopped before the new path is loaded. A
            // GPS upload task then runs on its own thread for the new index.
            activity.refreshTitleBar2();
            Logger2.info(TAG, "northwind_fun refreshViewStatus");
            activity.progressRefreshing = false;
            activity.stopPlayer();
            activity.startPlayback();
            new Thread(new IjkGpsUploadTask(activity)).start();
        }
    }

    /**
     * The dialog is created once and reused. Cancelling it exits the activity, and back is routed
     * to handleExit, whose result decides whether the key is consumed. Showing sets the
     * push_waiting text that handleExit compares against.
     */
    public final void showLoading(boolean show) {
        if (!isDestroyed && !isPaused) {
            if (loadingDialog == null) {
                loadingDialog = new ProcessDialog(this);
                loadingDialog.setContentView(loadingView);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        exitActivity();
                    }
                });
                loadingDialog.keyListener = new ProcessDialog.KeyListener() {
                    @Override
                    public boolean onKey(int keyCode) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return handleExit();
                        }
                        return false;
                    }
                };
            }
            if (show) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingText.setText(R.string.push_waiting);
                    loadingDialog.show();
                }
            } else if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Resets the stall tracking and start time and shows the loading dialog, then points the
     * controller at the video view and its parent. If the item reports exists(), the local path is
     * tried first and then the transcoded path, each only when y0_2.k accepts it. Otherwise the
     * playPaths entry is used.
     */
    public final void startPlayback() {
        playbackStartedAt = System.currentTimeMillis();
        lastPlayPosition = 0;
        showLoading(true);
        Logger2.info(TAG, "mAllURIs.get(playingIndex) " + playPaths.get(playingIndex));
        // The controller is attached to the video as VideoView.attachMediaController does.
        controlView.setMediaPlayer(videoView);
        controlView.setAnchorView(videoView.getParent() instanceof View ? (View) videoView.getParent() : videoView);
        controlView.showDefault();
        controlView.hide2();
        videoView.setHudView(hudView);
        String playPath = playPaths.get(playingIndex);
        if (fileItems.get(playingIndex).exists()) {
            String localPath = fileItems.get(playingIndex).getFileLocalPath();
            String transcodePath = fileItems.get(playingIndex).getTranscodePath();
            if (y0_2.k(localPath)) {
                playPath = localPath;
            } else if (y0_2.k(transcodePath)) {
                playPath = transcodePath;
            }
        }
        // An empty path returns before the player is touched.
        if (TextUtils.isEmpty(playPath)) {
            return;
        }
        videoView.setVideoPath(playPath);
        // When prepared, it schedules the stall check, hides the dialog and pauses the map; the
        // map is resumed later by the MSG_PROGRESS_CONTROL path.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                Logger2.info(TAG, "776655 progressChange 播放结束");
                System.currentTimeMillis();
                controlProgressDelayed2(BackPlayIjkActivity.this, true);
                showLoading(false);
                MapManager.getInstance().pause();
            }
        });
        // For player type 2 after playback has advanced, it restarts the same path and reports the
        // error as handled. lastPlayPosition goes back to 0 there, so a second error before the
        // next second is not retried. Otherwise it clears the loading state, stores 6 as the HTTP
        // player and returns false.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player, int what, int extra) {
                AppHelper.writeLogFile(TAG, "弹了 unknow 对话框 当前时长 0", "logException.txt");
                if (mPlayer == 2 && lastPlayPosition > 0) {
                    startPlayback();
                    return true;
                }
                controlProgressDelayed2(BackPlayIjkActivity.this, false);
                PreferenceStore.putHttpPlayer(getApplicationContext(), 6);
                return false;
            }
        });
        videoView.start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.info(TAG, "onActivityResult " + resultCode + " " + requestCode);
        // Result code 54 marks the file as downloaded and restarts the current video. The extras
        // below are read whatever the code was.
        isDownloaded = resultCode == 54;
        if (isDownloaded) {
            startPlayback();
        }
        if (data == null)
            return;

        Bundle bundle = data.getExtras();
        if (bundle == null)
            return;

        // getInt returns 0 when "dlgType" is absent, which falls to the default branch.
        int dlgType = bundle.getInt("dlgType");

        switch (dlgType) {
        case 3: {
            boolean bTranscodeSuccess = bundle.getBoolean("oprateType", false);

            if (bTranscodeSuccess) {
                Message msg = fileCheckHandler.obtainMessage();
                fileCheckHandler.sendMessage(msg);
            }
        }
        break;

        // dlgType 4 carries the outcome of a delete: a failure shows a toast, and a success runs
        // the same list update as a local delete.
        case 4: {
            boolean bDeleteSuccess = bundle.getBoolean("bDeleteSuccess");
            if (!bDeleteSuccess) {
                ToastHelper.showShort(this, R.string.delete_finish_failed);
            } else {
                deleteResultHandler.sendMessage(deleteResultHandler.obtainMessage());
            }
        }
        break;

        case 9: {
            // The success toast appears only when StorageUtils.selectedIndexes is non-empty.
            if (StorageUtils.selectedIndexes.size() > 0) {
                ToastHelper.showShort(this, R.string.save_file_success);
            }
        }
        break;

        default:
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        // Must come before setContentView for the no-title feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mBGpsMode = PreferenceStore.isGpsModel(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout must be chosen before initViews, which looks up its views by id.
        if (mBGpsMode)
            setContentView(R.layout.gps_dmc_video_control);
        else
            setContentView(R.layout.waylink_dmc_video_control);

        initViews();
        bindListeners();
        updateScreenSize();

        // gpsView is not found until further down, so this first call only logs; the second call
        // applies the preference.
        refreshGpsViewStatus();

        pathHelper = new n_2(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The shared list is taken by reference, not copied, so deletions here also change
            // StorageUtils.fileItemsCache.
            fileItems = StorageUtils.fileItemsCache;
            playPaths = new ArrayList<String>();
            playingIndex = intent.getIntExtra("start", 0);
            mPlayer = intent.getIntExtra("player", 2);
            // An out-of-range start index falls back to 0. Example: "start" 5 with 3 items plays
            // item 0.
            if (playingIndex >= fileItems.size()) {
                playingIndex = 0;
            }

            // Local or remote mode is decided by the starting item alone and then applied to every
            // item in the loop below.
            mBLocalFile = TextUtils.isEmpty(fileItems.get(playingIndex).getFileHttpPath());

            isDestroyed = false;
            DashCamApp.isRemotePlayback = !mBLocalFile;
        } else {
            exitActivity();
        }

        // Builds playPaths in fileItems order. Local mode prefers the local path, then the
        // transcoded path, accepting each only if y0_2.k does. Remote mode uses each HTTP path as
        // it is.
        if (fileItems != null) {
            for (FileItem fileItem : fileItems) {
                // In local mode, an item with neither a local nor a transcoded path gets an empty
                // entry in playPaths.
                if (mBLocalFile) {
                    String localePath = fileItem.getFileLocalPath();
                    String traco = fileItem.getTranscodePath();
                    //判断本地路径有没有
                    if (y0_2.k(localePath)) {
                        playPaths.add(localePath);
                    } else {
                        //判断转码文件路径
                        if (y0_2.k(traco)) {
                            playPaths.add(traco);
                        } else {
                            playPaths.add("");
                        }
                    }
                } else {
                    playPaths.add(fileItem.getFileHttpPath());
                }
            }
        }

        if (playPaths == null) {
            exitActivity();
            return;
        }

        mMapView = (MyMapView) findViewById(R.id.mapView);
        gpsView = (DashboardView) findViewById(R.id.dashboardView);

        refreshGpsViewStatus();

        if (mMapView == null) {
            Logger2.info(TAG, "mMapView == null R.id.mapView");
        } else {
            // The ready callback is registered before the map view gets its lifecycle onCreate.
            setupMapReadyCallback();
            mMapView.onCreate(savedInstanceState);
        }
        // controlView is still null on this first pass, which is also why initViews skipped its
        // setOrientation call. The listeners are wired here once.
        if (controlView == null) {
            controlView = new MediaControllerView(this);
            controlView.setCurrentPlayer(mPlayer);

            //播放界面返回键监听
            controlView.setOnBackListener(new IjkBackClickListener(this));
            //GPS控制显示/隐藏监听
            controlView.setOnGpsViewListener(new IjkDashboardToggleListener(this));
            //播放暂停监听
            MediaControllerView controller = controlView;
            controller.nextListener = new IjkControlClickListener(this);
            controller.prevListener = new IjkViewClickListener(this);
            // Turns on skip buttons and makes the controller's next and prev buttons visible when
            // its view already exists.
            controller.showSkipButtons = true;
            if (controller.controllerView != null) {
                controller.updateNextPrevEnabled();
                ImageView playButton = controller.nextButton;
                if (playButton != null) {
                    playButton.setVisibility(View.VISIBLE);
                }
                ImageView landPlayButton = controller.prevButton;
                if (landPlayButton != null) {
                    landPlayButton.setVisibility(View.VISIBLE);
                }
            }
            //全屏组件监听
            controlView.setOnFullScreenListener(fullScreenClickListener);
            controlView.setOnControlShowHideChange(new IjkActivityHolder(this));
            //重新播放监听
            controlView.setOnRePlayListener(new IjkPlayerClickListener(this));
            //进度拖动监听
            controlView.setOnSeekBarChangeListener(new IjkSeekBarListener(this));
            controlView.setOnPlayListener(new IjkActivityCallback(this));

            //播放器初始化
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");

            // Saves mPlayer under pref_key_player in the default shared preferences. commit writes
            // synchronously before playback starts.
            Context context = this;
            context = context.getApplicationContext();
            int i = mPlayer;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String key = context.getString(R.string.pref_key_player);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, i);
            editor.commit();
        }
        startPlayback();

        Logger2.info(TAG, "northwind_fun refreshViewStatus");
        progressRefreshing = false;
        refreshTitleBar2();
        // With null, the current configuration is used. This also sets mIOrientation, which the
        // landscape check just below depends on.
        resizeSurfaceView2(null);

        if (mIOrientation == Configuration.ORIENTATION_LANDSCAPE)
            handler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, OVERLAY_TIMEOUT);

        // Starts the once-per-second stall check.
        handler.postDelayed(progressRunnable, 1000);
    }

    /**
     * Runs in onCreate and again after each configuration change. It re-finds the views, builds a
     * new menu popup and shows the title bar that matches the orientation. bindListeners has to
     * run afterwards to wire the new popup's buttons.
     */
    public final void initViews() {
        topSpace = (Space) findViewById(R.id.topSpace);
        overlayLayout = (RelativeLayout) findViewById(R.id.layoutOverlay);
        portTitleLayout = (RelativeLayout) findViewById(R.id.relTitle_port);
        landTitleLayout = (RelativeLayout) findViewById(R.id.relTitle_land);
        fullScreenButton = (ImageView) findViewById(R.id.imgFullScreenPort);
        connectingProgress = (ProgressBar) findViewById(R.id.pbConnecting);
        mIVGPSView = (ImageView) findViewById(R.id.gpsViewToggle);
        if (mIVGPSView != null) {
            if (PreferenceStore.isGpsModel(this)) {
                mIVGPSView.setVisibility(View.VISIBLE);
            } else {
                mIVGPSView.setVisibility(View.GONE);
            }
            mIVGPSView.setOnClickListener(toggleGpsView);
        }

        // The menu buttons come from this freshly inflated view, not from the activity layout.
        View menuView = View.inflate(getApplicationContext(), R.layout.menu_file, null);
        downloadButton = (LinearLayout) menuView.findViewById(R.id.ibdownload);
        shareButton = (LinearLayout) menuView.findViewById(R.id.ibshare);
        deleteButton = (LinearLayout) menuView.findViewById(R.id.ibdelete);
        fileInfoButton = (LinearLayout) menuView.findViewById(R.id.ibfileInfo);
        transcodeButton = (LinearLayout) menuView.findViewById(R.id.ibTranscode);
        clipShareButton = (LinearLayout) menuView.findViewById(R.id.ibClipShare);
        saveButton = (LinearLayout) menuView.findViewById(R.id.ibSave);
        menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Configuration configuration = getResources().getConfiguration();
        if (controlView != null) {
            controlView.setOrientation(configuration.orientation);
        }
        boolean horizontal;
        // Landscape uses the landscape title bar and hides the full-screen button; portrait does
        // the opposite. The back button and title are bound to whichever bar is visible.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portTitleLayout.setVisibility(View.GONE);
            landTitleLayout.setVisibility(View.VISIBLE);
            bindTitleViews(landTitleLayout);
            fullScreenButton.setVisibility(View.GONE);
            horizontal = true;
        } else {
            portTitleLayout.setVisibility(View.VISIBLE);
            landTitleLayout.setVisibility(View.GONE);
            bindTitleViews(portTitleLayout);
            fullScreenButton.setVisibility(View.VISIBLE);
            horizontal = false;
        }
        // The map and GPS toggle are shown only in GPS mode and in portrait. mMapView is still
        // null on the first call from onCreate, so this only takes effect after a rotation.
        boolean gpsMode = PreferenceStore.isGpsModel(getApplicationContext());
        if (mMapView != null) {
            Logger2.info(TAG, "gps模式 隐藏/显示 地图 View " + (gpsMode && !horizontal));
            mMapView.setVisibility(gpsMode && !horizontal ? View.VISIBLE : View.GONE);
        }
        if (mIVGPSView != null) {
            mIVGPSView.setVisibility(gpsMode && !horizontal ? View.VISIBLE : View.GONE);
        }
        if (gpsView != null) {
            gpsView.applyLayoutSizes(horizontal);
        }

        // Only for this one Build.MODEL value is MapManager told the orientation.
        if (Build.MODEL.equals("22081212C")) {
            MapManager.getInstance().setHorizontal(horizontal);
        }

        hudView = (TableLayout) findViewById(R.id.hud_view);

        videoView = (IjkVideoView) findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content shown by the loading dialog, with the text view that showLoading and
        // handleExit use.
        loadingView = inflater.inflate(R.layout.waylink_dmc_control_loading_dialog, null, true);
        loadingText = (TextView) loadingView.findViewById(R.id.txtDialog);

    }

    /**
     * Stops and releases the player, ends background play and ends the native profile begun in
     * onCreate. onStop, switchVideo and the download button call it.
     */
    public final void stopPlayer() {
        Logger2.info(TAG, "northwind_fun stopMessageHandler");
        videoView.stopPlayback();
        videoView.release(true);
        videoView.stopBackgroundPlay();
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * Reads pixel width, height and density of the default display; resizeSurfaceView2 uses all
     * three.
     */
    public final void updateScreenSize() {
        Logger2.info(TAG, "northwind_fun updateScreenWidthHeight() ");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * When this is delivered, the activity stays alive through the rotation. The video view is
     * resized first, which also updates mIOrientation, and then the views and listeners are
     * rebuilt.
     */
    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");
        Logger2.info(TAG, "northwind_fun onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

        resizeSurfaceView2(newConfig);
        // Called on the UI thread, so runOnUiThread runs this at once rather than later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
                bindListeners();
                refreshTitleBar2();
                if (topSpace != null) {
                    // The top spacer is shown only in portrait.
                    topSpace.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
                }

            }
        });

    }

    /**
     * Setting isDestroyed first stops showLoading from reopening the dialog. Clearing every
     * handler message and callback also ends progressRunnable, and the shared MapManager is
     * released and its callback cleared.
     */
    @Override
    public final void onDestroy() {
        Log.d(TAG, "onDestroy");
        isDestroyed = true;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }

        MapManager.getInstance().release();
        MapManager.getInstance().setOnMapReadyCallback(null);

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to handleExit and is always consumed here, whatever handleExit returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger2.info(TAG, "23453542 界面监听onKeyDown 退出");
            if (controlView != null) {
                controlView.setIsBackListener(false);
            }
            handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        isPaused = true;
        // RecordController is told whether this screen is in the foreground, on every pause and
        // resume.
        RecordController.getInstance().setForeground(false);
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public final void onResume() {
        Log.d(TAG, "onResume");
        isPaused = false;

        RecordController.getInstance().setForeground(true);
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Registers the Wi-Fi state and device message receivers on every start. onStop unregisters
     * them, so each start and stop pair stays balanced.
     */
    @Override
    public final void onStart() {
        Logger2.info(TAG, "northwind_fun onStart");
        Log.d(TAG, "onStart");
        PermissionChecker.hasPermissions(this, android.Manifest.permission.WRITE_SETTINGS);

        wifiStateReceiver = new AlbumListenerHolder(this);
        IntentFilter wifiIntentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The share button may unregister this receiver early and set it to null, which onStop
        // checks for.
        registerReceiver(wifiStateReceiver, wifiIntentFilter);

        deviceMessageReceiver = new DeviceMessageReceiver();
        IntentFilter filter = new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        registerReceiver(deviceMessageReceiver, filter);

        super.onStart();
    }

    @Override
    public final void onStop() {

        Log.d(TAG, "onStop");
        if (wifiStateReceiver != null) {
            wifiStateReceiver.release();
            unregisterReceiver(wifiStateReceiver);
            wifiStateReceiver = null;
        }

        if (deviceMessageReceiver != null) {
            unregisterReceiver(deviceMessageReceiver);
            deviceMessageReceiver = null;
        }

        // Playback is torn down on every stop. onRestart calls startPlayback, which loads the path
        // at playingIndex again.
        stopPlayer();
        super.onStop();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        startPlayback();
    }

    /**
     * Dashboard visibility and the toggle icon both follow the stored isShowDashboard preference.
     * If gpsView is missing, it only logs.
     */
    public final void refreshGpsViewStatus() {
        if (gpsView != null) {
            Logger2.info(TAG, "gpsview1 dashboardView!=null");
            boolean mBShowGPS = PreferenceStore.isShowDashboard(getApplicationContext());
            gpsView.setVisibility(mBShowGPS ? View.VISIBLE : View.GONE);

            if (mIVGPSView != null) {
                mIVGPSView.setImageResource(mBShowGPS ? R.drawable.toggle_gpsview_on : R.drawable.toggle_gpsview_off);
            }
            if (mIVGPSView != null) {
                mIVGPSView.setImageResource(!mBShowGPS ? R.drawable.toggle_gpsview_off : R.drawable.toggle_gpsview_on);
            }
        } else {
            Logger2.error(TAG, "gpsview1 dashboardView == null");
        }
    }

    /**
     * Returns whether the back key counts as consumed. While the loading dialog shows push_waiting
     * and less than 10 s have passed since playback started, it refuses and returns false; back at
     * 4 s is ignored, while at 12 s it goes on. In landscape on non-whitelisted devices it only
     * rotates to portrait and returns true. Otherwise it exits and returns false.
     */
    public final boolean handleExit() {
        Logger2.info(TAG, "exitActivity 0");
        long currentTimeMillis = System.currentTimeMillis();
        if (loadingDialog != null && loadingDialog.isShowing() &&
                loadingText.getText().toString().equals(getString(R.string.push_waiting))) {
            if (currentTimeMillis - playbackStartedAt < 10000L) {
                Logger2.info(TAG, "exitActivity 1");
                return false;
            }
        }
        if (mIOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!DeviceUtils.isWhitelistedDevice()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Logger2.info(TAG, "exitActivity 2");
                return true;
            }
        }
        Logger2.info(TAG, "exitActivity 3");
        exitActivity();
        return false;
    }

    /**
     * Broadcasts "action.cancel.download" limited to this package, then finishes with result code
     * 33, carrying "isDownload" and "pos" (the current index).
     */
    public final void exitActivity() {
        Logger2.info(TAG, "exitAcitivty()");
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("action.cancel.download");
        sendBroadcast(intent);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("isDownload", isDownloaded);
        resultIntent.putExtra("pos", playingIndex);
        setResult(33, resultIntent);
        finish();
    }

    /**
     * The back layout and title come from the given title bar, but the menu button is looked up in
     * the whole activity layout.
     */
    public final void bindTitleViews(View titleView) {
        backLayout = (RelativeLayout) titleView.findViewById(R.id.backLayout);
        titleText = (TextView) titleView.findViewById(R.id.title_content);
        menuButton = (ImageView) findViewById(R.id.ibPreviewMenu);
    }

    /** Before a replay in GPS mode the map is released and set up again, as MSG_RECREATE_MAP does. */
    public final void releaseMapIfNeeded() {
        if (mBGpsMode) {
            handler.sendEmptyMessage(MSG_RECREATE_MAP);
        }
    }

    /**
     * Does nothing outside GPS mode. When the map reports ready, it posts MSG_GPS_ONMAPREADY at
     * once, or after 1000 ms when the stored map selection is 3. MapManager is then initialised
     * with the map view, the dashboard and that selection.
     */
    public final void setupMapReadyCallback() {
        Logger2.info(TAG, "setOnMapReadyCallback1");
        if (!PreferenceStore.isGpsModel(this))
            return;
        MapManager.getInstance().setOnMapReadyCallback(new MoveCallback() {
            @Override
            public void onMapReady() {
                long progressDelay = 0;
                int standard = PreferenceStore.getMapSelect(getApplicationContext());
                if (standard != 3) {
                    progressDelay = 0;
                } else {
                    progressDelay = 1000;
                }
                handler.sendEmptyMessageDelayed(MSG_GPS_ONMAPREADY, progressDelay);
            }
        });
        int mapType = PreferenceStore.getMapSelect(getApplicationContext());
        MapManager.getInstance().init2(mMapView, gpsView, this, mapType, 1, 2);
    }

    /**
     * Shows the last path segment plus the position. Example: "/dcim/a/clip.mp4" at index 0 of 3
     * shows "clip.mp4 (1/3)". An empty path entry shows just " (1/3)".
     */
    public final void refreshTitleBar2() {
        Logger2.info(TAG, "northwind_fun refreshTitleBar() ");
        if (playPaths != null) {
            String countInfo = String.format(" (%d/%d)", playingIndex + 1, playPaths.size());
            String filePath = playPaths.get(playingIndex);
            int pos = filePath.lastIndexOf('/');
            titleText.setText(filePath.substring(pos + 1) + countInfo);
            menuButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Landscape fills the screen. Portrait keeps the full width and takes its height from the
     * video's aspect ratio. Example: 1080 px wide with a 1920x1080 video gives 1080*1080/1920 =
     * 607. With no video size yet, it reuses lastVideoHeight, or if that is 0 assumes 16:9.
     */
    public final void resizeSurfaceView2(Configuration pConfig) {
        Logger2.info(TAG, "northwind_fun resizeSurfaceView()");
        updateScreenSize();
        Configuration cfg = pConfig;
        if (cfg == null)
            cfg = getResources().getConfiguration();

        ViewGroup.LayoutParams lp = videoView.getLayoutParams();

        if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏显示
            mIOrientation = Configuration.ORIENTATION_LANDSCAPE;
            lp.width = screenWidth;
            lp.height = screenHeight;
            videoView.setLayoutParams(lp);
            Logger2.info("viewsize", "screenHeight " + screenHeight + " screenWidth " + screenWidth);
            Logger2.info("viewsize", "横屏，使用屏幕宽高");
        } else {
            //竖屏显示
            mIOrientation = Configuration.ORIENTATION_PORTRAIT;
            lp.width = screenWidth;
            lp.height = (int) (getResources().getDimension(R.dimen.video_default_height) * screenDensity);

            int videoHeight = videoView.getmVideoHeight();
            int videoWidth = videoView.getmVideoWidth();
            Logger2.info("viewsize", "从播放器获取视频大小，videoHeight " + videoHeight + " videoWidth " + videoWidth);

            if (videoWidth > 0 && videoHeight > 0) {
                lp.height = (int) (1.0f * screenWidth * videoHeight / videoWidth);
                lastVideoHeight = lp.height;
                Logger2.info("viewsize", String.format("Screen:[%d,%d], Video:[%d,%d], Set ijkplayerview:[%d,%d]",
                        screenWidth, screenHeight, videoWidth, videoHeight, lp.width, lp.height));
            } else {
                if (lastVideoHeight > 0)
                    lp.height = lastVideoHeight;
                else
                    lp.height = (int) (1.0f * screenWidth * 1080 / 1920);
            }
            videoView.setLayoutParams(lp);
        }
    }

    /**
     * Uses the views found by initViews, so it must follow it. This happens in onCreate and after
     * every rotation, since initViews creates new menu buttons each time.
     */
    public final void bindListeners() {
        Logger2.info(TAG, "northwind_fun setCallbacks() ");
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger2.info(TAG, "ivBack.setOnClickListener");
                handleExit();
            }
        });
        fullScreenButton.setOnClickListener(fullScreenClickListener);
        menuButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Logger2.info(TAG, "northwind_fun showMenu()");
                // Transcode and share are always hidden. Local mode shows save and hides download.
                // Remote mode hides save, clip share, file info and delete, leaving download.
                transcodeButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                if (mBLocalFile) {
                    saveButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                } else {
                    saveButton.setVisibility(View.GONE);
                    clipShareButton.setVisibility(View.GONE);
                    fileInfoButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }
                while (menuPopup.getWidth() == 0) {
                    Logger2.info(TAG, "showMenu");
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                float density = displayMetrics.density;
                // Offsets are in dp converted to pixels: -60 dp horizontally and -10 dp
                // vertically, so at density 3 that is -180 px and -30 px.
                menuPopup.showAsDropDown(menuButton, -(int) (60.0f * density), (int) (density * -10.0f));
            }
        });
        transcodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
            }
        });
        clipShareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String inputPath = playPaths.get(playingIndex);

                String outputPath;
                // When the source needs transcoding, the target is an .mp4 of the same base name
                // under the app's files dir in Waycam/videoEdit/HimDvr. FFmpeg runs only when
                // y0_2.k rejects that target; otherwise the existing target goes straight to the
                // clip editor below.
                if (StringUtils.needsTranscode(getApplicationContext(), inputPath)) {
                    outputPath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "Waycam" + File.separator + "videoEdit" + File.separator + "HimDvr" + File.separator + FileUtils.getFileNameWithoutExtension(playPaths.get(playingIndex)) + ".mp4";
                    if (!y0_2.k(outputPath)) {
                        showLoading(true);
                        final String finalOutPath = outputPath;
                        FFmpegCmd.execute(FFmpegUtil.transformVideo(playPaths.get(playingIndex), outputPath), new OnHandleListener() {
                            @Override
                            public void onMsg(String msg) {
                                Logger2.info(TAG, "转码 msg " + msg);
                            }

                            @Override
                            public void onBegin() {
                                Logger2.info(TAG, "转码 onBegin ");
                            }

                            @Override
                            public void onEnd(int resultCode, String result) {
                                Logger2.info(TAG, "转码 onEnd() " + resultCode + " resultMsg " + result);

                                // A nonzero result deletes any partial output and only hides the
                                // dialog. All UI work from these callbacks goes through
                                // runOnUiThread.
                                if (resultCode != 0) {
                                    File file = new File(finalOutPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLoading(false);
                                        }
                                    });
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading(false);
                                        menuPopup.dismiss();
                                        Intent intent2 = new Intent();
                                        intent2.setClass(BackPlayIjkActivity.this, VideoClipsActivity.class);
                                        intent2.putExtra("video_path", finalOutPath);
                                        startActivity(intent2);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress, int duration) {
                                Logger2.info(TAG, "转码 onProgress() " + progress + " duration " + duration);
                                // Each progress report calls showLoading(true), which does nothing
                                // while the dialog is already showing.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading(true);
                                    }
                                });
                            }
                        });
                        return;
                    }
                } else {
                    outputPath = playPaths.get(playingIndex);
                }
                menuPopup.dismiss();
                Intent intent = new Intent();
                intent.setClass(BackPlayIjkActivity.this, VideoClipsActivity.class);
                intent.putExtra("video_path", outputPath);
                startActivity(intent);
            }
        });
        fileInfoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                AppHelper.showFileInfo(BackPlayIjkActivity.this, playPaths.get(playingIndex));
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // deleteManager asks for confirmation. The outcome comes back through
                // onActivityResult or fileCheckHandler.
                menuPopup.dismiss();
                deleteManager.confirmDelete(BackPlayIjkActivity.this);
            }
        });

        fileInfoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                AppHelper.showFileInfo(BackPlayIjkActivity.this, playPaths.get(playingIndex));
            }
        });

        downloadButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An item that already exists on the phone only shows its local path. Otherwise
                // the player is stopped so that shareCurrentFile's not-playing check passes.
                if (fileItems.get(playingIndex).exists()) {
                    ToastHelper.showShort(
                            getApplicationContext(),
                            getString(R.string.downloaded)
                                    + " "
                                    + (fileItems.get(playingIndex)).getFileLocalPath());
                    return;
                }
                stopPlayer();
                shareCurrentFile(BackPlayIjkActivity.this);
            }
        });
        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkPermissions(storagePermissions)) {
                    ToastHelper.showShort(getApplicationContext(),
                            getString(R.string.missing_permission));
                    return;
                }
                // The local path is mapped to its external counterpart. If y0_2.k accepts that
                // path, a "saved" toast naming it is shown and nothing is exported.
                String filePath = fileItems.get(playingIndex).getFileLocalPath();
                String saveFilePath = FileUtils.replaceFilesDirWithExternal(getApplicationContext(), filePath);

                if (y0_2.k(saveFilePath)) {
                    String dirPath = String.format(getString(R.string.file_saved), saveFilePath);
                    ToastHelper.showShort(getApplicationContext(), dirPath);
                    return;
                }

                // Exports the current item alone, with selection index 0 referring to it in the
                // one-item list.
                ArrayList<Integer> exportIds = new ArrayList<Integer>();
                exportIds.add(0);
                ArrayList<FileItem> fileList = new ArrayList<FileItem>();
                fileList.add(fileItems.get(playingIndex));
                exportManager.saveFiles(fileList, exportIds, BackPlayIjkActivity.this);
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Wi-Fi receiver is unregistered and cleared before sharing, so onStop skips
                // it later.
                if (wifiStateReceiver != null) {
                    wifiStateReceiver.release();
                    unregisterReceiver(wifiStateReceiver);
                    wifiStateReceiver = null;
                }
                ArrayList<String> filePaths = new ArrayList<String>();
                filePaths.add(playPaths.get(playingIndex));
                ShareHelper.shareFiles(BackPlayIjkActivity.this, filePaths);
                menuPopup.dismiss();
            }
        });
    }

    /**
     * Handles every message posted by the activity through a weak reference; if the activity is
     * gone, the message is dropped.
     */
    public static final class WeakPlaybackHandler extends Handler {
        public WeakReference<BackPlayIjkActivity> mClsActivity = null;

        public WeakPlaybackHandler(BackPlayIjkActivity activity) {
            mClsActivity = new WeakReference<BackPlayIjkActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BackPlayIjkActivity activity = mClsActivity.get();
            if (activity == null) {
                Log.d(TAG, "WeakReference Outer Activity is NULL");
                return;
            }

            switch (msg.what) {
            case BackPlayIjkActivity.MSG_REFRESH_PROGRESS:
                Log.d(TAG, "isDestory=" + activity.isDestroyed + " bSeeking=" + false);

                // Only reposts itself every 500 ms while the activity lives and progressRefreshing
                // is true; it does no other work.
                if (!activity.isDestroyed && activity.progressRefreshing) {
                    Logger2.info(TAG, "northwind_fun refreshProgress() ");
                    sendEmptyMessageDelayed(BackPlayIjkActivity.MSG_REFRESH_PROGRESS, PROGRESS_REFRESH_INTERVAL);
                }
                break;
            case BackPlayIjkActivity.MSG_SHARE_CURRENT_FILE:
                shareCurrentFile(activity);
                break;

            case BackPlayIjkActivity.MSG_PROGRESS_CONTROL: {
                boolean show = (boolean) msg.obj;
                Logger2.info(TAG, "776655 progressChange MSG_PROGRESS_CONTROL " + show);
                // If the player is not playing, the loading dialog is hidden and, with at least
                // two GPS points and progressRefreshing set, the map restarts from the first
                // point's time. If it is playing, the map is paused and the spinner follows the
                // flag.
                if (!activity.videoView.isPlaying()) {
                    Logger2.info(TAG, "776655 progressChange 加载中 隐藏");
                    activity.showLoading(false);
                    {
                        //回放进度恢复
                        if (activity.gpsPoints != null && activity.gpsPoints.size() >= 2) {
                            if (activity.progressRefreshing) {
                                long seekTo = activity.gpsPoints.get(0).getTime();
                                seekTo += 0;
                                Logger2.info(TAG, "MapManager1 setProgressVisibility() seekTo " + s9_2.p(seekTo, null));
                                MapManager.getInstance().seekTo(seekTo);
                                MapManager.getInstance().play();
                            }

                        }
                    }

                } else {

                    if (activity.connectingProgress != null) {
                        //暂停播放地图，回放显示加载中时
                        MapManager.getInstance().pause();
                        activity.pausedForLoading = true;
                        activity.connectingProgress.setVisibility(show ? View.VISIBLE : View.GONE);

                    }
                    Logger2.info(TAG, "776655 progressChange 加载中 " + (show ? "显示" : "隐藏"));
                }

            }
            break;

            case BackPlayIjkActivity.MSG_SHOW_OVERLAY: {
                Log.d(TAG, "MSG_SHOW_OVERLAY");
                // Showing the overlay cancels any pending hide and, outside portrait, arms a new
                // 8000 ms hide.
                if (!activity.overlayVisible) {
                    activity.overlayVisible = true;
                    activity.overlayLayout.setVisibility(View.VISIBLE);
                    if (activity.topSpace != null) {
                        activity.topSpace.setVisibility(View.VISIBLE);
                    }

                    removeMessages(BackPlayIjkActivity.MSG_HIDE_OVERLAY);
                    if (activity.mIOrientation != Configuration.ORIENTATION_PORTRAIT) {
                        sendEmptyMessageDelayed(BackPlayIjkActivity.MSG_HIDE_OVERLAY, OVERLAY_TIMEOUT);
                    }
                }
            }
            break;

            case BackPlayIjkActivity.MSG_HIDE_OVERLAY: {
                Log.d(TAG, "MSG_HIDE_OVERLAY");
                // Hides the overlay and top spacer only if they are shown, so repeated hides
                // change nothing.
                if (activity.overlayVisible) {
                    activity.overlayVisible = false;
                    activity.overlayLayout.setVisibility(View.GONE);
                    if (activity.topSpace != null) {
                        activity.topSpace.setVisibility(View.GONE);
                    }

                }
            }
            break;
            case MSG_GPS_ONMAPREADY: {

                Logger2.info(TAG, "GPS onMapReady");
                // Loads the track from the current item's GPS file. It is drawn only when the file
                // exists, the map view exists and more than 2 points were read; the map then seeks
                // to the first point's time and plays.
                if (TextUtils.isEmpty(activity.fileItems.get(activity.playingIndex).getVideoGpsLocalPath())) {
                    Logger2.info(TAG, "GPS 本地路径为空");
                } else {
                    File file = new File(activity.fileItems.get(activity.playingIndex).getVideoGpsLocalPath());
                    if (!file.exists()) {
                        Logger2.info(TAG, "gps123 本地文件不存在 " + activity.fileItems.get(activity.playingIndex).getVideoGpsLocalPath());
                    } else if (activity.mMapView != null) {
                        activity.gpsPoints = StorageUtils.helper.getProtocol()
                                .readGpsPoints(activity.getApplicationContext(), file.getAbsolutePath());
                        if (activity.gpsPoints != null && activity.gpsPoints.size() > 2) {

                            Log.d(TAG, "gps123 从GPS文件中获取 " + activity.gpsPoints.size() + " GPS文件 " + file.getAbsolutePath());
                            MapManager.getInstance().addPolyline(activity.gpsPoints);
                            MapManager.getInstance().seekTo(activity.gpsPoints.get(0).getTime());
                            MapManager.getInstance().play();

                        } else {
                            Logger2.error(TAG, "gps123 未从GPS文件中获取GPS信息 " + file.getAbsolutePath());
                        }

                    }
                }
            }
            break;
            case MSG_RECREATE_MAP:
                // Releases the map and clears its callback before setupMapReadyCallback registers
                // a new one and initialises it again.
                MapManager.getInstance().release();
                MapManager.getInstance().setOnMapReadyCallback(null);
                activity.setupMapReadyCallback();
                break;

            default:
                break;
            }

            super.handleMessage(msg);

        }
    }

    /**
     * Turns the "data" extra of each device broadcast into a Message through d1.K0, and handles
     * only what 0, whose obj is a SyncMessage. Switching work mode to PLAYBACK, UVC or
     * USB_STORAGE, a start event or power-off all close this screen.
     */
    public final class DeviceMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");

            Message message = d1.K0(data);
            if (null == message)
                return;
            switch (message.what) {
            case 0:
                SyncMessage sm = (SyncMessage) message.obj;
                if ("STATEMNG_SWITCH_WORKMODE".equals(sm.eventId) && "PLAYBACK".equals(sm.mode)) {
                    exitActivity();
                } else if ("STATEMNG_SWITCH_WORKMODE".equals(sm.eventId) && "UVC".equals(sm.mode)) {
                    exitActivity();
                } else if ("STATEMNG_SWITCH_WORKMODE".equals(sm.eventId) && "USB_STORAGE".equals(sm.mode)) {
                    exitActivity();
                } else if ("STATEMNG_START".equals(sm.eventId)) {
                    exitActivity();
                } else if ("STATEMNG_POWEROFF".equals(sm.eventId)) {
                    exitActivity();
                } else {
                    // Motion state "1" and the start of an emergency event close this screen and
                    // open the preview, which is LiveActivity when the preview model is 3. Storage
                    // failures open the same preview without calling exitActivity.
                    switch (sm.eventId) {
                    case "MD_MOTIONSTATE_CHANGE":
                        if ("1".equals(sm.arg1)) {
                            exitActivity();
                            Intent startIntent = new Intent(BackPlayIjkActivity.this, PreviewActivity.class);
                            if (PreferenceStore.getPreviewModel(getApplicationContext()) == 3) {
                                startIntent = new Intent(BackPlayIjkActivity.this, LiveActivity.class);
                            }
                            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(startIntent);
                        }
                        break;
                    case "STORAGEMNG_DEV_UNPLUGED":
                    case "STORAGEMNG_FS_CHECK_FAILED":
                    case "STORAGEMNG_MOUNT_FAILED":
                    case "STORAGEMNG_DEV_ERROR":
                    case "STORAGEMNG_FS_EXCEPTION":
                        Intent jumpIntent = new Intent(BackPlayIjkActivity.this, PreviewActivity.class);
                        if (PreferenceStore.getPreviewModel(getApplicationContext()) == 3) {
                            jumpIntent = new Intent(BackPlayIjkActivity.this, LiveActivity.class);
                        }
                        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(jumpIntent);
                        break;
                    case "STATEMNG_EMR_BEGIN":
                        exitActivity();
                        Intent intentEmg = new Intent(BackPlayIjkActivity.this, PreviewActivity.class);
                        if (PreferenceStore.getPreviewModel(getApplicationContext()) == 3) {
                            intentEmg = new Intent(BackPlayIjkActivity.this, LiveActivity.class);
                        }
                        intentEmg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentEmg);
                        break;
                    default:
                        break;
                    }
                }
                break;
            }
        }
    }
}
