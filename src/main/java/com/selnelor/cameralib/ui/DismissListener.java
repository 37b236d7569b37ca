/*
 * Dialog button listener that closes whichever dialog it is attached to when clicked.
 */
package com.selnelor.cameralib.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
