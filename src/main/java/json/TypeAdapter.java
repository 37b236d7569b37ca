package json;

import json.stream.TokenReader;
import json.stream.TokenWriter;

/**
 * Reads a value from a token stream and writes one to it.
 */
public abstract class TypeAdapter<T> {
    public abstract T read(TokenReader reader);

    public abstract void write(TokenWriter writer, T value);
}
