// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native player, not served).
// It renders nothing: it opens the stream address (rtsp: asks OPTIONS over TCP; http: GET; else a
// file), reports prepared when the source answers, reads the source while started and reports an
// error when it cannot be reached. Its timeline: the duration is the MP4 mvhd box's (0 without one,
// as for a live stream), the position moves with the wall clock while started, pause holds it, start
// resumes from it and seekTo sets it. Completion comes when the position reaches the duration, or,
// without one, when the source ends. Callbacks run on the main thread, as the real player's do.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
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
    private volatile long duration, position, startedAt;
    private volatile int starts;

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
                duration = source.startsWith("rtsp://") ? 0 : mvhdDuration(in);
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

    /** The movie's length in ms from the mvhd box in moov; the boxes before it are skipped. 0 without one. */
    static long mvhdDuration(InputStream input) {
        try {
            DataInputStream data = new DataInputStream(input);
            byte[] type = new byte[4];
            while (true) {
                long size = data.readInt() & 0xffffffffL;
                data.readFully(type);
                String name = new String(type, "ISO-8859-1");
                if (name.equals("mvhd")) {
                    int version = data.readInt() >>> 24;
                    data.skipBytes(version == 1 ? 16 : 8);
                    long timescale = data.readInt() & 0xffffffffL;
                    return (version == 1 ? data.readLong() : data.readInt() & 0xffffffffL) * 1000 / timescale;
                }
                if (size < 8 || !name.matches("[a-z0-9 ]{4}")) {
                    return 0;
                }
                if (!name.equals("moov")) {
                    data.skipBytes((int) (size - 8));
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public synchronized void start() {
        if (playing || in == null) {
            return;
        }
        startedAt = System.currentTimeMillis();
        playing = true;
        final InputStream input = in;
        final int start = ++starts;
        new Thread(() -> {
            try {
                byte[] buffer = new byte[4096];
                while (input.read(buffer) != -1) {
                }
                while (duration > 0 && playing && start == starts && getCurrentPosition() < duration) {
                    Thread.sleep(20);
                }
            } catch (Exception ignored) {
            }
            if (playing && start == starts && !released) {
                pause();
                post(() -> onCompletion.onCompletion(this));
            }
        }, "IjkMediaPlayer-read").start();
    }

    public synchronized void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        pause();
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
        return duration;
    }

    public synchronized long getCurrentPosition() {
        long now = position + (playing ? System.currentTimeMillis() - startedAt : 0);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public synchronized void seekTo(long msec) {
        startedAt = System.currentTimeMillis();
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
    }

    private void post(Runnable r) {
        main.post(() -> {
            if (!released) r.run();
        });
    }
}
