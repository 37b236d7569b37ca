package ffmpeg;

/** One job of the clip editor: an ffmpeg command line and the file it writes. */
public class FfmpegTask {
    public String command;
    public String outputPath;
}
