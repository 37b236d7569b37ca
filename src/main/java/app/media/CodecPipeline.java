/*
 * Queues output buffers from the encoder codec until they are consumed, reusing entry objects.
 * Entries come from freeBuffers when one is available and go into pendingBuffers. outputFormat
 * must be set before any buffer arrives. A direct scratch buffer is created lazily, sized to the
 * first real output buffer.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;

public final class CodecPipeline {
        public final MediaCodec decoder;
    public final MediaCodec encoder;
    public final MediaFormat format;
    public MediaFormat outputFormat;
    public final ArrayDeque freeBuffers = new ArrayDeque();
    public final ArrayDeque pendingBuffers = new ArrayDeque();
    public int pendingCount;
    public final QueuedBuffer scratchBuffer;
    public final CodecWrapper encoderWrapper;
    public final CodecWrapper decoderWrapper;
    public int readIndex;
    public int writeIndex;

    public CodecPipeline(MediaCodec encoder, MediaCodec decoder, MediaFormat format) {
        this.scratchBuffer = new QueuedBuffer();
        this.encoder = encoder;
        this.decoder = decoder;
        this.format = format;
        this.encoderWrapper = new CodecWrapper(encoder);
        this.decoderWrapper = new CodecWrapper(decoder);
    }

    /**
     * Throws unless outputFormat was set first; an index of -1 queues an entry with null samples
     * instead of fetching a codec buffer.
     */
    public final void onOutputBuffer(final int n, final long timestampUs) {
        if (this.outputFormat != null) {
            ByteBuffer byteBuffer;
            if (n == -1) {
                byteBuffer = null;
            }
            else {
                byteBuffer = this.encoderWrapper.codec.getOutputBuffer(n);
            }
            QueuedBuffer queuedBuffer;
            // A recycled entry is taken from freeBuffers when present, so new objects are only
            // allocated when the pool is empty.
            if ((queuedBuffer = (QueuedBuffer)this.freeBuffers.poll()) == null) {
                queuedBuffer = new QueuedBuffer();
            }
            queuedBuffer.index = n;
            queuedBuffer.timestampUs = timestampUs;
            queuedBuffer.samples = ((byteBuffer != null) ? byteBuffer.asShortBuffer() : null);
            if (this.scratchBuffer.samples == null && byteBuffer != null) {
                // The scratch buffer takes its byte capacity from the first non-null output buffer
                // and is viewed as shorts, so 8192 bytes give 4096 shorts.
                ShortBuffer asShortBuffer = ByteBuffer.allocateDirect(byteBuffer.capacity()).order(ByteOrder.nativeOrder()).asShortBuffer();
                this.scratchBuffer.samples = asShortBuffer;
                ((Buffer)asShortBuffer).clear().flip();
            }
            this.pendingBuffers.add(queuedBuffer);
            return;
        }
        throw new RuntimeException("Buffer received before format!");
    }

    public static final class QueuedBuffer
    {
        public int index;
        public long timestampUs;
        public ShortBuffer samples;
    }
}
