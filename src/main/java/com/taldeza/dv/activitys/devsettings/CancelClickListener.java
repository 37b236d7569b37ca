/*
 * Dialog button listener that only dismisses its dialog; the confirmation dialog uses it for
 * cancel.
 */
package com.taldeza.dv.activitys.devsettings;

import android.content.DialogInterface;

public final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
