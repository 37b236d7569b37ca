/*
 * Dialog click listener with an empty body, so a click runs no code of its own.
 */
package app.activate;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
