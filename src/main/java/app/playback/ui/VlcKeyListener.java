/*
 * Dialog key listener that hands only the back key to the activity's exitActivity and returns its
 * result. Every other key returns false.
 */
package app.playback.ui;

import android.view.KeyEvent;

import com.taldeza.dv.activitys.backplay.BackPlayVlcActivity;

import app.dialog.ProcessDialog;

public final class VlcKeyListener implements ProcessDialog.KeyListener {
    public final BackPlayVlcActivity activity;

    public VlcKeyListener(BackPlayVlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return activity.exitActivity();
        }
        return false;
    }
}
