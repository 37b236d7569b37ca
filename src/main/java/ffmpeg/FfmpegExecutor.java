/*
 * Turns a task's command string into an argument array for FFmpegCmd and relays its progress and
 * end to the single listener. The listener is read when each callback arrives, so a cleared
 * listener gets nothing.
 */
package ffmpeg;

import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.listener.OnHandleListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the clip editor's ffmpeg jobs through FFmpegCmd, one command line split at spaces (a leading
 * "ffmpeg" dropped), and hands progress and the end to the screen's listener.
 */
public class FfmpegExecutor {
    public interface Listener {
        void onProgress(double fraction);

        void onEnd(int resultCode, String outputPath);
    }

    private static final FfmpegExecutor instance = new FfmpegExecutor();
    public Listener listener;

    public static FfmpegExecutor getInstance() {
        return instance;
    }

    public void execute(final FfmpegTask task) {
        List<String> args = new ArrayList<>(Arrays.asList(task.command.trim().split("\\s+")));
        // Exactly one leading "ffmpeg" results: "ffmpeg -i a.mp4 b.gif" and "-i a.mp4 b.gif" both
        // become [ffmpeg, -i, a.mp4, b.gif].
        if (!args.isEmpty() && args.get(0).equals("ffmpeg")) args.remove(0);
        args.add(0, "ffmpeg");
        FFmpegCmd.execute(args.toArray(new String[0]), new OnHandleListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onMsg(String msg) {
            }

            @Override
            public void onProgress(int progress, int duration) {
                // Sends a fraction such as 30 / 120 = 0.25; nothing is sent while duration is 0.
                if (listener != null && duration > 0) listener.onProgress((double) progress / duration);
            }

            @Override
            public void onEnd(int resultCode, String resultMsg) {
                // Reports the task's outputPath, not resultMsg.
                if (listener != null) listener.onEnd(resultCode, task.outputPath);
            }
        });
    }
}
