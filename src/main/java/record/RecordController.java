package record;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.device.StringPair;

import com.selnelor.cameralib.utils.StorageUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The app's link to the camera while it runs: whether a request to the camera is under way
 * (HttpUtil sets it), the heartbeat timer that MessageService starts, and the record state.
 */
public final class RecordController {
    private static final RecordController INSTANCE = new RecordController();
    public static final long HEARTBEAT_PERIOD = 5000L;

    public Context context;
    public WifiManager wifiManager;
    public Timer timer;
    public TimerTask timerTask;
    public volatile boolean requesting;
    public volatile boolean active;
    public volatile boolean foreground;
    public volatile boolean recording;
    private FinishedCallback callback;

    public interface FinishedCallback {
        void onFinished();
    }

    public static RecordController getInstance() {
        return INSTANCE;
    }

    /** Clearing the flag tells the waiting callback, if any, that the camera is free again. */
    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
        FinishedCallback finished = callback;
        if (!requesting && finished != null) {
            finished.onFinished();
        }
    }

    public void setCallback(FinishedCallback callback) {
        this.callback = callback;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /** Reads the camera's work state; "running" true means it records. Returns -1 when it can't. */
    public int queryRecordState(String ip) {
        StringPair pair = new StringPair();
        if (StorageUtils.helper.readWorkStatus(pair) != 0) {
            return -1;
        }
        recording = "true".equals(pair.name);
        return 0;
    }

    /** Sends the camera's heartbeat every 5 s, skipped while another request is under way. */
    public synchronized void startTimer() {
        if (timer != null) {
            throw new IllegalStateException("timer already started");
        }
        timer = new Timer("heartbeat", true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!requesting) {
                    StorageUtils.helper.getProtocol().sendHeartbeat();
                }
            }
        };
        timer.schedule(timerTask, HEARTBEAT_PERIOD, HEARTBEAT_PERIOD);
    }
}
