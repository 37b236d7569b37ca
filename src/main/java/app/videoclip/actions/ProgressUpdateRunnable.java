/*
 * Runnable that writes a stored fraction into the activity's progress bar as a whole percentage
 * when run.
 */
package app.videoclip.actions;

import android.widget.ProgressBar;

import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;

public final class ProgressUpdateRunnable implements Runnable {
    public final VideoClipsActivity activity;
    public final double progress;

    public ProgressUpdateRunnable(VideoClipsActivity videoClipsActivity, double progress) {
        this.activity = videoClipsActivity;
        this.progress = progress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VideoClipsActivity videoClipsActivity = this.activity;
        double progress = this.progress;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoClipsActivity, "this$0");
        ProgressBar progressBar = videoClipsActivity.progressBar;
        kotlin.jvm.internal.Intrinsics.checkNotNull(progressBar);
        // Multiplying by 100 and casting truncates toward zero, so 0.456 becomes 45; a null bar
        // fails the check above with an exception.
        progressBar.setProgress((int) (progress * 100));
    }
}
