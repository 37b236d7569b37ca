/*
 * Closes the file-info activity when the view it is attached to is clicked.
 */
package app.dialog2;

import android.view.View;

import com.selnelor.cameralib.ui.dialog.FileInfoActivity;

public final class FinishClickListener implements View.OnClickListener {


    public final FileInfoActivity activity;

    @Override
    public final void onClick(View paramAnonymousView) {
        this.activity.finish();
    }

    public FinishClickListener(FileInfoActivity infoActivity) {
        this.activity = infoActivity;
    }
}
