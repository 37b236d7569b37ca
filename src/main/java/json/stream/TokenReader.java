package json.stream;

/**
 * A JSON token source; peek gives the next token's kind (9 is a null value).
 */
public interface TokenReader {
    int peek();

    void skipNull();
}
