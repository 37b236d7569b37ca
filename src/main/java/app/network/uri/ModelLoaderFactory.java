package app.network.uri;

/**
 * Builds a ModelLoader from the loaders already registered.
 */
public interface ModelLoaderFactory<Model, Data> {
    ModelLoader<Model, Data> build(LoaderRegistry registry);
}
