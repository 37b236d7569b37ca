package stream;

import java.io.IOException;

import okio.AsyncTimeout;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/** A sink whose writes are watched by the timeout. */
public class TimeoutSink implements Sink {

    public final Sink sink;

    public TimeoutSink(AsyncTimeout timeout, Sink sink) {
        this.sink = timeout.sink(sink);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        sink.write(source, byteCount);
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public Timeout timeout() {
        return sink.timeout();
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }
}
