/*
 * Fills the testInfo view with two labelled lines, the firmware version name and the model (taken
 * from the version package name), and then makes the info panel visible.
 */
package test.tasks;

import android.view.View;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.test.TestActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import text.StringBuilderUtil;

public final class VersionInfoTask implements Runnable {
    public final TestActivity activity;

    public VersionInfoTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((TextView) this.activity.findViewById(R.id.testInfo)).setText(
                StringBuilderUtil.newBuilder(" 固件版本:").append(StorageUtils.helper.deviceAttr.getVersionName()).append("\n 型号:").append(StorageUtils.helper.deviceAttr.getVersionPackageName()).toString());
        this.activity.infoPanel.setVisibility(View.VISIBLE);
    }
}
