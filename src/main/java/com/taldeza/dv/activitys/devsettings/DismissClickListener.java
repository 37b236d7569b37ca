/*
 * Click listener that closes the dialog given at construction each time the view it is attached to
 * is clicked.
 */
package com.taldeza.dv.activitys.devsettings;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
