/*
 * On a click, replaces the agreement dialog's text with the privacy-policy string. agreementDialog
 * and its contentView are read at click time, so they must be set before the link is clicked.
 */
package listeners;

import android.view.View;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.aboutapp.AboutAppActivity;

/**
 * The privacy-policy link: shows that text in the open dialog.
 */
public final class PrivacyAgreementListener implements View.OnClickListener {
    public final AboutAppActivity activity;

    public PrivacyAgreementListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.agreementDialog.contentView.setText(R.string.privacy_agreement_text);
    }
}
