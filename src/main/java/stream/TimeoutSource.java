package stream;

import java.io.IOException;

import okio.AsyncTimeout;
import okio.Buffer;
import okio.Source;
import okio.Timeout;

/** A source whose reads are watched by the timeout. */
public class TimeoutSource implements Source {

    public final Source source;

    public TimeoutSource(AsyncTimeout timeout, Source source) {
        this.source = timeout.source(source);
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        return source.read(sink, byteCount);
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
