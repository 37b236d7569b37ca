/*
 * Serialises writes to an output stream: write queues messages, and the runnable takes them in
 * order on a thread its owner starts, writing and flushing each one. shutdown ends the loop by
 * interrupting the blocked take and then waits for the thread to finish.
 */
package app.pipeline.stream;

import app.pipeline.callback.Callback;
import app.pipeline.provider.OutputProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/** Writes the queued messages to the output stream on its thread; a failed write goes to the callback. */
public final class WriterThread {
    public final OutputProvider provider;
    public final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    public Thread thread;
    public volatile boolean stopRequested;
    public OutputStream outputStream;
    public Callback callback;
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (!stopRequested) {
                    byte[] data = queue.take();
                    outputStream.write(data);
                    outputStream.flush();
                }
            } catch (IOException e) {
                // Only an I/O failure reaches the callback, while the interrupt from shutdown ends
                // the loop silently.
                if (callback != null) callback.onError(e);
            } catch (InterruptedException ignored) {
            }
        }
    };

    public WriterThread(OutputProvider provider) {
        this.provider = provider;
    }

    public void write(byte[] data) {
        // The queue is unbounded, so offer never refuses a message.
        queue.offer(data);
    }

    public void shutdown() throws InterruptedException {
        stopRequested = true;
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
            t.join();
        }
    }
}
