/*
 * Works out the timestamps at which a ThumbExoPlayerView takes thumbnails. It reads the view's
 * source path, caps each timestamp at durationMs from s9_2.n, and opens the path with a
 * MediaMetadataRetriever before building the list. The next step is handed to
 * ThumbnailCaptureStarter through post.
 */
package app.player;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import androidx.appcompat.widget.ThumbnailCaptureStarter;

import kotlin.jvm.internal.Intrinsics;

import com.amap.api.col._3sl.s9_2;
import com.belralix.library.player.ThumbExoPlayerView;

/**
 * Fills player.thumbnailMillSecList with frameCount timestamps spaced intervalMs apart, then posts
 * ThumbnailCaptureStarter through the view.
 */
public final class ThumbnailTask implements Runnable {
    public final int frameCount;
    public final int intervalMs;
    public final ThumbExoPlayerView player;

    public ThumbnailTask(ThumbExoPlayerView thumbExoPlayerView, int frameCount, int intervalMs) {
        this.player = thumbExoPlayerView;
        this.frameCount = frameCount;
        this.intervalMs = intervalMs;
    }

    @Override
    public final void run() {
        var player = this.player;
        var thumbnailCount = this.frameCount;
        var interval = this.intervalMs;

        Intrinsics.checkParameterIsNotNull(player, "this$0");

        // Get video duration
        var context = player.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        var mediaPath = player.sourceUri;
        // sourceUri must be set before the task runs; otherwise a Kotlin uninitialized-property
        // exception naming mediaPath is thrown and throw null is never reached.
        if (mediaPath == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mediaPath");
            throw null;
        }
        var durationMs = s9_2.n(context, mediaPath);

        long currentPosition = 0;

        // Initialize MediaMetadataRetriever
        var retriever = new MediaMetadataRetriever();
        var dataSource = player.sourceUri;
        if (dataSource == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mediaPath");
            throw null;
        }
        try {
            // Nothing is read from the retriever; if setDataSource throws, finally still releases
            // it and the exception ends the task before any timestamp is added.
            retriever.setDataSource(dataSource);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.w("ThumbExoPlayerView", "retriever release failed", e);
            }
        }

        // Generate thumbnails
        for (int i = 0; i < thumbnailCount; i++) {
            // Cap position at video duration
            if (currentPosition > durationMs) {
                currentPosition = durationMs;
            }
            // Entries are appended without clearing the list, so running the task twice leaves
            // each timestamp in the list twice.
            player.thumbnailMillSecList.add(currentPosition);
            Log.d("ThumbExoPlayerView", "getThumbnail()  [" + i + "] time:" + currentPosition);
            currentPosition += interval;
        }

        // post queues the starter on the view's UI thread, so it runs after this method has
        // returned.
        player.post(new ThumbnailCaptureStarter(player, 2));
        Log.d("ThumbExoPlayerView", "playerViewExoThumbnail 线程结束");
    }
}
