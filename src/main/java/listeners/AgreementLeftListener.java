package listeners;

import android.view.View;

import com.taldeza.dv.activitys.aboutapp.AboutAppActivity;

/**
 * "Disagree" in the agreement dialog. The dialog has closed itself; nothing else is kept.
 */
public final class AgreementLeftListener implements View.OnClickListener {
    public final AboutAppActivity activity;

    public AgreementLeftListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
