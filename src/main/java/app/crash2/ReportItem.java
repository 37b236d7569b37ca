package app.crash2;

/**
 * A part of ReportInfo; it holds no fields of its own, so it reads and writes none.
 */
public final class ReportItem extends BaseStruct {
    @Override
    public void readFrom(StructReader reader) {
    }

    @Override
    public void writeTo(StructWriter writer) {
    }
}
