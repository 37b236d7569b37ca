/*
 * Handles the preview screen's top-left back button by logging the press and leaving the preview,
 * unless the activity's orientationMode is 2.
 */
package test.tasks;

import android.view.View;

import com.taldeza.dv.activitys.test.TestActivity;

import app.support.AppHelper;

public final class BackClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public BackClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppHelper.logTest("PreviewActivity", "预览页面按了左上角返回");
        TestActivity activity = this.activity;
        // In orientationMode 2 the tap is only logged and the screen stays.
        if (activity.orientationMode != 2) {
            activity.exitPreview();
        }
    }
}
