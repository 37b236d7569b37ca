package app.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The album's and photo viewer's receiver of the phone's Wi-Fi state (NETWORK_STATE_CHANGED), with
 * the screen's listener; release() drops the listener before the receiver is unregistered.
 */
public final class AlbumListenerHolder extends BroadcastReceiver {
    public interface AlbumListener {
    }

    public final Activity activity;
    public AlbumListener wifiStateListener;

    public AlbumListenerHolder(Activity activity) {
        this.activity = activity;
    }

    public final void release() {
        wifiStateListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
