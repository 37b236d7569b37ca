/*
 * Dialog key listener that sends a pressed Back key to the about-device activity's own back
 * handling and returns false for every other key event, leaving those unhandled.
 */
package app.aboutdevice.callbacks;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;

import logging.Logger2;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final AboutDeviceActivity activity;

    public BackKeyListener(final AboutDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(
            DialogInterface dialogInterface,
            int keyCode,
            KeyEvent event) {
        boolean flag;

        boolean isKeyDown = true;

        // Action 0 is KeyEvent.ACTION_DOWN, so only the press is acted on; the release of the same
        // key ends up in this false branch.
        if (event.getAction() != 0) {
            flag = false;
        } else {
            // Key code 4 is KEYCODE_BACK; returning true marks the event as consumed.
            if (keyCode == 4) {
                Logger2.log("AboutDeviceActivity", "KeyEvent.KEYCODE_BACK" + 4);
                this.activity.onBackPressed();

                flag = isKeyDown;
            } else {
                flag = false;
            }
        }

        return flag;
    }
}
