/*
 * Click handler that stops playback, deletes any earlier GIF and queues an ffmpeg command that
 * turns the selected range of the input video into a GIF beside the MP4 output path.
 */
package app.videoclip.actions;

import android.view.View;

import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class GifConvertListener implements View.OnClickListener {
    public final VideoClipsActivity activity;

    public GifConvertListener(VideoClipsActivity videoClipsActivity) {
        this.activity = videoClipsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoClipsActivity videoClipsActivity = this.activity;
        VideoClipsActivity.Companion companion = VideoClipsActivity.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoClipsActivity, "this$0");
        videoClipsActivity.stopPlayback();
        if (videoClipsActivity.hasOutputFile()) {
            String str = videoClipsActivity.outputPath;
            // The GIF path is outputPath with every ".mp4" replaced, case-sensitively, by ".gif",
            // so "/clips/a.mp4" becomes "/clips/a.gif".
            new File(str != null ? StringsKt.replace(str, ".mp4", ".gif", false) : null).delete();
        }
        String videoPath = videoClipsActivity.outputPath;
        String command = null;
        if (videoPath != null) {
            // -y lets ffmpeg overwrite, and frames are scaled to 480x320 at 10 per second. Placing
            // -ss after -i seeks by decoding; start 2000 ms and end 9500 ms give -ss 2 -t 7.
            String format = String.format(Locale.getDefault(), "ffmpeg -y -i %s -s 480x320 -r 10 -ss %d -t %d -f gif %s", Arrays.copyOf(new Object[]{videoClipsActivity.getInputPath(), Long.valueOf(videoClipsActivity.startMillSec / 1000), Long.valueOf((videoClipsActivity.endMillSec / 1000) - (videoClipsActivity.startMillSec / 1000)), StringsKt.replace(videoPath, ".mp4", ".gif", false)}, 4));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
            command = format;
        }
        String valueOf = String.valueOf(command);
        ffmpeg.FfmpegTask ffmpegTask = new ffmpeg.FfmpegTask();
        ffmpegTask.command = valueOf;
        ffmpegTask.outputPath = videoClipsActivity.outputPath;
        ffmpeg.FfmpegExecutor.getInstance().execute(ffmpegTask);
    }
}
