// Stand-in for the FFmpegAndroid wrapper's com.frank.ffmpeg.util.FFmpegUtil (not served): builds
// the command lines the app asks for.
package com.frank.ffmpeg.util;

public class FFmpegUtil {
    /** Re-muxes a video (for example a .ts recording) into the container that outputPath names. */
    public static String[] transformVideo(String inputPath, String outputPath) {
        return new String[]{"ffmpeg", "-i", inputPath, "-vcodec", "copy", "-acodec", "copy", outputPath};
    }
}
