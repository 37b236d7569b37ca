/*
 * On a click, replaces the agreement dialog's text with the user-agreement string. agreementDialog
 * and its contentView are read at click time, so they must be set before the link is clicked.
 */
package listeners;

import android.view.View;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.aboutapp.AboutAppActivity;

/**
 * The user-agreement link: shows that text in the open dialog.
 */
public final class UserAgreementListener implements View.OnClickListener {
    public final AboutAppActivity activity;

    public UserAgreementListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.agreementDialog.contentView.setText(R.string.user_agreement_text);
    }
}
