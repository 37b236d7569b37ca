/*
 * Plays a list of camera recordings one at a time in a libVLC player and returns the chosen index
 * when it closes. onCreate builds the views, the loading dialog, the player and the device-message
 * receiver, then calls prepareItem. prepareItem resets the per-item state and starts background
 * tasks. The handler's messages 13, 14 and 18 continue that flow on the main thread, and message
 * 13 calls startPlayback. switchItem stops the player before preparing another item, and each exit
 * path in this class (back key, back button, exitActivity, device events, an empty list) goes
 * through finishWithResult. onDestroy clears pending messages and the record callback before
 * releasing the player and LibVLC.
 */
package com.taldeza.dv.activitys.backplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.col._3sl.d1;
import com.chewei.hicam.R;
import com.prirolix.mapoper.Bean.DevGpsBean;
import com.prirolix.mapoper.view.DashboardView;
import com.prirolix.mapoper.view.MyMapView;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.activity.BaseActivity;
import app.dialog.ProcessDialog;
import app.map.MapManager;
import app.playback.ui.VlcCancelListener;
import app.playback.ui.VlcDurationFetchTask;
import app.playback.ui.VlcGpsUploadTask;
import app.playback.ui.VlcKeyListener;
import app.playback.ui.VlcPlayerEventListener;
import app.playback.ui.VlcReadyCallback;
import app.playback.ui.VlcVideoLayoutClickListener;
import logging.Logger2;
import record.RecordController;
import sync.SyncMessage;

/**
 * Player 5: plays the list in StorageUtils.fileItemsCache from the extra "start" with libVLC. The
 * camera's file duration is asked first (VlcDurationFetchTask, message 13 when known, 14 to ask
 * again), then the file plays; VlcPlayerEventListener drives the buffering, time and seek bar. In
 * GPS mode the track is downloaded (message 18) and shown on the map with the dashboard. Leaving
 * returns result 33 with "pos", as the Ijk player does.
 */
public class BackPlayVlcActivity extends BaseActivity {
    private static final String TAG = "BackPlayVlcActivity";
    public final int SET_TOTAL_TIME_LIMIT = 5;
    public final long UPDATE_TIME = 1000L;

