// Stand-in for libVLC's org.videolan.libvlc.MediaPlayer (libvlc-all 3.6.0): its native code
// doesn't load under Robolectric, and no video is decoded here. It opens the media off the main
// thread (a file, a URL's content, or a connection to an rtsp address), reports Opening, Buffering
// 100% and Playing, or EncounteredError, on the main thread, and keeps the play state that the app sets.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;

public class MediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventListener listener;
    private Media media;
    private volatile boolean playing;

    public MediaPlayer(LibVLC libVLC) {
    }

    public enum ScaleType {SURFACE_BEST_FIT, SURFACE_FIT_SCREEN, SURFACE_FILL, SURFACE_16_9, SURFACE_4_3, SURFACE_ORIGINAL}

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Event extends AbstractVLCEvent {
        public static final int MediaChanged = 256, Opening = 258, Buffering = 259, Playing = 260,
                Paused = 261, Stopped = 262, EndReached = 265, EncounteredError = 266, TimeChanged = 267,
                PositionChanged = 268, SeekableChanged = 269, PausableChanged = 270, LengthChanged = 273,
                Vout = 274, ESAdded = 276, ESDeleted = 277, ESSelected = 278;
        private final float value;

        public Event(int type, float value) {
            super(type);
            this.value = value;
        }

        public float getBuffering() {
            return value;
        }

        public long getTimeChanged() {
            return (long) value;
        }

        public float getPositionChanged() {
            return value;
        }

        public long getLengthChanged() {
            return (long) value;
        }

        public int getVoutCount() {
            return (int) value;
        }
    }

    public interface EventListener extends AbstractVLCEvent.Listener<Event> {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is attached or drawn in this stub, unlike libVLC, which renders the video into the
     * given layout.
     */
    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean subtitles, boolean textureView) {
    }

    public void setVideoScale(ScaleType type) {
    }

    public void setMedia(Media media) {
        this.media = media;
        post(Event.MediaChanged, 0);
    }

    public void play() {
        if (media == null) return;
        final String location = media.location;
        post(Event.Opening, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    open(location).close();
                } catch (Exception e) {
                    post(Event.EncounteredError, 0);
                    return;
                }
                playing = true;
                post(Event.Buffering, 100);
                post(Event.Playing, 0);
            }
        }, "MediaPlayer").start();
    }

    /** rtsp: a connection to the camera's stream port; a URL: its content; else a file. */
    private static Closeable open(String location) throws Exception {
        if (location.startsWith("rtsp://")) {
            URI uri = new URI(location);
            // Only a TCP connection is opened and then closed, and no RTSP request is sent, unlike
            // libVLC, which negotiates the stream over the connection.
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 554 : uri.getPort()), 5000);
            return socket;
        }
        return location.contains("://") ? new URL(location).openStream() : new FileInputStream(location);
    }

    public void pause() {
        playing = false;
        post(Event.Paused, 0);
    }

    public void stop() {
        playing = false;
        post(Event.Stopped, 0);
    }

    public void release() {
        playing = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * This stub only echoes the value as PositionChanged, while libVLC seeks to that position.
     */
    public void setPosition(float position) {
        post(Event.PositionChanged, position);
    }

    /**
     * Always 0 in this stub, unlike libVLC, which gives the current media's length in
     * milliseconds.
     */
    public long getLength() {
        return 0;
    }

    public String getTitle() {
        return media == null ? null : new File(media.location).getName();
    }

    public void setAudioTrack(int id) {
    }

    public void setSpuTrack(int id) {
    }

    private void post(int type, float value) {
        final Event event = new Event(type, value);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onEvent(event);
            }
        });
    }
}
