/*
 * Click handler that stops playback, clears the activity's previous output file and queues an
 * ffmpeg remux of the whole input to outputPath. It copies every video and audio stream and does
 * not trim to startMillSec or endMillSec.
 */
package app.videoclip.actions;

import android.view.View;

import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class CopyClipListener implements View.OnClickListener {
    public final VideoClipsActivity activity;

    public CopyClipListener(VideoClipsActivity videoClipsActivity) {
        this.activity = videoClipsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoClipsActivity videoClipsActivity = this.activity;
        VideoClipsActivity.Companion companion = VideoClipsActivity.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoClipsActivity, "this$0");
        videoClipsActivity.stopPlayback();
        if (videoClipsActivity.hasOutputFile()) {
            new File(videoClipsActivity.outputPath).delete();
        }
        // -c copy keeps the streams as they are, and aac_adtstoasc rewrites ADTS AAC audio headers
        // into the form an MP4 container stores.
        String format = String.format(Locale.getDefault(), "-i %s -c copy -map 0:v -map 0:a -bsf:a aac_adtstoasc %s", Arrays.copyOf(new Object[]{videoClipsActivity.getInputPath(), videoClipsActivity.outputPath}, 2));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
        ffmpeg.FfmpegExecutor executor = ffmpeg.FfmpegExecutor.getInstance();
        // Throws NullPointerException if no executor instance is returned, before any task is
        // built.
        Objects.requireNonNull(executor);
        ffmpeg.FfmpegTask ffmpegTask = new ffmpeg.FfmpegTask();
        ffmpegTask.command = format;
        executor.execute(ffmpegTask);
    }
}
