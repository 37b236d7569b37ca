package app.pipeline.provider;

import java.io.OutputStream;

/** Hands the pipeline's writer the stream it writes, each time the pipeline starts. */
public interface OutputProvider {
    OutputStream openOutputStream();
}
