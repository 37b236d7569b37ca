// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native player, not served).
// It renders nothing: it opens the stream address (rtsp: asks OPTIONS over TCP; http: GET; else a
// file), reports prepared when the source answers, reads the source while started, reports
// completion when the source ends and an error when it cannot be reached. Callbacks run on the
// main thread, as the real player's do.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    public final Map<String, Long> options = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private String source;
    private volatile InputStream in;
    private volatile Socket socket;
    private volatile boolean playing, released;

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, long value) {
        options.put(name, value);
    }

    public void setDataSource(String path) {
        source = path;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void prepareAsync() {
        new Thread(() -> {
            try {
                in = open(source);
                post(() -> onPrepared.onPrepared(this));
            } catch (Exception e) {
                post(() -> onError.onError(this, 1, MEDIA_ERROR_IO));
            }
        }, "IjkMediaPlayer").start();
    }

    private InputStream open(String path) throws Exception {
        if (path.startsWith("rtsp://")) {
            URI uri = new URI(path);
            socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 554 : uri.getPort()), 5000);
            OutputStream out = socket.getOutputStream();
            out.write(("OPTIONS " + path + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").getBytes());
            out.flush();
            InputStream input = socket.getInputStream();
            StringBuilder line = new StringBuilder();
            for (int c; (c = input.read()) != -1 && c != '\n'; ) {
                line.append((char) c);
            }
            if (!line.toString().startsWith("RTSP/1.0 200")) {
                throw new java.io.IOException(line.toString());
            }
            return input;
        }
        return path.contains("://") ? new URL(path).openStream() : new FileInputStream(path);
    }

    public void start() {
        if (playing || in == null) {
            return;
        }
        playing = true;
        final InputStream input = in;
        new Thread(() -> {
            try {
                byte[] buffer = new byte[4096];
                while (input.read(buffer) != -1) {
                }
            } catch (Exception ignored) {
            }
            if (playing && !released) {
                playing = false;
                post(() -> onCompletion.onCompletion(this));
            }
        }, "IjkMediaPlayer-read").start();
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        released = true;
        playing = false;
        try {
            if (socket != null) socket.close();
            if (in != null) in.close();
        } catch (Exception ignored) {
        }
    }

    public void reset() {
        release();
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void seekTo(long msec) {
    }

    private void post(Runnable r) {
        main.post(() -> {
            if (!released) r.run();
        });
    }
}
