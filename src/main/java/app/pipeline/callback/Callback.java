package app.pipeline.callback;

/** What a pipeline's reader and writer report: bytes read from the stream, and the error that ends them. */
public interface Callback {
    void onReceive(byte[] data);

    void onError(Exception e);
}
