/*
 * Wraps another TypeAdapter so JSON nulls never reach it. read consumes a null token and returns
 * null, and write emits null for a null object. Every other value passes straight to the delegate.
 */
package json;

import json.stream.TokenReader;
import json.stream.TokenWriter;

public final class NullSafeAdapter extends TypeAdapter<Object> {
    public final TypeAdapter delegate;

    public NullSafeAdapter(TypeAdapter typeAdapter) {
        this.delegate = typeAdapter;
    }

    @Override
    public final Object read(TokenReader reader) {
        // token 9 is a null value
        if (reader.peek() == 9) {
            reader.skipNull();
            return null;
        }
        return this.delegate.read(reader);
    }

    @Override
    public final void write(TokenWriter writer, Object obj) {
        if (obj == null) {
            writer.writeNull();
        } else {
            this.delegate.write(writer, obj);
        }
    }
}
