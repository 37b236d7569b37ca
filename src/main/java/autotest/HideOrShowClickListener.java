/*
 * Toggles every sibling of the clicked button inside its parent, and leaves the button itself
 * visible so the panel can be reopened.
 */
package autotest;

import android.view.View;
import android.view.ViewGroup;

import com.taldeza.dv.activitys.devmanager.DeviceScanActivity;

/** Folds or unfolds the rest of the test panel around this button. */
public final class HideOrShowClickListener implements View.OnClickListener {
    public final DeviceScanActivity activity;

    public HideOrShowClickListener(DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewGroup panel = (ViewGroup) v.getParent();
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (child != v) {
                // Each child flips on its own: VISIBLE becomes GONE, and INVISIBLE or GONE becomes
                // VISIBLE.
                child.setVisibility(child.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    }
}
