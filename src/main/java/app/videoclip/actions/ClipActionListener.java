/*
 * One click listener shared by two screens, where type picks both the action and the kind of
 * target: 0 restarts playback on a VideoClipsActivity, and any other value cancels an ItemPanel.
 */
package app.videoclip.actions;

import android.view.View;

import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;

public final class ClipActionListener implements View.OnClickListener {
    public final int type;

    public final Object target;

    /**
     * target must match type, because onClick casts it and a mismatch throws ClassCastException.
     */
    public ClipActionListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // A null target fails the Kotlin null check with an exception before any action
                // runs.
                VideoClipsActivity videoClipsActivity = (VideoClipsActivity) this.target;
                VideoClipsActivity.Companion companion = VideoClipsActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoClipsActivity, "this$0");
                videoClipsActivity.stopPlayback();
                videoClipsActivity.replay();
                return;
            default:
                itempanel.ItemPanel panel = (itempanel.ItemPanel) this.target;
                int mode = itempanel.ItemPanel.MODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(panel, "this$0");
                panel.cancel();
                return;
        }
    }
}
