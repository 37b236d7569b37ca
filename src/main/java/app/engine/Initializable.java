package app.engine;

/**
 * A resource that can do its first, costly work (such as preparing a bitmap) ahead of use.
 */
public interface Initializable {
    void prepare();
}
