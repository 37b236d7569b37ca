// Stand-in for the FFmpegAndroid wrapper's com.frank.ffmpeg.FFmpegCmd (not served; its native
// FFmpeg can't run here). It runs a command far enough for its callers: on its own thread it reads
// the input after -i and writes it, unconverted, to the output (the last argument), then reports
// progress and the result, 0 for success and 1 when the input can't be read or the output written.
package com.frank.ffmpeg;

import com.frank.ffmpeg.listener.OnHandleListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFmpegCmd {
    public static void execute(final String[] commands, final OnHandleListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onBegin();
                int result = copy(commands);
                if (listener != null) {
                    if (result == 0) listener.onProgress(100, 100);
                    listener.onEnd(result, result == 0 ? "success" : "error");
                }
            }
        }, "FFmpegCmd").start();
    }

    static int copy(String[] commands) {
        String input = null;
        for (int i = 0; i + 1 < commands.length; i++) {
            if ("-i".equals(commands[i])) input = commands[i + 1];
        }
        if (input == null || commands.length < 2) return 1;
        File output = new File(commands[commands.length - 1]);
        File dir = output.getParentFile();
        if (dir != null) dir.mkdirs();
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return 0;
        } catch (IOException e) {
            output.delete();
            return 1;
        }
    }
}
