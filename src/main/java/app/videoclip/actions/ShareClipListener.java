/*
 * Click handler that passes the activity's outputPath, as a one-item list, to
 * ShareHelper.shareFiles.
 */
package app.videoclip.actions;

import android.view.View;

import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;

import java.util.ArrayList;

public final class ShareClipListener implements View.OnClickListener {
    public final VideoClipsActivity activity;

    public ShareClipListener(VideoClipsActivity videoClipsActivity) {
        this.activity = videoClipsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoClipsActivity videoClipsActivity = this.activity;
        VideoClipsActivity.Companion companion = VideoClipsActivity.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoClipsActivity, "this$0");
        ArrayList arrayList = new ArrayList();
        String str = videoClipsActivity.outputPath;
        // A null outputPath throws here, so nothing is shared until an output path is set.
        kotlin.jvm.internal.Intrinsics.checkNotNull(str);
        arrayList.add(str);
        share.ShareHelper.shareFiles(videoClipsActivity, arrayList);
    }
}
