package json.stream;

/**
 * A JSON token sink.
 */
public interface TokenWriter {
    void writeNull();
}
