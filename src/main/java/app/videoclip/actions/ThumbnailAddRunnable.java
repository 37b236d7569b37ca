/*
 * Runnable that stores one thumbnail string at a given slot of the activity's ClipContainer and
 * refreshes its adapter.
 */
package app.videoclip.actions;

import android.util.Log;

import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;
import com.prirolix.base.spx.videoclipeditviewtest.ClipContainer;

public final class ThumbnailAddRunnable implements Runnable {
    public final VideoClipsActivity activity;
    public final String bitmap;
    public final int index;

    public ThumbnailAddRunnable(VideoClipsActivity videoClipsActivity, int index, String str) {
        this.activity = videoClipsActivity;
        this.index = index;
        this.bitmap = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VideoClipsActivity videoClipsActivity = this.activity;
        int index = this.index;
        String str = this.bitmap;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoClipsActivity, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "$bitmap");
        ClipContainer clipContainer = videoClipsActivity.clipContainer;
        // A null clipContainer throws here, before anything is logged.
        kotlin.jvm.internal.Intrinsics.checkNotNull(clipContainer);
        Log.d("ClipContainer", "playerViewExoThumbnail addThumbnail " + index + "  size:" + clipContainer.thumbnails.size());
        // List.set replaces an existing entry, so index must be below thumbnails.size() or
        // IndexOutOfBoundsException is thrown; the log line above shows both numbers.
        clipContainer.thumbnails.set(index, str);
        // notifyDataSetChanged redraws every item, not only the changed slot.
        clipContainer.getAdapter().notifyDataSetChanged();
    }
}
