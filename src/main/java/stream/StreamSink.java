package stream;

import java.io.IOException;
import java.io.OutputStream;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/** Writes into an OutputStream. */
public class StreamSink implements Sink {

    public final OutputStream out;

    public final Timeout timeout;

    public StreamSink(OutputStream out, Timeout timeout) {
        this.out = out;
        this.timeout = timeout;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        timeout.throwIfReached();
        source.copyTo(out, 0, byteCount);
        source.skip(byteCount);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
