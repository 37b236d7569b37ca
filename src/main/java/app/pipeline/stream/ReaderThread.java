/*
 * Pumps bytes from an input stream to a Callback on a thread its owner starts: each non-empty read
 * is copied out of the shared buffer, and an end of stream or a read failure is reported once.
 * shutdown raises the stop flag and closes the stream so that a blocked read returns.
 */
package app.pipeline.stream;

import app.pipeline.callback.Callback;
import app.pipeline.provider.InputProvider;
import app.pipeline.provider.OutputProvider;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** Reads the input stream on its thread and hands each chunk to the callback, until the stream ends or fails. */
public final class ReaderThread {
    public final OutputProvider owner;
    public final InputProvider provider;
    public Thread thread;
    public volatile boolean stopRequested;
    public InputStream inputStream;
    public Callback callback;
    public ByteBuffer buffer;
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (!stopRequested) {
                    int n = inputStream.read(buffer.array());
                    if (n < 0) throw new IOException("stream ended");
                    // Copying frees the buffer for the next read, and a 5-byte read hands over
                    // exactly 5 bytes.
                    if (n > 0) callback.onReceive(Arrays.copyOf(buffer.array(), n));
                }
            } catch (IOException e) {
                // Failures caused by shutdown closing the stream are not reported.
                if (!stopRequested) callback.onError(e);
            }
        }
    };

    public ReaderThread(OutputProvider owner, InputProvider provider) {
        this.owner = owner;
        this.provider = provider;
    }

    public void shutdown() {
        stopRequested = true;
        thread = null;
        InputStream in = inputStream;
        inputStream = null;
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
