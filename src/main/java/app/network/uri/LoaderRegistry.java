package app.network.uri;

/**
 * Gives the loader registered for a model and data class.
 */
public interface LoaderRegistry {
    <Model, Data> ModelLoader<Model, Data> build(Class<Model> modelClass, Class<Data> dataClass);
}
