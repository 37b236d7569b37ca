package listeners;

import android.view.View;

import com.taldeza.dv.activitys.aboutapp.AboutAppActivity;

/**
 * "Agree" in the agreement dialog. The dialog has closed itself; nothing else is kept.
 */
public final class AgreementRightListener implements View.OnClickListener {
    public final AboutAppActivity activity;

    public AgreementRightListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
