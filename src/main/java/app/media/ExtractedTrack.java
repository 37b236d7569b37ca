/*
 * Feeds the samples of one extractor track to a SampleSink, one sample per readSample call, and
 * closes the stream with an empty end-of-stream sample. The constructor publishes the track format
 * to the sink and sizes a direct read buffer from the format's max-input-size.
 */
package app.media;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ExtractedTrack implements Track {
    public final int trackIndex;
    public final MediaExtractor extractor;
    public final SampleSink sink;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public MediaFormat format;
    public ByteBuffer buffer;
    public long lastTimeUs;
    public long trimEnd;
    public long trimStart;
    public boolean endOfStream;

    @Override
    @SuppressLint ({"Assert"})
    public final boolean readSample() {
        if (this.endOfStream) {
            return false;
        }
        final int getSampleTrackIndex = this.extractor.getSampleTrackIndex();
        // A negative track index means the extractor has no samples left, so an empty sample
        // flagged BUFFER_FLAG_END_OF_STREAM (4) is sent and the track ends.
        if (getSampleTrackIndex < 0) {
            ((Buffer)this.buffer).clear();
            this.bufferInfo.set(0, 0, 0L, 4);
            this.sink.writeSample(2, this.buffer, this.bufferInfo);
            return this.endOfStream = true;
        }
        // A sample from another track is left in place without advancing, so some other reader
        // must consume it before this track can progress.
        if (getSampleTrackIndex != this.trackIndex) {
            return false;
        }
        ((Buffer)this.buffer).clear();
        final int sampleData = this.extractor.readSampleData(this.buffer, 0);
        int n;
        // The extractor's sync-sample bit becomes flag 1 in BufferInfo, which MediaCodec defines
        // as the key-frame flag.
        if ((this.extractor.getSampleFlags() & 0x1) != 0x0) {
            n = 1;
        }
        else {
            n = 0;
        }
        final long sampleTime = this.extractor.getSampleTime();
        // A sample passes when its time is at most trimEnd*1000, or when trimming is off because
        // trimEnd <= trimStart or trimStart < 0. With both at their default 0, every sample
        // passes; with trimStart 0 and trimEnd 5000, samples up to 5,000,000 are written.
        if (sampleTime <= this.trimEnd * 1000L || (this.trimEnd <= this.trimStart || this.trimStart < 0L)) {
            this.bufferInfo.set(0, sampleData, sampleTime, n);
            this.sink.writeSample(2, this.buffer, this.bufferInfo);
            this.lastTimeUs = this.bufferInfo.presentationTimeUs;
            this.extractor.advance();
            return true;
        }
        ((Buffer)this.buffer).clear();
        // Past the trim end the track is unselected so the extractor stops returning its samples,
        // and end of stream is signalled.
        this.extractor.unselectTrack(this.trackIndex);
        this.bufferInfo.set(0, 0, 0L, 4);
        this.sink.writeSample(2, this.buffer, this.bufferInfo);
        return this.endOfStream = true;
    }

    public ExtractedTrack(final MediaExtractor extractor, final int trackIndex, final SampleSink sink) {
        this.extractor = extractor;
        this.trackIndex = trackIndex;
        this.sink = sink;
        sink.setFormat(2, this.format = extractor.getTrackFormat(trackIndex));
        this.buffer = ByteBuffer.allocateDirect(this.format.getInteger("max-input-size")).order(ByteOrder.nativeOrder());
    }

    @Override
    public final long getTimeUs() {
        return this.lastTimeUs;
    }

    @Override
    public final boolean isEnded() {
        return this.endOfStream;
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void release() {
    }
}
