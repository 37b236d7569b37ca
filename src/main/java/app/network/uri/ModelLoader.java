package app.network.uri;

import app.glide.key.Options;

/**
 * Turns a model (such as a Uri) into the data a decoder reads.
 */
public interface ModelLoader<Model, Data> {
    boolean handles(Model model);

    LoadData<Data> buildLoadData(Model model, int width, int height, Options options);

    /**
     * What one load of the model reads.
     */
    final class LoadData<Data> {
    }
}
