/*
 * Closes the VideoClipsActivity it was built with when the view is clicked, with no other cleanup.
 */
package app.videoclip.actions;

import android.app.Activity;
import android.view.View;

import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final VideoClipsActivity activity;

    public FinishClickListener(VideoClipsActivity videoClipsActivity) {
        this.activity = videoClipsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity activity = this.activity;
        VideoClipsActivity.Companion companion = VideoClipsActivity.Companion;
        // The Kotlin null check throws on a null activity, so finish is never reached.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
