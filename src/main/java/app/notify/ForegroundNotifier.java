/*
 * Puts the message service in the foreground with a persistent notification. The first call checks
 * by reflection that the foreground methods exist and builds the notification. On API 26 and later
 * it also creates a channel, and it gives the notification an intent that opens the device
 * manager. Later calls reuse that notification, and every call ends in startForeground with ID 1.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;
import com.taldeza.dv.service.MessageService;

public final class ForegroundNotifier {
    /**
     * Parameter signatures for the reflective lookups: setForeground(boolean),
     * startForeground(int, Notification) and stopForeground(boolean).
     */
    public static final Class<?>[] setForegroundParamTypes = { Boolean.TYPE };
    public static final Class<?>[] startForegroundParamTypes = { Integer.TYPE, Notification.class };
    public static final Class<?>[] stopForegroundParamTypes = { Boolean.TYPE };
    public String appName = "";
    public Object[] argsOne = new Object[1];
    public Object[] argsSingle = new Object[1];
    public Object[] argsTwo = new Object[2];
    /**
     * Null until the first showForegroundNotification call. Together with notificationManager it
     * decides whether the build step runs.
     */
    public Notification notification;
    public NotificationManager notificationManager;
    public MessageService service;

    public ForegroundNotifier(MessageService service) {
        this.service = service;
    }

    public final void showForegroundNotification() {
        // Build the notification once and reuse it afterwards
        if (this.notificationManager == null || this.notification == null) {
            this.notificationManager = (NotificationManager) this.service.getSystemService("notification");
            boolean hasStartForeground = false;
            try {
                // A missing startForeground or stopForeground leaves the flag false and falls
                // through to the setForeground check.
                MessageService.class.getMethod("startForeground", startForegroundParamTypes);
                MessageService.class.getMethod("stopForeground", stopForegroundParamTypes);
                hasStartForeground = true;
            } catch (NoSuchMethodException e) {
            }
            try {
                if (!hasStartForeground) {
                    this.service.getClass().getMethod("setForeground", setForegroundParamTypes);
                }
            } catch (NoSuchMethodException e2) {
                // When neither method family exists, the notification is not built and no
                // foreground call is made.
                throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
            }
            Notification.Builder builder = new Notification.Builder(this.service);
            this.appName = this.service.getString(R.string.waylink_app_name);
            // The builder names channel 616, so on API 26 and later that channel is registered
            // before the notification is posted.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel("616", this.appName, 2);
                builder.setChannelId("616");
                this.notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setLargeIcon(BitmapFactory.decodeResource(this.service.getResources(), R.drawable.camera_blue));
            builder.setSmallIcon(R.drawable.camera_blue);
            builder.setTicker(this.service.getString(R.string.waylink_app_name));
            builder.setContentTitle(this.service.getString(R.string.waylink_app_name));
            this.notification = builder.build();
            Intent intent = new Intent(this.service, DeviceManagerActivity.class);
            intent.setFlags(603979776);
            // The same notification instance keeps this content intent on later calls, since the
            // block is skipped once built.
            this.notification.contentIntent = PendingIntent.getActivity(this.service, 0, intent, 67108864);
        }
        this.service.startForeground(1, this.notification);
    }
}
