package app.pipeline.provider;

import java.io.InputStream;

/** Hands the pipeline's reader the stream it reads, each time the pipeline starts. */
public interface InputProvider {
    InputStream openInputStream();
}
