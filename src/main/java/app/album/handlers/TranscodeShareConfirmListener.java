package app.album.handlers;

import android.view.View;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.FileUtils;
import com.taldeza.dv.activitys.album.AlbumActvity;

import java.io.File;

/**
 * OK of the "transcode first" prompt that sharing a .ts file shows: the pressed file is converted
 * to the mp4 under files/Waycam/videoEdit/HimDvr, which the clip editor then opens for sharing.
 */
public final class TranscodeShareConfirmListener implements View.OnClickListener {
    public final AlbumActvity activity;

    public TranscodeShareConfirmListener(AlbumActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        String input = activity.listPathCon.get(activity.longPressIndex).getFileItem().getFileLocalPath();
        String output = activity.getFilesDir().getAbsolutePath() + File.separator + "Waycam" + File.separator + "videoEdit" + File.separator + "HimDvr" + File.separator + FileUtils.getFileNameWithoutExtension(input) + ".mp4";
        new File(output).getParentFile().mkdirs();
        activity.showSimpleDialog(activity.getString(R.string.dialog_tips), activity.getString(R.string.waiting), -1);
        new Thread(new VideoTranscodeTask(activity, output, input)).start();
    }
}
