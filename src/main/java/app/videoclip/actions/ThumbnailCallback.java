/*
 * Two-argument Kotlin function that receives a thumbnail string and its index and posts a
 * ThumbnailAddRunnable to the activity's handler, so the container is updated on that handler's
 * thread.
 */
package app.videoclip.actions;

import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ThumbnailCallback extends Lambda implements Function2 {
    public final VideoClipsActivity activity;

    public ThumbnailCallback(VideoClipsActivity videoClipsActivity) {
        super(2);
        this.activity = videoClipsActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object bitmapArg, Object indexArg) {
        String str = (String) bitmapArg;
        int intValue = ((Number) indexArg).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "bitmap");
        VideoClipsActivity videoClipsActivity = this.activity;
        // Returns the boxed boolean from Handler.post, which is false when the message could not
        // be queued.
        return videoClipsActivity.handler.post(new ThumbnailAddRunnable(videoClipsActivity, intValue, str));
    }
}
