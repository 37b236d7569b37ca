/*
 * Captures JPEG thumbnails from the player's TextureView at the playback times queued in
 * thumbnailMillSecList. captureThumbnails polls itself every 30 ms. Once playback passes the first
 * queued time or ends, it pauses, writes the current frame to the external cache as thumbnail_N,
 * calls captureListener if the write succeeded and drops that time. Then it resumes and polls
 * again. The player must be set and onFinishInflate must have run before capture starts.
 */
package com.belralix.library.player

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import java.io.FileOutputStream
import java.io.IOException

class ThumbExoPlayerView(context: Context?, attrs: AttributeSet?): PlayerView(context!!, attrs) {
    companion object{

        @JvmStatic
        fun startCapture(thumbView:ThumbExoPlayerView){
            thumbView.captureFor()
        }

        private fun ThumbExoPlayerView.captureFor(){
            this.captureThumbnails()
        }


    }



    var player: SimpleExoPlayer?=null


    val playerListener = PlayerListener()
    var thumbnailIndex=0
    /**
     * Set in onFinishInflate; this requires the player view's surface to be a TextureView, or that
     * cast throws.
     */
    lateinit var textureView:TextureView
    @JvmField var sourceUri:String?=null
    var captureListener:((out:String, index:Int)->Boolean)?=null


    /**
     * Only the first entry is checked, so a time queued after a later one is captured on the next
     * poll. For example, with [2000, 1000] and the position at 2010, 1000 is taken 30 ms after
     * 2000.
     */
    @JvmField val thumbnailMillSecList=ArrayList<Long>()



    fun captureThumbnails(){
        // An empty list ends the loop, because nothing is reposted.
        if(thumbnailMillSecList.size==0){
            Log.d("ThumbExoPlayerView", "playerViewExoThumbnail startPlayAndCapture() return")
            return
        }

        val playTimeMillSec=thumbnailMillSecList[0]
        // For example, with 1000 queued and the position at 1030, a frame is grabbed. After
        // playback ends, each poll takes one remaining time from the final frame.
        if(player!!.currentPosition>playTimeMillSec||player!!.playbackState==Player.STATE_ENDED){
            player?.playWhenReady=false
            val myTextureView=textureView
            var fileOutputStream: FileOutputStream
            val bitmap=myTextureView.bitmap
            Log.d("ThumbExoPlayerView","bitmap ${bitmap==null}")
            // A null bitmap keeps the time queued, so it is retried on the next poll.
            if(bitmap!=null){
                // Without an external cache directory, this returns before resuming or reposting,
                // so the player stays paused and polling stops.
                val file=context.externalCacheDir?:return
                // For example, with thumbnailIndex 0 this gives the path <cache>/thumbnail_0.
                val outStr=file.absolutePath+"/thumbnail_$thumbnailIndex"
                var out:FileOutputStream?=null
                var written=false
                try {
                    fileOutputStream= FileOutputStream(outStr)
                    out = fileOutputStream
                    written=bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream)
                    out.close()
                }catch (e:IOException){
                    // The stream is closed in the finally block.
                    written=false
                    e.printStackTrace()
                }finally {
                    try {
                        out?.close()
                    }catch (e:IOException){
                        e.printStackTrace()
                    }
                }
                // The index increments after the call, so the first file ends with thumbnail_0.
                // The listener's Boolean result is ignored, and it runs only if writing succeeded. A
                // time that could not be written is dropped all the same and its slot stays empty.
                if(written){
                    captureListener?.invoke(outStr, thumbnailIndex++)
                }else{
                    thumbnailIndex++
                }
                thumbnailMillSecList.removeAt(0)
            }
        }
        // The poll is reposted on this view, so it keeps running until the list empties.
        player?.playWhenReady=true
        postDelayed({ captureThumbnails() },30)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textureView = videoSurfaceView as TextureView
    }

    class PlayerListener: Player.Listener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.d("ThumbExoPlayerView", "player state $playbackState")
        }
    }

}
