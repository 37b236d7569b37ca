package stream;

import java.io.IOException;
import java.io.InputStream;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/** Reads from an InputStream. */
public class StreamSource implements Source {

    public final InputStream in;

    public final Timeout timeout;

    public StreamSource(InputStream in, Timeout timeout) {
        this.in = in;
        this.timeout = timeout;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        timeout.throwIfReached();
        byte[] bytes = new byte[(int) Math.min(byteCount, 8192)];
        int read = in.read(bytes);
        if (read == -1) {
            return -1;
        }
        sink.write(bytes, 0, read);
        return read;
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