    /**
     * Shared with StorageUtils.fileItemsCache when that is set; otherwise an empty list that makes
     * onCreate finish at once.
     */
    public List<FileItem> fileItemList;
    /**
     * Index into fileItemList of the item on screen; it starts from the "start" extra and is sent
     * back as "pos".
     */
    public int playItem;
    public LibVLC libVLC;
    public MediaPlayer mMediaPlayer;
    public long mVideoTotalTime;
    public int m_waitFinishedCal;
    public TextView mTotalTimeTV;
    public TextView mCurrentTimeTV;
    public String mCurrentTimeValue;
    public int lastSeekIndex;
    /**
     * Set by startPlayback to the 0-to-1 fraction it was given.
     */
    public float startPosition;
    public boolean isManualSeek;
    /**
     * Cleared by each startPlayback; while true, the play button restarts the file from 0 instead
     * of resuming.
     */
    public boolean isPlayEnd;
    public SeekBar progressSeekBar;
    public View connectingProgress;
    public TextView bufferingText;
    public TextView titleText;
    public ImageView playButton;
    public int m_orientationMode;
    public View landControlLayout;
    public View landTitleLayout;
    public ProcessDialog loadingDialog;
    public boolean gpsMode;
    public MyMapView mapView;
    public DashboardView dashboardView;
    /**
     * Guards message 13 so that one prepared item starts playing at most once; prepareItem clears
     * it for the next item.
     */
    public boolean started;
    public final BroadcastReceiver deviceMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = d1.K0(intent.getStringExtra("data"));
            // Only a non-null message with what 0 is handled, and its obj is then taken as a
            // SyncMessage.
            if (message == null || message.what != 0) return;
            SyncMessage sm = (SyncMessage) message.obj;
            // The events that end the Ijk player end this one too.
            if ("STATEMNG_SWITCH_WORKMODE".equals(sm.eventId) || "STATEMNG_START".equals(sm.eventId)
                    || "STATEMNG_POWEROFF".equals(sm.eventId) || "STATEMNG_EMR_BEGIN".equals(sm.eventId)) {
                finishWithResult();
            }
        }
    };

    /**
     * Bound to the main looper so that message handling can touch views whichever thread sends the
     * message.
     */
    public final Handler m_playHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    landControlLayout.setVisibility(View.GONE);
                    landTitleLayout.setVisibility(View.GONE);
                    break;
                case 13:
                    // The duration is known (or given up on): playback starts once.
                    if (!started) {
                        started = true;
                        // Drops the VlcReadyCallback that prepareItem registered, before playback
                        // begins.
                        RecordController.getInstance().setCallback(null);
                        startPlayback(0);
                    }
                    break;
                case 14:
                    // Runs the duration request again on a fresh thread, as prepareItem does.
                    new Thread(new VlcDurationFetchTask(BackPlayVlcActivity.this)).start();
                    break;
                case 18:
                    loadGpsTrack();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backplay_vlc);
        // A null cache becomes an empty list, so the isEmpty check below handles it.
        fileItemList = StorageUtils.fileItemsCache != null ? StorageUtils.fileItemsCache : new ArrayList<FileItem>();
        playItem = getIntent().getIntExtra("start", 0);
        m_orientationMode = getResources().getConfiguration().orientation;
        gpsMode = PreferenceStore.isGpsModel(this);

        VLCVideoLayout videoLayout = findViewById(R.id.vlc_video_layout);
        videoLayout.setOnClickListener(new VlcVideoLayoutClickListener(this));
        titleText = findViewById(R.id.title_content);
        findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        mTotalTimeTV = findViewById(R.id.time);
        mCurrentTimeTV = findViewById(R.id.time_current);
        progressSeekBar = findViewById(R.id.mediacontroller_progress);
        // With a maximum of 100, progress p maps to player position p / 100; for example, 37 gives
        // 0.37.
        progressSeekBar.setMax(100);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isManualSeek = true;
                // Seeks once when the thumb is released, not while it moves, and marks the seek as
                // the user's in isManualSeek.
                mMediaPlayer.setPosition(seekBar.getProgress() / 100.0f);
            }
        });
        connectingProgress = findViewById(R.id.pbConnecting);
        playButton = findViewById(R.id.pause);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: playing pauses, an ended file restarts from 0 through
                // startPlayback, and a paused file resumes where it stopped.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    updatePlayButton(0);
                } else if (isPlayEnd) {
                    startPlayback(0);
                } else {
                    mMediaPlayer.play();
                    updatePlayButton(1);
                }
            }
        });
        findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first item this asks for index -1, which switchItem ignores.
                switchItem(playItem - 1);
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchItem(playItem + 1);
            }
        });
        landControlLayout = findViewById(R.id.videoControlLand);
        landTitleLayout = findViewById(R.id.relTitle_land);
        mapView = findViewById(R.id.mapView);
        dashboardView = findViewById(R.id.dashboardView);
        // The map and dashboard area is shown only when the GPS-model setting is on.
        findViewById(R.id.gpsLayout).setVisibility(gpsMode ? View.VISIBLE : View.GONE);

        loadingDialog = new ProcessDialog(this);
        View loadingView = View.inflate(this, R.layout.waylink_dmc_control_loading_dialog, null);
        bufferingText = loadingView.findViewById(R.id.txtDialog);
        loadingDialog.setContentView(loadingView);
        loadingDialog.setOnCancelListener(new VlcCancelListener(this));
        loadingDialog.keyListener = new VlcKeyListener(this);

        // One LibVLC instance and one MediaPlayer serve every item of the list; switching items
        // only replaces the media.
        libVLC = new LibVLC(this, new ArrayList<String>());
        mMediaPlayer = new MediaPlayer(libVLC);
        mMediaPlayer.setEventListener(new VlcPlayerEventListener(this));
        mMediaPlayer.attachViews(videoLayout, null, false, false);
        // Registered before the empty-list check so that onDestroy, which also runs after that
        // early finish, has a receiver to unregister.
        registerReceiver(deviceMessageReceiver, new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION"));

        if (fileItemList.isEmpty()) {
            finishWithResult();
            return;
        }
        prepareItem();
    }

    /** Asks the duration of the current file; playback starts when it is known (message 13). */
    public final void prepareItem() {
        // Resetting started lets message 13 start this item even after the previous one has
        // played.
        started = false;
        m_waitFinishedCal = 0;
        mVideoTotalTime = 0;
        FileItem item = fileItemList.get(playItem);
        // For the third of five items, named A.MP4, the title reads "A.MP4 (3/5)".
        titleText.setText(item.getFileName() + " (" + (playItem + 1) + "/" + fileItemList.size() + ")");
        // Passing -1 shows the loading text instead of a percent.
        setBufferingVisible(true, -1);
        RecordController.getInstance().setCallback(new VlcReadyCallback(this));
        new Thread(new VlcDurationFetchTask(this)).start();
        // The GPS upload task runs only in GPS mode, in parallel with the duration request.
        if (gpsMode) {
            new Thread(new VlcGpsUploadTask(this)).start();
        }
    }

    public final void switchItem(int index) {
        // Out-of-range indexes and the current item are ignored, so prev at the first item and
        // next at the last do nothing.
        if (index < 0 || index >= fileItemList.size() || index == playItem) return;
        // The current file is stopped before playItem changes, so prepareItem works on the new
        // index.
        stopPlayback();
        playItem = index;
        prepareItem();
    }

    /** Plays the current file from position (0 to 1), the local copy when the phone has it. */
    public final void startPlayback(float position) {
        FileItem item = fileItemList.get(playItem);
        String local = item.getFileLocalPath();
        // A local copy is used only when its path is set and the file exists; otherwise the file
        // streams from its HTTP path.
        boolean isLocal = local != null && new File(local).exists();
        String url = isLocal ? local : item.getFileHttpPath();
        Logger2.info(TAG, "startPlayback " + url + " at " + position);
        startPosition = position;
        isPlayEnd = false;
        // A local file goes through the path constructor, a remote one through a parsed Uri.
        Media media = isLocal ? new Media(libVLC, url) : new Media(libVLC, android.net.Uri.parse(url));
        mMediaPlayer.setMedia(media);
        // The player keeps its own reference to the media after setMedia, so the local one is
        // released here.
        media.release();
        mMediaPlayer.play();
        // Percent 0 shows "0%" while the new media starts.
        setBufferingVisible(true, 0);
    }

    public final void stopPlayback() {
        mMediaPlayer.stop();
        updatePlayButton(0);
    }

    /** The loading dialog, with the buffered percent when it is known (not -1). */
    public final void setBufferingVisible(boolean visible, int percent) {
        connectingProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        bufferingText.setText(percent >= 0 ? percent + "%" : getString(R.string.loading));
        // Showing is skipped once the activity is finishing, and that case dismisses the dialog
        // just as a hide does.
        if (visible && !isFinishing()) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /** 1 playing (the button pauses), 0 ended or paused (the button plays). */
    public final void updatePlayButton(int state) {
        playButton.setImageResource(state == 1 ? R.drawable.selector_button_pause : R.drawable.selector_button_play);
    }

    /** 65000 ms gives "01:05"; an hour or more shows the hours too. */
    public final String formatTime(int ms) {
        // For 3725000 ms: 3725 s, 1 hour, 62 % 60 = 2 minutes and 5 seconds, giving "01:02:05".
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Shows the downloaded GPS track of the current file on the map. */
    public final void loadGpsTrack() {
        String path = fileItemList.get(playItem).getVideoGpsLocalPath();
        // Returns quietly when there is no map view or the track file is not on the phone yet.
        if (mapView == null || path == null || !new File(path).exists()) return;
        List<DevGpsBean> points = StorageUtils.helper.getProtocol().readGpsPoints(getApplicationContext(), path);
        // A track needs two or more points to draw a line, so shorter ones are skipped.
        if (points == null || points.size() < 2) return;
        MapManager.getInstance().init2(mapView, dashboardView, this, PreferenceStore.getMapSelect(getApplicationContext()), 1, 2);
        MapManager.getInstance().addPolyline(points);
        MapManager.getInstance().play();
    }

    /** The back key on the loading dialog leaves the player. */
    public final boolean exitActivity() {
        finishWithResult();
        return true;
    }

    public final void finishWithResult() {
        Intent cancel = new Intent();
        // setPackage limits the cancel broadcast to receivers in this app.
        cancel.setPackage(getPackageName());
        cancel.setAction("action.cancel.download");
        sendBroadcast(cancel);
        Intent result = new Intent();
        result.putExtra("isDownload", false);
        result.putExtra("pos", playItem);
        // pos is the index after any prev or next switches, not the starting one.
        setResult(33, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onDestroy() {
        // Clears every pending message first, so no handler case runs against the released player.
        m_playHandler.removeCallbacksAndMessages(null);
        RecordController.getInstance().setCallback(null);
        if (loadingDialog != null) loadingDialog.dismiss();
        unregisterReceiver(deviceMessageReceiver);
        // The player is released before the LibVLC instance it was created from.
        mMediaPlayer.release();
        libVLC.release();
        if (gpsMode) MapManager.getInstance().release();
        super.onDestroy();
    }
}
