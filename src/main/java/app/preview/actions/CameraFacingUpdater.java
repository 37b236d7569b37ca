package app.preview.actions;

import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.selnelor.cameralib.utils.StorageUtils;

public final class CameraFacingUpdater implements Runnable {
    public final PreviewActivity activity;

    public CameraFacingUpdater(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The sync job sets the facing from the camera's report before it posts this task.
        String facing = (String) StorageUtils.helper.settings.value;

        int value;
        switch (facing) {
            case "back":
                value = 1;
                this.activity.camId = value;
                break;
            case "front":
                value = 0;
                this.activity.camId = value;
                break;
            // Other names leave camId unchanged; updateCameraDesc still runs.
            default:
                break;
        }

        this.activity.updateCameraDesc();
    }
}
