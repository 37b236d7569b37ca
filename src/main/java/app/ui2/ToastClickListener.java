/*
 * Shows a long toast with the fixed position it was built with, using the owner's context, each
 * time the attached view is clicked.
 */
package app.ui2;

import android.view.View;
import android.widget.Toast;

public final class ToastClickListener implements View.OnClickListener{
    public final int position;

    public final ToastHost owner;

    public ToastClickListener(ToastHost owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(owner.context, "点击了" + position, Toast.LENGTH_LONG).show();
    }
}
