/*
 * Shows playback controls for a video player as a separate panel window over the lower third of an
 * anchor view, and routes keys, touches, seek-bar drags and button clicks to that player.
 * setAnchorView inflates the layout and picks the portrait or landscape control set. After that,
 * show2 adds the window's decor view to the WindowManager and hide2 removes it. While the panel is
 * shown and the video plays, a self-reposting runnable refreshes the seek bar, time labels and a
 * map position once per second. The player, play listener and show/hide listener are cast to
 * IjkVideoView, IjkActivityCallback and IjkActivityHolder, so they must be those concrete types.
 * When a preference allows it, a timer samples received bytes every second and shows a speed
 * together with the Wi-Fi signal level.
 */
package app.mediacontrol;

import app.playback.ui.IjkActivityCallback;
import app.playback.ui.IjkActivityHolder;
import app.device.DeviceUtils;
import logging.Logger2;
import app.map.MapManager;
import player.PlayListener;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.preview.view.ijk.IjkVideoView;
import com.selnelor.cameralib.utils.PreferenceStore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MediaControllerView extends FrameLayout {

    /**
     * Static, so every instance shares it. It starts at 60 seconds and is overwritten with 6
     * seconds by hide2 and by landscape touches, which shortens every later auto-hide.
     */
    public static int timeoutMillis = 60000;

    public String tag = "MediaController";

    /**
     * Scratch buffer for formatTime, cleared before each use so results never pile up.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;

    public final Context context;
    public View controllerView;
    public MediaController.MediaPlayerControl player;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Window window;
    public View decorView;
    public View anchorView;
    public RelativeLayout portraitControls;
    public RelativeLayout landscapeControls;
    /**
     * The value 2 selects the landscape control set and enables touch toggling and hide2; any
     * other value keeps the portrait set.
     */
    public int orientation;
    /**
     * True from the addView in show2 until hide2; it stops show2 from adding the decor view twice.
     */
    public boolean showing;
    /**
     * Set while the user drags the seek bar, so updateProgress and the progress loop stop
     * overwriting the thumb.
     */
    public boolean dragging;
    /**
     * When false, initControllers hides the next and previous buttons.
     */
    public boolean showSkipButtons;
    public ImageView pauseButton;
    public ImageView nextButton;
    public ImageView prevButton;
    public ImageView gpsButton = null;
    public SeekBar progressBar;
    public CharSequence playDescription;
    public CharSequence pauseDescription;
    public TextView durationText;
    public TextView currentTimeText;
    public TextView wifiSpeedText;
    public SeekBar.OnSeekBarChangeListener seekListener;
    public PlayListener playListener;
    public OnShowHideListener showHideListener;
    public View.OnClickListener nextListener;
    public View.OnClickListener prevListener;
    public View.OnClickListener replayListener;
    public View.OnClickListener backListener;
    public View.OnClickListener fullScreenListener;
    public View.OnClickListener gpsListener;
    /**
     * One-shot switch: when false, the next back or menu key skips backListener and then turns the
     * switch back on.
     */
    public boolean backEnabled = true;

    /**
     * togglePlayPause compares this with 3 to decide whether a press at the end replays; it stays
     * -1 until setCurrentPlayer is called.
     */
    public int currentPlayer = -1;

    /**
     * Last position and duration in whole seconds; updateProgress writes them only when a
     * show/hide listener is set.
     */
    public int lastCurrentSec = -1;
    public int lastTotalSec = -1;

    public MediaControllerView(Context context) {
        super(context);
        this.context = context;

        // Parameters for the floating panel; updateFloatingLayout fills in its size and position
        // and show2 fills in the token before the view is added.
        this.layoutParams = new WindowManager.LayoutParams();
        //设置窗口风格
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;   // 窗口停靠在顶部 水平靠左
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.x = 0;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;

        // 菜单层类型 用于mediacontroller
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // The panel does not take key focus from the activity window beneath it.
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        // Stays null until show2 copies the anchor's window token, because a panel window needs a
        // parent token to be added.
        this.layoutParams.token = null;
        this.layoutParams.windowAnimations = 0;
        Logger2.print("mediacontroller initFloatingWindowLayout() ");

        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Builds a bare Window by reflection on platform-internal classes: a PhoneWindow
        // constructor above API 22, the PolicyManager factory below it. Any failure is rethrown as
        // a RuntimeException, so construction fails instead of leaving window null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                final Class phoneWindowClass = Class.forName("com.android.internal.policy.PhoneWindow");
                final Constructor constructor = phoneWindowClass.getConstructor(Context.class);
                this.window = (Window) constructor.newInstance(context);
            } catch (final ClassNotFoundException e) {
                throw new RuntimeException("com.android.internal.policy.PhoneWindow could not be loaded", e);
            } catch (final Exception e) {
                throw new RuntimeException("com.android.internal.policy.PhoneWindow class could not be instantiated", e);
            }
        } else {
            try {
                final Class policyManagerClass = Class.forName("com.android.internal.policy.PolicyManager");
                final Method makeNewWindow = policyManagerClass.getMethod("makeNewWindow", Context.class);
                this.window = (Window) makeNewWindow.invoke(null, context);
            } catch (final ClassNotFoundException e) {
                throw new RuntimeException("com.android.internal.policy.PolicyManager could not be loaded", e);
            } catch (final Exception e) {
                throw new RuntimeException("com.android.internal.policy.PolicyManager.makeNewWindow could not be invoked", e);
            }
        }
        // This view becomes the window's content, and the window's decor view is what show2 adds
        // to the WindowManager and hide2 removes.
        this.window.setWindowManager(this.windowManager, null, null);
        this.window.requestFeature(1);
        this.decorView = this.window.getDecorView();
        this.window.setContentView(this);
        this.window.setBackgroundDrawableResource(17170445);
        this.window.setVolumeControlStream(3);

        // Taking focus lets dispatchKeyEvent receive media, back and menu keys.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        this.requestFocus();
        // The speed display also starts in onAttachedToWindow, and the null check there prevents a
        // second timer. handler and speedFormat are field initializers, which Java runs before
        // this body, so they already exist when the first task fires at delay 0.
        if(PreferenceStore.isShowNetworkSpeed(context)){
            speedTimer = new Timer();
            WifiSpeedTask mWifiSpeedTask = new WifiSpeedTask();
            speedTimer.scheduleAtFixedRate(mWifiSpeedTask, 0, 1000);
        }
    }
    /**
     * Shows the panel with the current shared timeout: 60000 ms until a hide or a landscape touch
     * lowers it to 6000.
     */
    public void showDefault() {
        show2(timeoutMillis);
    }

    /**
     * Adds the panel only when it is hidden and has an anchor. When it is already showing, the
     * call still refreshes the icon, restarts the progress loop and moves the hide deadline. A
     * timeout of 0 schedules no new hide but leaves any pending one in place.
     */
    public final void show2(int timeout) {
        if (!showing && anchorView != null) {
            if (showHideListener != null) {
                ((IjkActivityHolder) showHideListener).activity.overlayLayout.setVisibility(View.VISIBLE);
            }
            Logger2.debug(tag, "321231321 show(timeout)");
            // Refreshes the times before the panel appears so it does not open with stale values.
            updateProgress();

            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            Logger2.debug(tag, "IjkVideoView show " + (player == null));
            disableUnsupportedButtons2();

            // The layout must be computed before addView so the window opens over the anchor's
            // bottom third.
            updateFloatingLayout();
            // A panel window belongs to the anchor's window, as in android.widget.MediaController.
            layoutParams.token = anchorView.getWindowToken();
            windowManager.addView(decorView, layoutParams);
            showing = true;

        }
        updatePlayPauseIcon();
        // If this queues a second copy of the loop, the first copy to run removes the other in its
        // removeCallbacks, so only one loop survives.
        post(progressRunnable);

        if (timeout != 0) {
            Logger2.debug(tag, "清除超时");
            // Removing the pending hide first means repeated calls push the deadline back instead
            // of stacking several hides.
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, timeout);
        }
    }
    public void setIsBackListener(boolean isBack) {
        this.backEnabled = isBack;
    }
    /**
     * Keeps the panel attached to the anchor when the anchor moves or resizes. updateViewLayout
     * runs only while the panel is showing, because the WindowManager rejects updates for a view
     * it does not hold.
     */
    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            MediaControllerView.this.updateFloatingLayout();
            if (MediaControllerView.this.showing) {
                MediaControllerView.this.windowManager.updateViewLayout(MediaControllerView.this.decorView, MediaControllerView.this.layoutParams);
            }
        }
    };

    /**
     * Spans the full anchor width and covers its bottom third. Example: an anchor at screen (0,
     * 200) sized 1080x600 gives width 1080, height 200, x = 0 + (1080 - 1080) / 2 = 0 and y = 200
     * + 600 - 200 = 600. Requires a non-null anchorView; the measured size of decorView is not
     * used for the params.
     */
    public final void updateFloatingLayout() {
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        this.decorView.measure(MeasureSpec.makeMeasureSpec(this.anchorView.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(this.anchorView.getHeight(), MeasureSpec.AT_MOST));
        Logger2.print("mediacontroller updateFloatingWindowLayout() width " + anchorView.getWidth()
                + "  height " + anchorView.getHeight());
        WindowManager.LayoutParams p = this.layoutParams;
        p.width = this.anchorView.getWidth();
        p.height = this.anchorView.getHeight()/3;
        p.x = location[0] + (this.anchorView.getWidth() - p.width) / 2;
        p.y = location[1] + this.anchorView.getHeight() - p.height;
        Logger2.print("mediacontroller updateFloatingWindowLayout() x " + p.x + "  y "
                + p.y);

    }

    /**
     * show2 posts this after the timeout; it ends in hide2, which does nothing outside orientation
     * 2.
     */
    public final Runnable hideRunnable = new Runnable() {
        public final void run() {
            Logger2.debug("showhide", "超时 隐藏");
            long now = System.currentTimeMillis();
            if (now - 0L < MediaControllerView.timeoutMillis) {
                return;
            }
            MediaControllerView.this.hide2();
        }
    };
    /**
     * Self-rescheduling tick that show2 and the seek-bar release start and hide2 stops.
     */
    public final Runnable progressRunnable = new Runnable() {
        public final void run() {
            Logger2.debug(MediaControllerView.this.tag, "321231321 mShowProgress thread ");
            int pos = MediaControllerView.this.updateProgress();
            updatePlayPauseIcon();

            // Continues only while not dragging, showing and playing. Any other state ends the
            // loop, pauses the map when a play listener is set, and, unless the player is paused, copies
            // the duration text into the current-time label.
            if (!MediaControllerView.this.dragging && MediaControllerView.this.showing
                    && ((IjkVideoView) MediaControllerView.this.player).isPlaying()) {
                MediaControllerView.this.removeCallbacks(this);
                // Lands the next tick on the next whole second of playback: at position 12340 ms
                // it waits 1000 - 340 = 660 ms.
                MediaControllerView.this.postDelayed(this, (long) (1000 - pos % 1000));
            } else {
                if (null != playListener) {
                    MapManager.getInstance().pause();
                    Logger2.debug("BackPlayIjkActivity", "MapManager1 播放结束");
                }
                Logger2.debug(MediaControllerView.this.tag, "321231321 播放结束 ");
                // Setting the current-time label equal to the duration is what togglePlayPause
                // later reads as finished playback.
                if (((IjkVideoView) MediaControllerView.this.player).currentState != IjkVideoView.STATE_PAUSED) {
                    MediaControllerView.this.currentTimeText.setText(MediaControllerView.this.durationText.getText());
                }
            }
        }
    };

    /**
     * Acts only in orientation 2, so in other orientations the panel stays up. Even when nothing
     * is showing, it lowers the shared timeout to 6 s. An IllegalArgumentException from removeView
     * means the view was not attached; the hidden state is set anyway.
     */
    public void hide2() {
        if (orientation != 2) {
            return;
        }
        MediaControllerView.timeoutMillis = 6 * 1000;
        if (this.anchorView == null) {
            return;
        }
        if (this.showing) {
            try {
                this.removeCallbacks(this.progressRunnable);
                this.windowManager.removeView(this.decorView);
            } catch (IllegalArgumentException e) {
                Log.w("MediaController", "already removed");
            }

            MediaControllerView.this.showing = false;
            if (MediaControllerView.this.showHideListener != null) {
                IjkActivityHolder holder = (IjkActivityHolder) MediaControllerView.this.showHideListener;
                Logger2.debug("BackPlayIjkActivity", "321231321 hide()");
                holder.activity.overlayLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Binds the fields to views under root. This runs once for each control set that setAnchorView
     * and setOrientation pass in, so the fields end up pointing at the set passed last. The
     * buttons get the internal listeners, which forward to the listeners set from outside.
     */
    public final void initControllers(View root) {
        Resources res = this.context.getResources();
        this.playDescription = res.getText(R.string.lockscreen_transport_play_description);
        this.pauseDescription = res.getText(R.string.lockscreen_transport_pause_description);
        this.pauseButton = root.findViewById(R.id.pause);
        if (this.pauseButton != null) {
            this.pauseButton.requestFocus();
            this.pauseButton.setOnClickListener(this.pauseClickListener);
        }

        ImageView fullScreenButton = (ImageView) root.findViewById(R.id.full_screen_land);
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(this.fullScreenClickListener);
        }
        gpsButton = (ImageView) root.findViewById(R.id.gpsViewToggleLand);
        if (gpsButton != null) {
            gpsButton.setOnClickListener(this.gpsClickListener);
            if (PreferenceStore.isGpsModel(context)) {
                gpsButton.setVisibility(VISIBLE);
            } else {
                gpsButton.setVisibility(GONE);
            }
        }
        this.nextButton = root.findViewById(R.id.next);
        if (this.nextButton != null && !this.showSkipButtons) {
            this.nextButton.setVisibility(View.GONE);
        }

        this.prevButton = root.findViewById(R.id.prev);
        if (this.prevButton != null && !this.showSkipButtons) {
            this.prevButton.setVisibility(View.GONE);
        }

        // The seek range is always 0..1000 whatever the duration; positions are scaled by duration
        // / 1000.
        this.progressBar = root.findViewById(R.id.mediacontroller_progress);
        this.progressBar.setDrawingCacheBackgroundColor(Color.GREEN);
        if (this.progressBar != null) {
            this.progressBar.setOnSeekBarChangeListener(this.seekBarListener);
            this.progressBar.setMax(1000);
        }
        this.durationText = root.findViewById(R.id.time);
        this.currentTimeText = root.findViewById(R.id.time_current);
        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
        wifiSpeedText = root.findViewById(R.id.tvWifiSpeed);
        // Next and previous are enabled only when their listeners exist.
        this.updateNextPrevEnabled();
    }

    /**
     * -1 means there is no earlier sample, so the first tick reports a speed of 0.
     */
    public long lastRxKb = -1;
    private Timer speedTimer;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (speedTimer == null && PreferenceStore.isShowNetworkSpeed(context)) {
            speedTimer = new Timer();
            speedTimer.scheduleAtFixedRate(new WifiSpeedTask(), 0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
            // Drops queued speed updates so none reach the label after detach. Resetting lastRxKb
            // makes the first sample after reattaching read 0.
            handler.removeCallbacksAndMessages(null);
            lastRxKb = -1;
        }
    }
    public DecimalFormat speedFormat = new DecimalFormat("0.00");
    public Handler handler = new Handler();

    /**
     * Runs on the Timer's thread and hands the work to handler, so the reads and the label update
     * happen on the thread that built this view.
     */
    public final class WifiSpeedTask extends TimerTask {

        @Override
        public final void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Reports 0 when the per-UID counter is unsupported; otherwise it takes the
                    // device-wide total of received bytes in KB.
                    long rxKb = (android.net.TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)==TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes() / 1024));
                    // The per-second difference in KB, because the task runs every 1000 ms.
                    // Example: samples of 5000 and then 6536 give 1536, which is at least 1024 and
                    // shows as "1.50MB/s"; 512 would show as "512.00KB/s".
                    double rxSpeed = lastRxKb < 0 ? 0 : rxKb - lastRxKb;
                    lastRxKb = rxKb;
                    // lastRxKb is updated before this check, so sampling goes on even before
                    // initControllers has found the label.
                    if (wifiSpeedText == null) {
                        Logger2.error(tag, "mWifiSpeed == null");
                        return;
                    }
                    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifi = wm.getConnectionInfo();
                    // Offsets the RSSI by 120, so -60 dBm shows as 60.
                    int rssi = (wifi.getRssi() + 120);

                    String speedStr = "";
                    if (rxSpeed >= 1024) {

                        speedStr = speedFormat.format(rxSpeed / 1024d) + "MB/s";
                    } else {
                        speedStr = speedFormat.format(rxSpeed) + "KB/s";
                    }
                    Logger2.debug(tag, "mWifiSpeed " + speedStr);
                    wifiSpeedText.setText(speedStr + " rssi " + rssi);


                }
            });
        }
    }


    /**
     * Forwards to the external listener with a null view.
     */
    public final View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
        public final void onClick(View v) {
            if (fullScreenListener != null) {
                fullScreenListener.onClick(null);
            }
        }
    };
    public final View.OnClickListener gpsClickListener = new View.OnClickListener() {
        public final void onClick(View v) {
            if (gpsListener != null) {
                gpsListener.onClick(null);
            }
        }
    };
    /**
     * Re-shows the panel with the shared timeout after toggling, so it stays up after a tap.
     */
    public final View.OnClickListener pauseClickListener = new View.OnClickListener() {
        public final void onClick(View v) {
            MediaControllerView.this.togglePlayPause();
            Logger2.debug(tag, "mPauseListener 显示 " + timeoutMillis / 1000 + "秒");
            show2(timeoutMillis);
        }
    };

    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Only user drags move the time label; setProgress calls from updateProgress are ignored.
        // Example: a duration of 90000 ms at progress 250 gives 90000 * 250 / 1000 = 22500, shown
        // as "00:22". No seek happens until release.
        public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            Logger2.debug("3458954", "onProgressChanged");
            long newPosition = (long) player.getDuration() * progress / 1000L;
            if (currentTimeText != null) {
                currentTimeText.setText(formatTime((int) newPosition));
            }
            if (seekListener != null) {
                seekListener.onProgressChanged(bar, progress, fromUser);
            }
        }

        // Stops the progress loop so its updates do not fight the thumb during the drag.
        public final void onStartTrackingTouch(SeekBar bar) {
            Logger2.debug("3458954", "onStartTrackingTouch");
            show2(timeoutMillis);
            dragging = true;
            Logger2.debug(tag, "321231321 removeCallbacks(mShowProgress)");
            removeCallbacks(progressRunnable);
            if (seekListener != null) {
                seekListener.onStartTrackingTouch(bar);
            }
        }

        // Seeks once on release, then clears dragging before updateProgress, because
        // updateProgress does nothing while dragging is true. Finally it restarts the loop.
        public final void onStopTrackingTouch(SeekBar bar) {
            long duration = player.getDuration();
            long newPosition = bar.getProgress() * duration / 1000L;
            Logger2.debug("3458954", "onStopTrackingTouch duration " + duration + " newposition " + newPosition);
            ((IjkVideoView) player).seekTo((int) newPosition);
            dragging = false;
            Logger2.debug(tag, "321231321 onStopTrackingTouch1");
            updateProgress();
            updatePlayPauseIcon();
            show2(timeoutMillis);
            post(progressRunnable);
            if (seekListener != null) {
                seekListener.onStopTrackingTouch(bar);
            }
        }
    };

    /**
     * Disables the pause button and seek bar according to the IjkVideoView flags; it only ever
     * disables and never re-enables them.
     */
    public final void disableUnsupportedButtons2() {
        Logger2.debug(tag, "IjkVideoView disableUnsupportedButtons() " + (player == null));
        try {
            if (pauseButton != null && !((IjkVideoView) player).canPause) {
                pauseButton.setEnabled(false);
            }

            if (this.progressBar != null && !((IjkVideoView) player).canSeekBack && !((IjkVideoView) player).canSeekForward) {
                this.progressBar.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError e) {
        }

    }

    /**
     * Pausing also pauses the map in GPS mode. Playing restarts the map from 0 when GPS points
     * exist, then either replays or starts. When the labels are equal and currentPlayer is 3 but
     * no replay listener is set, the press only refreshes the icon.
     */
    public final void togglePlayPause() {
        if (((IjkVideoView) player).isPlaying()) {
            Logger2.debug(tag, "暂停");
            ((IjkVideoView) player).pause();
            if (null != playListener && ((IjkActivityCallback) playListener).activity.mBGpsMode) {
                Logger2.debug("BackPlayIjkActivity", "MapManager1 pause()");
                MapManager.getInstance().pause();
            }
        } else {
            Logger2.debug(tag, "播放");
            if (null != playListener) {
                if (((IjkActivityCallback) playListener).activity.mBGpsMode && ((IjkActivityCallback) playListener).activity.gpsPoints != null) {
                    MapManager.getInstance().seekTo(0);
                    MapManager.getInstance().play();
                }

            }
            if (currentTimeText.getText().toString().equals(durationText.getText().toString())&&currentPlayer == 3) {
                if(replayListener!=null){
                    replayListener.onClick(null);
                }
            }else{
                ((IjkVideoView) player).start();
            }
        }

        updatePlayPauseIcon();
    }


    /**
     * Returns the position in ms, or 0 when there is no player or a drag is in progress. Example:
     * 45000 of 180000 gives progress 250, and a 40% buffer gives secondary progress 400. The long
     * math matters because 1000 * position in int overflows past 2147483 ms.
     */
    public final int updateProgress() {
        int position = 0;
        if (player != null && !dragging) {
            position = player.getCurrentPosition();
            int duration = player.getDuration();
            if (progressBar != null) {
                if (duration > 0) {
                    progressBar.setProgress((int) (1000L * (long) position / (long) duration));
                }

                int percent = player.getBufferPercentage();
                progressBar.setSecondaryProgress(percent * 10);
            }

            if (this.durationText != null) {
                this.durationText.setText(this.formatTime(duration));
            }

            if (this.currentTimeText != null) {
                this.currentTimeText.setText(this.formatTime(position));
            }

            // On every refresh the map seeks to the first GPS point's time plus the playback
            // position, then plays.
            if (null != playListener) {
                if (((IjkActivityCallback) playListener).activity.gpsPoints != null && ((IjkActivityCallback) playListener).activity.gpsPoints.size() > 0) {
                    MapManager.getInstance().seekTo(((IjkActivityCallback) playListener).activity.gpsPoints.get(0).getTime() + position);
                    MapManager.getInstance().play();
                }
            }
            Logger2.debug(tag, "MapManager1 mCurrentTime " + formatTime(position));
            if (showHideListener != null) {
                int currentDuration = position / 1000;
                int totalDuration = duration / 1000;
                Logger2.debug(tag, "123436547 currentDuration " + currentDuration + " totalDuration " + totalDuration);
                lastCurrentSec = currentDuration;
                lastTotalSec = totalDuration;
            }
        }

        return position;
    }

    /**
     * Splits milliseconds into h:mm:ss, truncating partial seconds. Example: 3725000 gives 3725 s,
     * which is 1 h, 2 min and 5 s, shown as "1:02:05"; 65000 shows as "01:05".
     */
    public final String formatTime(int time) {
        int totalSeconds = time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        this.formatBuilder.setLength(0);
        return hours > 0 ? this.formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString() : this.formatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
    }

    /**
     * Next and previous turn on only when a listener is set. disableUnsupportedButtons2 then may
     * turn the pause button and seek bar off again, even when enabled is true.
     */
    public void setEnabled(boolean enabled) {
        if (this.pauseButton != null) {
            this.pauseButton.setEnabled(enabled);
        }

        if (this.nextButton != null) {
            this.nextButton.setEnabled(enabled && this.nextListener != null);
        }

        if (this.prevButton != null) {
            this.prevButton.setEnabled(enabled && this.prevListener != null);
        }

        if (this.progressBar != null) {
            this.progressBar.setEnabled(enabled);
        }

        Logger2.debug(tag, "IjkVideoView setEnabled() " + (player == null));
        this.disableUnsupportedButtons2();
        super.setEnabled(enabled);
    }


    /**
     * Picks the landscape or portrait icon. It does nothing until setAnchorView has inflated
     * controllerView. setMediaPlayer must come before setAnchorView, because setAnchorView reaches
     * this method through setOrientation and show2 and dereferences player.
     */
    public final void updatePlayPauseIcon() {
        if (this.controllerView != null && this.pauseButton != null) {
            if (((IjkVideoView) this.player).isPlaying()) {
                if (this.orientation == 2) {
                    this.pauseButton.setImageResource(R.drawable.selector_button_pause_land);
                } else {
                    this.pauseButton.setImageResource(R.drawable.selector_button_pause);
                }

                this.pauseButton.setContentDescription(this.pauseDescription);
            } else {
                if (this.orientation == 2) {
                    this.pauseButton.setImageResource(R.drawable.selector_button_play_land);
                } else {
                    this.pauseButton.setImageResource(R.drawable.selector_button_play);
                }
                this.pauseButton.setContentDescription(this.playDescription);
            }

        }
    }

    public void setCurrentPlayer(int type) {
        this.currentPlayer = type;
    }

    public int getCurrentPlayer() {
        return currentPlayer;
    }


    /**
     * Moves the layout listener from the old anchor to the new one and rebuilds the content.
     * orientation starts at 2 on tablets, and the later setOrientation call may change it and
     * rebind the fields. The panel is shown as a side effect.
     */
    public void setAnchorView(View view) {
        if (this.anchorView != null) {
            this.anchorView.removeOnLayoutChangeListener(this.layoutChangeListener);
        }

        this.anchorView = view;
        if (this.anchorView != null) {
            this.anchorView.addOnLayoutChangeListener(this.layoutChangeListener);
        }

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, -2);
        Logger2.debug(tag, "321231321 removeAllViews()");
        this.removeAllViews();
        this.orientation = DeviceUtils.isTablet(this.context) ? 2 : 1;
        Logger2.debug("devlog", "34534543 makeControllerView " + this.orientation);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.controllerView = inflater.inflate(R.layout.media_controller, null);
        this.portraitControls = controllerView.findViewById(R.id.videoControlPort);
        this.landscapeControls = controllerView.findViewById(R.id.videoControlLand);
        View correctControls = this.orientation == 2 ? this.landscapeControls : this.portraitControls;
        this.initControllers(correctControls);
        this.setOrientation(this.orientation);
        this.addView(this.controllerView, frameParams);
    }

    /**
     * Shows the panel before orientation is reassigned, so show2 runs with the previous value.
     * Large screens are forced to 2. The fields are rebound to the visible set.
     */
    public void setOrientation(int orientation) {
        Logger2.debug("devlog", "34534543 setOrientation " + orientation + " Utils.isPad(mContext) " + DeviceUtils.isLargeScreen(this.context));
        showDefault();
        this.orientation = DeviceUtils.isLargeScreen(this.context) ? 2 : orientation;
        RelativeLayout visibleControls;
        if (this.orientation == 2) {
            this.portraitControls.setVisibility(View.GONE);
            this.landscapeControls.setVisibility(View.VISIBLE);
            visibleControls = this.landscapeControls;
        } else {
            this.landscapeControls.setVisibility(View.GONE);
            this.portraitControls.setVisibility(View.VISIBLE);
            visibleControls = this.portraitControls;
        }
        this.initControllers(visibleControls);
    }

    public void setOnControlShowHideChange(OnShowHideListener showHideListener) {
        this.showHideListener = showHideListener;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setOnPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setOnRePlayListener(View.OnClickListener replayListener) {
        this.replayListener = replayListener;
    }

    public void setOnBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void setOnFullScreenListener(View.OnClickListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public void setOnGpsViewListener(View.OnClickListener gpsListener) {
        this.gpsListener = gpsListener;
    }

    /**
     * A back press is consumed here on its down event, so it reaches the back/menu branch only on
     * release, where uniqueDown is false. Back therefore calls backListener without hide2.
     */
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != event.ACTION_UP) {
            return true;
        }
        final boolean uniqueDown = (event.getRepeatCount() == 0)
                && (event.getAction() == KeyEvent.ACTION_DOWN);
        // Headset hook, play/pause and space toggle playback on the first down only; repeats and
        // releases are consumed.
        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && keyCode != KeyEvent.KEYCODE_SPACE) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (uniqueDown && !((IjkVideoView) this.player).isPlaying()) {
                    ((IjkVideoView) this.player).start();
                    this.updatePlayPauseIcon();
                    Logger2.debug(this.tag, "dispatchKeyEvent1 显示 " + timeoutMillis / 1000 + "秒");
                    this.show2(timeoutMillis);
                }
                return true;
            } else if (keyCode != KeyEvent.KEYCODE_MEDIA_STOP && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
                // Volume, mute and camera keys go to the default dispatch without showing the
                // panel.
                if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE && keyCode != KeyEvent.KEYCODE_CAMERA) {
                    if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
                        Logger2.debug(tag, "dispatchKeyEvent4 显示 " + timeoutMillis / 1000 + "秒");
                        show2(timeoutMillis);
                        return super.dispatchKeyEvent(event);
                    } else {
                        Logger2.debug("devlog", "23453542 keyCode " + keyCode);
                        if (uniqueDown) {
                            Logger2.debug(tag, "23453542 uniqueDown " + uniqueDown);
                            hide2();
                        }

                        if (backListener != null && backEnabled) {
                            backListener.onClick(null);
                        }

                        // Turns the back listener back on after it was skipped once.
                        if (!backEnabled) {
                            backEnabled = true;
                        }
                        return true;
                    }
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                if (uniqueDown && ((IjkVideoView) this.player).isPlaying()) {
                    ((IjkVideoView) this.player).pause();
                    this.updatePlayPauseIcon();
                    Logger2.debug(this.tag, "dispatchKeyEvent2 显示 " + timeoutMillis / 1000 + "秒");
                    this.show2(timeoutMillis);
                }
                return true;
            }
        } else {
            if (uniqueDown) {
                this.togglePlayPause();
                Logger2.debug(this.tag, "dispatchKeyEvent 显示 " + timeoutMillis / 1000 + "秒");
                this.show2(timeoutMillis);
                if (this.pauseButton != null) {
                    this.pauseButton.requestFocus();
                }
            }

            return true;
        }
    }

    /**
     * Any trackball event shows the panel; returning false leaves the event unconsumed.
     */
    public final boolean onTrackballEvent(MotionEvent ev) {
        Logger2.debug(this.tag, "onTrackballEvent 显示 " + timeoutMillis / 1000 + "秒");
        this.show2(timeoutMillis);
        return false;
    }

    /**
     * Outside orientation 2, touches are consumed and ignored. In landscape the shared timeout is
     * first set to 6 s, then each release toggles the panel and a cancel hides it.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        if (orientation != 2) {
            return true;
        }
        MediaControllerView.timeoutMillis = 6 * 1000;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!showing) {
                    Logger2.debug(tag, "显示 6 秒");
                    show2(timeoutMillis);
                } else {
                    Logger2.debug(tag, "隐藏");
                    hide2();
                }
                break;
            case MotionEvent.ACTION_CANCEL: {
                Logger2.debug(tag, " ACTION_CANCEL 隐藏");
                hide2();
                break;
            }
        }
        return true;
    }

    /**
     * The icon refresh does nothing until the controls are inflated.
     */
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        Logger2.debug(this.tag, "IjkVideoView setMediaPlayer1111 ");
        this.player = player;
        this.updatePlayPauseIcon();
    }

    public final void updateNextPrevEnabled() {
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(this.nextListener);
            this.nextButton.setEnabled(this.nextListener != null);
        }

        if (this.prevButton != null) {
            this.prevButton.setOnClickListener(this.prevListener);
            this.prevButton.setEnabled(this.prevListener != null);
        }
    }

    /**
     * Duration in ms, or 0 without a player.
     */
    public int getTotalDuration() {
        int position = 0;
        if (player != null) {
            position = player.getDuration();
        }
        return position;
    }

    /**
     * Accessibility services see this view as the platform MediaController class.
     */
    public CharSequence getAccessibilityClassName() {
        return MediaController.class.getName();
    }

    /**
     * Binds the controls only if setAnchorView has already inflated controllerView; otherwise it
     * does nothing.
     */
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (this.controllerView != null) {
            this.initControllers(this.controllerView);
        }
    }

    /**
     * Has no methods. show2 and hide2 cast the registered listener to IjkActivityHolder, so any
     * other implementation throws ClassCastException.
     */
    public interface OnShowHideListener {
    }

    /**
     * The player field uses android.widget.MediaController.MediaPlayerControl, not this interface.
     */
    public interface MediaPlayerControl {
        int getDuration();

        int getCurrentPosition();

        int getBufferPercentage();
    }
}
