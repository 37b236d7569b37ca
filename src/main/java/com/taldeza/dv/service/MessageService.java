/*
 * Long-running foreground service that holds the socket transport and drives the shared
 * RecordController. onCreate shows the foreground notification and registers a screen and
 * system-dialog receiver and a CommandReceiver. It gives that receiver a ServiceBridge back to
 * this service, hands the controller its context and Wi-Fi manager, and starts the controller's
 * timer. The transport in communication is created later, when CommandReceiver handles an init
 * broadcast. Incoming messages go back out through sendBroadcastMessage. onDestroy cancels the
 * timer, shuts down the transport and unregisters both receivers.
 */
package com.taldeza.dv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import app.notify.ForegroundNotifier;

import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;

import record.RecordController;

import receiver.ScreenReceiver;

import communication.SocketService;

import java.util.Timer;
import java.util.TimerTask;

import logging.Logger2;

public class MessageService extends Service {
    public static final int STATE_IDLE = 0;
    public ScreenReceiver closeReceiver;
    public CommandReceiver commandReceiver;
    public LocalBinder binder = new LocalBinder();
    /**
     * Null until an init broadcast arrives; CommandReceiver replaces it, and onDestroy shuts it
     * down.
     */
    public SocketService communication = null;
    public ForegroundNotifier notifier;

    /**
     * Static with the service passed in, so SocketMessageListener can call it through the bridge.
     * The text goes in "data" and the type code in "dataType", which is 1 plain, 2 command reply
     * or 3 satellite, as set by the listener.
     */
    public static void sendBroadcastMessage(final MessageService messageService, final int n, final String s) {
        final Intent intent = new Intent("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION");
        intent.putExtra("data", s);
        intent.putExtra("dataType", n);
        messageService.sendBroadcast(intent);
    }

    /**
     * Returns the same LocalBinder each time, and LocalBinder declares no members.
     */
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    public void onCreate() {
        super.onCreate();
        Logger2.log("MessageService", "acmesocket  onCreate");
        PreferenceStore.isGpsModel(this).booleanValue();
        this.notifier = new ForegroundNotifier(this);
        this.notifier.showForegroundNotification();
        this.closeReceiver = new ScreenReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        this.registerReceiver(this.closeReceiver, intentFilter);
        this.commandReceiver = new CommandReceiver();
        final IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("action.exit.service");
        intentFilter2.addAction("action.communication.init");
        // Android 13 (API 33) added the export flag for runtime receivers; RECEIVER_NOT_EXPORTED
        // keeps other apps' broadcasts out, and older versions have only the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(this.commandReceiver, intentFilter2, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.commandReceiver, intentFilter2);
        }
        // Assigned after registration, so a broadcast arriving in between finds a null callback
        // and CommandReceiver ignores it.
        commandReceiver.callback = new ServiceBridge();
        final RecordController controller = RecordController.getInstance();
        controller.context = this;
        controller.wifiManager = (WifiManager) this.getSystemService("wifi");
        // The stored list defaults to "XW", so with nothing saved the array is {"XW"}; a saved
        // "A,B" gives {"A", "B"}.
        StorageUtils.helper.wifiHeadList = ((String) PreferenceStore.getValue(controller.context, "wifi_head_list", "XW")).split(",");
        try {
            // An IllegalStateException from startTimer is ignored so that onCreate still
            // completes.
            RecordController.getInstance().startTimer();
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    public void onDestroy() {
        Logger2.log("MessageService", "onDestroy");
        // Leaves the foreground state and removes the notification before the cleanup steps.
        this.notifier.service.stopForeground(true);
        // Any exception in this block is printed and the remaining steps are skipped, but
        // super.onDestroy below still runs.
        try {
            final RecordController controller = RecordController.getInstance();
            final TimerTask task = controller.timerTask;
            // The task and the timer are nulled after cancelling, so a later onDestroy skips them.
            if (task != null) {
                task.cancel();
                controller.timerTask = null;
            }
            final Timer timer = controller.timer;
            if (timer != null) {
                timer.purge();
                controller.timer.cancel();
                controller.timer = null;
            }
            if (this.communication != null) {
                this.communication.onDestroy();
            }
            if (this.closeReceiver != null) {
                this.unregisterReceiver(this.closeReceiver);
            }
            if (this.commandReceiver != null) {
                this.unregisterReceiver(this.commandReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public int onStartCommand(final Intent intent, final int n, final int n2) {
        Logger2.log("MessageService", "acmesocket  onStartCommand");
        // From API 26 a service started with startForegroundService must call startForeground;
        // this reuses the notification built in onCreate under id 1.
        if (Build.VERSION.SDK_INT >= 26) {
            final ForegroundNotifier notifier = this.notifier;
            notifier.service.startForeground(1, notifier.notification);
        }
        // 1 is START_STICKY, so the system recreates the service after killing it and calls
        // onStartCommand again with a null intent.
        return 1;
    }

    /** Callback handed to the command receiver; gives it access to this service. */
    public final class ServiceBridge implements CommandReceiver.ServiceCallback {
        /**
         * Captures the enclosing service, giving CommandReceiver and SocketMessageListener its
         * communication field and application context.
         */
        public final MessageService service = MessageService.this;
    }

    public final class LocalBinder extends Binder {
    }
}
