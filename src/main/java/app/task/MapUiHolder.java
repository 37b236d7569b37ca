package app.task;

/**
 * A value held under a kind number; ThreadContextUtils keeps its NO_THREAD_ELEMENTS marker (kind 4)
 * in one.
 */
public final class MapUiHolder {
    public final Object delegate;
    public final int kind;

    public MapUiHolder(Object delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + delegate + ">";
    }
}
