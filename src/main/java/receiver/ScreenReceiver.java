package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells its listener when the screen goes on or off and when system dialogs close. */
public class ScreenReceiver extends BroadcastReceiver {

    /** Each callback does nothing unless overridden. */
    public interface Listener {
        default void onScreenOn() {
        }

        default void onScreenOff() {
        }

        default void onCloseSystemDialogs() {
        }
    }

    public Listener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_ON:
                listener.onScreenOn();
                break;
            case Intent.ACTION_SCREEN_OFF:
                listener.onScreenOff();
                break;
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                listener.onCloseSystemDialogs();
                break;
            default:
                break;
        }
    }
}
