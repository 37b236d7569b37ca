package androidx.appcompat.widget;

import com.belralix.library.player.ThumbExoPlayerView;

/** Posted runnable; id 2 starts the frame capture of a ThumbExoPlayerView. */
public final class ThumbnailCaptureStarter implements Runnable {
    public final Object a;
    public final int b;

    public ThumbnailCaptureStarter(Object target, int id) {
        this.a = target;
        this.b = id;
    }

    @Override
    public final void run() {
        ThumbExoPlayerView.startCapture((ThumbExoPlayerView) this.a);
    }
}
