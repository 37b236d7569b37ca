package app.crash2;

/**
 * Reads a structure's fields by tag; each read gives the default when an optional tag is absent.
 */
public interface StructReader {
    String readString(int tag, boolean required);

    long readLong(long defaultValue, int tag, boolean required);

    int readInt(int defaultValue, int tag, boolean required);

    boolean readBoolean(int tag, boolean required);

    Object read(Object prototype, int tag, boolean required);

    BaseStruct readStruct(BaseStruct prototype, int tag, boolean required);
}
