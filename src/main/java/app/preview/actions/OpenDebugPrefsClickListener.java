/*
 * Starts DbgPreferActivity with an explicit intent from the preview activity on each click; no
 * extras or flags are added.
 */
package app.preview.actions;

import android.content.Intent;
import android.view.View;

import com.taldeza.dv.activitys.debug.DbgPreferActivity;
import com.taldeza.dv.activitys.preview.PreviewActivity;

/** 点击后打开调试参数页面的监听器 */
public final class OpenDebugPrefsClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public OpenDebugPrefsClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The preview activity serves as the context, so no new-task flag is needed.
        Intent intent = new Intent(activity, DbgPreferActivity.class);
        activity.startActivity(intent);
    }
}
