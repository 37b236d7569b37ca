package app.pipeline.stage;

import app.pipeline.callback.Callback;

/** A stage that reports to one callback. */
public interface PipelineStage {
    Object setCallback(Callback callback);
}
