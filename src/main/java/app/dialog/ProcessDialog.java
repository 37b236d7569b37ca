/*
 * A themed dialog whose key presses can be taken over from outside: when keyListener is set,
 * onKeyDown returns that listener's answer instead of the default handling.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.chewei.hicam.R;

public final class ProcessDialog extends Dialog {
    /**
     * Null means keys go to the default Dialog handling.
     */
    public KeyListener keyListener;

    public interface KeyListener {
        boolean onKey(int i);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (this.keyListener != null) {
            return this.keyListener.onKey(i);
        }
        return super.onKeyDown(i, keyEvent);
    }

    public ProcessDialog(Context context) {
        super(context, R.style.ott_process_dialog);
    }
}
