package app.glide.key;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes data of one kind into a resource, for the data it handles.
 */
public interface ResourceDecoder {
    boolean handles(Object data, Options options) throws IOException;

    Resource decode(Object data, int width, int height, Options options) throws IOException;
}
