/*
 * Maps the camera facing held in the shared settings to the activity's camId, with back as 1 and
 * front as 0, and then refreshes the displayed camera name.
 */
package test.tasks;

import com.taldeza.dv.activitys.test.TestActivity;
import com.selnelor.cameralib.utils.StorageUtils;

import java.util.Objects;

public final class CameraFacingTask implements Runnable {
    public final TestActivity activity;

    public CameraFacingTask(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String cameraFacing = (String) StorageUtils.helper.settings.value;
        // The sync job sets the facing from the camera's report before it posts this task.
        Objects.requireNonNull(cameraFacing);
        // Any other facing value leaves camId unchanged but still refreshes the name.
        if (!cameraFacing.equals("back")) {
            if (cameraFacing.equals("front")) {
                this.activity.camId = 0;
            }
        } else {
            this.activity.camId = 1;
        }
        TestActivity activity = this.activity;
        int mode = TestActivity.PLACEHOLDER_INDEX;
        activity.updateCameraName();
    }
}
