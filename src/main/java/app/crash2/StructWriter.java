/*
 * The write side paired with StructReader: BaseStruct.writeTo calls these, giving each value with
 * the numeric tag it is filed under.
 */
package app.crash2;

import java.util.Collection;
import java.util.Map;

/**
 * Writes a structure's fields by tag.
 */
public interface StructWriter {
    void writeString(String value, int tag);

    void writeLong(long value, int tag);

    void writeInt(int value, int tag);

    void writeByte(byte value, int tag);

    void writeMap(Map<?, ?> value, int tag);

    void writeList(Collection<?> value, int tag);

    void writeStruct(BaseStruct value, int tag);
}
