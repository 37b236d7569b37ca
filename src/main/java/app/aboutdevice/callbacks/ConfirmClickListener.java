/*
 * Dialog button handler whose only effect is setting the cancelled flag on the activity's
 * upgradeUploader; the dialog and the rest of the activity are left untouched here.
 */
package app.aboutdevice.callbacks;

import android.content.DialogInterface;

import com.taldeza.dv.activitys.aboutdevice.AboutDeviceActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final AboutDeviceActivity activity;

    public ConfirmClickListener(AboutDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.upgradeUploader.cancelled = true;
    }
}
