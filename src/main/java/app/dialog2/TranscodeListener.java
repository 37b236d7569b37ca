/*
 * Receives the ffmpeg library's callbacks for the transcode of one file from sourcePath to
 * outputPath. The begin, progress and message callbacks only write to the log. onEnd acts only on
 * a result of 0: it deletes the source file and, on Android Q and later, inserts the output into
 * MediaStore through the activity's application context.
 */
package app.dialog2;

import com.frank.ffmpeg.listener.OnHandleListener;
import com.selnelor.cameralib.ui.dialog.DlgForProcessActivity;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.StringUtils;

import java.io.File;

import logging.Logger2;
import text.StringBuilderUtil;

public final class TranscodeListener implements OnHandleListener {

    public final DlgForProcessActivity activity;
    public final String sourcePath;
    public final String outputPath;

    public TranscodeListener(DlgForProcessActivity activity, String sourcePath, String outputPath) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    @Override
    public void onBegin() {
        Logger2.info("DlgForProcessActivity", "转码 onBegin ");
    }

    @Override
    public void onEnd(int result, String resultMsg) {
        Logger2.info("DlgForProcessActivity", "转码 onEnd() " + result + " resultMsg " + resultMsg);
        File sourceF = new File(sourcePath);
        // A failed transcode keeps its source.
        if (result == 0 && sourceF.exists()) {
            sourceF.delete();
        }
        activity.getApplicationContext();
        // Below Android Q the output is not registered here, and a nonzero result registers
        // nothing.
        if (result == 0 && StringUtils.isAndroidQOrAbove()){
            FileUtils.insertToMediaStore(new File(outputPath), activity.getApplicationContext());
        }

    }

    @Override
    public void onProgress(int progress, int duration) {
        // Progress and duration are only logged, not passed on to the activity.
        Logger2.info("DlgForProcessActivity", "转码 onProgress() " + progress + " duration " + duration);
    }

    @Override
    public void onMsg(String msg) {
        StringBuilderUtil.log("转码 msg ", msg, "DlgForProcessActivity");
    }

}
