/*
 * run may be called off the UI thread. It builds an FFmpeg argument array from the two paths and
 * executes it with a listener. Every callback except onEnd only logs. onEnd posts back through
 * runOnUiThread, because it closes the activity's dialog and may start another activity.
 */
package app.album.handlers;

import android.content.Intent;

import com.taldeza.dv.activitys.album.AlbumActvity;
import com.taldeza.dv.activitys.videoclip.VideoClipsActivity;
import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.frank.ffmpeg.util.FFmpegUtil;

import text.StringBuilderUtil;
import logging.Logger2;

/**
 * Transcodes inputPath into outputPath with FFmpeg. When it succeeds, VideoClipsActivity is opened
 * on the output file.
 */
public final class VideoTranscodeTask implements Runnable {
    public final AlbumActvity activity;

    public final String outputPath;

    public final String inputPath;

    /**
     * The constructor takes the output path before the input path, the reverse of the
     * transformVideo call below.
     */
    public VideoTranscodeTask(AlbumActvity albumActvity, String output, String input){
        this.activity = albumActvity;
        this.outputPath = output;
        this.inputPath = input;
    }

    @Override
    public void run() {
        StringBuilderUtil.log("转码 输出 ", outputPath, "AlbumActvity");
        StringBuilderUtil.log("转码 输入 ", inputPath, "AlbumActvity");
        // transformVideo takes the input first and the output second, building the argument array
        // that FFmpegCmd.execute runs.
        String[] cmd = FFmpegUtil.transformVideo(inputPath, outputPath);
        FFmpegCmd.execute(cmd, new OnHandleListener() {
            @Override
            public void onMsg(String json) {
                StringBuilderUtil.log("转码 msg ", json, "AlbumActvity");
            }

            @Override
            public void onBegin() {
                String txt = "转码 onBegin ";
                Logger2.log("AlbumActvity", txt);
            }

            @Override
            public void onEnd(int resultCode, String resultMsg) {
                String txt = "转码 onEnd() " + resultCode + " resultMsg " + resultMsg;
                Logger2.log("AlbumActvity", txt);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed for every result code, so a failed transcode still
                        // clears it while opening nothing.
                        activity.dismissDialog();
                        // Only resultCode 0 counts as success; for example, a code of 1 just
                        // closes the dialog and stays on the album.
                        if (resultCode != 0) return;
                        Intent intent = new Intent();
                        intent.setClass(activity, VideoClipsActivity.class);
                        // The clip screen gets outputPath under the key video_path, so it is
                        // started only after FFmpeg has finished writing that file.
                        intent.putExtra("video_path", outputPath);
                        activity.startActivity(intent);
                    }
                });

            }

            @Override
            public void onProgress(int progress, int pts) {
                String txt = "转码 onProgress() " + progress + " duration " + pts;
                Logger2.log("AlbumActvity", txt);
            }
        });
    }
}
