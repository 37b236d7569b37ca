package app.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/** Receives a track's format, then its samples (the muxer side of a transcode). */
public interface SampleSink {
    void setFormat(int trackType, MediaFormat format);

    void writeSample(int trackType, ByteBuffer buffer, MediaCodec.BufferInfo info);
}
