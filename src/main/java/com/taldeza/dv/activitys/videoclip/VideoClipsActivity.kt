/*
 * Opens the video named by the "video_path" extra in a muted ExoPlayer and shows the selected
 * range over a strip of frames grabbed on a background thread. Cut, copy and GIF jobs run through
 * the shared FfmpegExecutor. onCreate wires the buttons and listeners, derives outputPath, then
 * posts the loading of the input to the main handler. applyCurrentPath measures the video, resets
 * the range to all of it, and restarts the player and the thumbnail task. onDestroy detaches
 * everything that could call back into the screen.
 */
package com.taldeza.dv.activitys.videoclip

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import app.player.ThumbnailTask
import app.videoclip.actions.ClipActionListener
import app.videoclip.actions.ClipConfirmListener
import app.videoclip.actions.CopyClipListener
import app.videoclip.actions.FinishClickListener
import app.videoclip.actions.GifConvertListener
import app.videoclip.actions.ProgressUpdateRunnable
import app.videoclip.actions.ShareClipListener
import app.videoclip.actions.ThumbnailCallback
import com.amap.api.col._3sl.s9_2
import com.belralix.library.player.ThumbExoPlayerView
import com.chewei.hicam.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.prirolix.base.spx.videoclipeditviewtest.ClipContainer
import ffmpeg.FfmpegExecutor
import java.io.File

/**
 * The clip editor, opened with the extra "video_path" (an .mp4 on the phone): the video, its frame
 * strip with the selected range, and buttons that cut the range, copy the video, make a GIF of the
 * range and share the result, all written to outputPath (the GIF beside it).
 */
class VideoClipsActivity : Activity() {
    companion object {
        const val TAG = "VideoClipsActivity"
        const val THUMBNAIL_COUNT = 10
    }

    @JvmField var startMillSec = 0L
    @JvmField var endMillSec = 0L
    @JvmField var mediaDuration = 0L
    @JvmField var outputPath: String? = null
    @JvmField var progressBar: ProgressBar? = null
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField var clipContainer: ClipContainer? = null
    var currentPath: String? = null
    var pendingPath: Any? = null
    var coverView: View? = null
    private var playerView: ThumbExoPlayerView? = null

    /**
     * Throws until the block posted in onCreate has set currentPath.
     */
    fun getInputPath(): String = currentPath!!

    fun hasOutputFile(): Boolean = outputPath != null && File(outputPath!!).exists()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_clips)
        progressBar = findViewById(R.id.clip_progress)
        clipContainer = findViewById(R.id.clip_container)
        coverView = findViewById(R.id.clip_cover)
        playerView = findViewById(R.id.clip_player)
        findViewById<View>(R.id.clip_back)!!.setOnClickListener(FinishClickListener(this))
        findViewById<View>(R.id.clip_replay)!!.setOnClickListener(ClipActionListener(this, 0))
        findViewById<View>(R.id.clip_cut)!!.setOnClickListener(ClipConfirmListener(this, 0))
        findViewById<View>(R.id.clip_copy)!!.setOnClickListener(CopyClipListener(this))
        findViewById<View>(R.id.clip_gif)!!.setOnClickListener(GifConvertListener(this))
        findViewById<View>(R.id.clip_share)!!.setOnClickListener(ShareClipListener(this))
        // The container reports the range as fractions of the video: with mediaDuration 40000,
        // start 0.25 and end 0.5 give 10000 and 20000.
        clipContainer!!.callback = ClipContainer.Callback { start, end ->
            startMillSec = (start * mediaDuration).toLong()
            endMillSec = (end * mediaDuration).toLong()
        }
        FfmpegExecutor.getInstance().listener = object : FfmpegExecutor.Listener {
            override fun onProgress(fraction: Double) {
                handler.post(ProgressUpdateRunnable(this@VideoClipsActivity, fraction))
            }

            // The parameter outputPath shadows the field, so the field is reached through the
            // activity and serves as the fallback when the job reports none.
            override fun onEnd(resultCode: Int, outputPath: String?) {
                // Both callbacks post to the main-looper handler, so the progress bar and the
                // toast are touched on the main thread whichever thread ffmpeg reports from.
                handler.post {
                    progressBar!!.progress = if (resultCode == 0) 100 else 0
                    val message = if (resultCode == 0) getString(R.string.file_saved, outputPath ?: this@VideoClipsActivity.outputPath) else getString(R.string.clip_failed)
                    Toast.makeText(this@VideoClipsActivity, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Without the extra, the screen finishes and onCreate returns here.
        val input = intent.getStringExtra("video_path") ?: return finish()
        // Example: /sdcard/DCIM/a.mp4 gives /sdcard/DCIM/a_clip.mp4.
        outputPath = File(input).parent + File.separator + File(input).nameWithoutExtension + "_clip.mp4"
        pendingPath = input
        // The input is applied on a later turn of the main loop, after onCreate returns; only then
        // is currentPath set.
        handler.post {
            currentPath = pendingPath as String
            applyCurrentPath()
            clipContainer!!.refresh()
            coverView!!.visibility = View.INVISIBLE
        }
    }

    /** Opens currentPath in the player, selects the whole video and starts taking its frames. */
    fun applyCurrentPath() {
        val path = currentPath!!
        mediaDuration = s9_2.n(this, path).toLong()
        startMillSec = 0
        endMillSec = mediaDuration
        val container = clipContainer!!
        container.thumbnails.clear()
        // The container gets exactly THUMBNAIL_COUNT empty entries, one per frame slot, replacing
        // any left from an earlier video.
        repeat(THUMBNAIL_COUNT) { container.thumbnails.add("") }
        val view = playerView!!
        // Any earlier player is released before the view is given a new one.
        view.player?.release()
        val player = SimpleExoPlayer.Builder(this).build()
        player.volume = 0f
        player.setMediaItem(MediaItem.fromUri(path))
        player.prepare()
        player.playWhenReady = true
        view.player = player
        view.sourceUri = path
        @Suppress("UNCHECKED_CAST")
        view.captureListener = ThumbnailCallback(this) as (String, Int) -> Boolean
        // Frames are spaced mediaDuration / 10 apart, truncated to Int: 40000 gives 4000, one per
        // slot.
        Thread(ThumbnailTask(view, THUMBNAIL_COUNT, (mediaDuration / THUMBNAIL_COUNT).toInt())).start()
    }

    fun stopPlayback() {
        playerView?.player?.playWhenReady = false
    }

    fun replay() {
        val player = playerView?.player ?: return
        // Playback restarts at the start of the selected range.
        player.seekTo(startMillSec)
        player.playWhenReady = true
    }

    override fun onDestroy() {
        // Pending posts are dropped and the singleton executor's listener is cleared; otherwise it
        // would keep calling this destroyed activity.
        handler.removeCallbacksAndMessages(null)
        playerView?.player?.release()
        FfmpegExecutor.getInstance().listener = null
        super.onDestroy()
    }
}
