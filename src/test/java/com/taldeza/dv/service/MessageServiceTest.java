/*
 * Runs MessageService with a receiver that collects its message broadcasts. It joins the app to
 * the camera from Harness and opens a channel with the init broadcast. awaitMessage then repeats a
 * camera push, draining the main looper, until a broadcast of the wanted dataType shows up. One
 * test covers the foreground notification, GPS forwarding and silence after the exit broadcast.
 * The other covers unparsable text being passed through while the channel keeps working.
 */
package com.taldeza.dv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Harness;
import standin.StandInCamera;

/** The message service as the screens use it: the camera's pushes come back as MESSAGE_ACTION broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so adds during the scan in awaitMessage do
     * not disturb it.
     */
    final List<Intent> received = new CopyOnWriteArrayList<>();

    MessageService startService() {
        // The receiver is registered before the service is built, so no broadcast sent while the
        // service starts is missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION"));
        return Robolectric.buildService(MessageService.class).create().startCommand(0, 1).get();
    }

    /** The broadcast PreviewActivity sends once the camera is joined. */
    void initChannel(int type, int port, String ip) {
        app.sendBroadcast(new Intent("action.communication.init").putExtra("extra_communication_type", type)
                .putExtra("extra_communication_port", port).putExtra("extra_communication_ip", ip));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Repeats the push until a message of dataType arrives, and returns the first one. */
    Intent awaitMessage(Runnable push, int dataType) throws InterruptedException {
        // Clearing first means messages from earlier steps cannot satisfy this wait.
        received.clear();
        // Runs at most 50 rounds of about 100 ms, roughly 5 s. The push is repeated every round,
        // so one lost early push does not fail the wait.
        for (int i = 0; i < 50; i++) {
            push.run();
            Thread.sleep(100);
            // Broadcasts posted from other threads reach the receiver only when the main looper
            // runs.
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : received) {
                if (intent.getIntExtra("dataType", 0) == dataType) return intent;
            }
        }
        throw new AssertionError("no message of type " + dataType);
    }

    @Test
    public void forwardsTheCamerasUdpPushesUntilExit() throws Exception {
        final StandInCamera camera = Harness.camera(1);
        Harness.join("HimDvr", "192.168.1.1");
        MessageService service = startService();
        // The service must run in the foreground with a notification that is titled with the app
        // name and whose tap opens DeviceManagerActivity.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.waylink_app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(DeviceManagerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        initChannel(2, StandInCamera.PHONE_UDP_PORT, "");
        Intent message = awaitMessage(() -> camera.pushGps(StandInCamera.MSTAR), 2);
        assertTrue(message.getStringExtra("data").startsWith("Pos="));

        app.sendBroadcast(new Intent("action.exit.service"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isForegroundStopped());
        // late copies of the pushes repeated before the exit land first
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing after the drain means only traffic after the exit is checked: one more push
        // must produce no broadcast at all.
        received.clear();
        camera.pushGps(StandInCamera.MSTAR);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
    }

    @Test
    public void passesOnAMessageOfNoKnownKindAsPlainTextAndKeepsTheChannel() throws Exception {
        final StandInCamera camera = Harness.camera(1);
        Harness.join("eeasytechDvr", "192.168.169.1");
        MessageService service = startService();
        initChannel(4, 5000, "192.168.169.1");

        // Malformed text arrives as dataType 1 with its data unchanged. The GPS push after it
        // still arrives as type 2.
        assertEquals("{not json", awaitMessage(() -> camera.push("{not json"), 1).getStringExtra("data"));
        awaitMessage(() -> camera.pushGps(StandInCamera.EEASYTECH), 2);
        // onDestroy is called directly to shut the service down.
        service.onDestroy();
    }
}
