/*
 * Dialog cancel listener that ends the VLC playback activity through its finishWithResult method.
 */
package app.playback.ui;

import android.content.DialogInterface;

import com.taldeza.dv.activitys.backplay.BackPlayVlcActivity;

public final class VlcCancelListener implements DialogInterface.OnCancelListener {
    public final BackPlayVlcActivity activity;

    public VlcCancelListener(BackPlayVlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finishWithResult();
    }
}
