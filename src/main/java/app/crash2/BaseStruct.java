package app.crash2;

/**
 * A report structure read from and written to tagged fields.
 */
public abstract class BaseStruct {
    public abstract void readFrom(StructReader reader);

    public abstract void writeTo(StructWriter writer);
}
