/*
 * Opens the debug preferences screen, DbgPreferActivity, from the test activity when its view is
 * tapped. The intent carries no extras or flags.
 */
package test.tasks;

import android.content.Intent;
import android.view.View;

import com.taldeza.dv.activitys.debug.DbgPreferActivity;
import com.taldeza.dv.activitys.test.TestActivity;

public final class OpenDebugClickListener implements View.OnClickListener {
    public final TestActivity activity;

    public OpenDebugClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, DbgPreferActivity.class);
        this.activity.startActivity(intent);
    }
}
