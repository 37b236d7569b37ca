package app.media;

import java.util.concurrent.ExecutorService;

import app.media.render.Renderer;
import app.media.source.DataSource;

/**
 * Holds the settings for a single transcode from inputPath to outputPath: data source, executor,
 * renderer, listener and numeric options. Only the two paths are set by the constructor. The other
 * fields are public and keep their defaults, such as 30 for frameRate, unless assigned directly.
 */
public final class Transcoder {
    public static final int DEFAULT_FLAGS = 0;

    public final String inputPath;
    public final String outputPath;
    public DataSource dataSource;
    public ExecutorService executor;
    public int rotation = -1;
    public int frameRate = 30;
    public int speedFactor = 1;
    public int volumeLevel = 1;
    public Listener listener;
    public Renderer renderer;

    // Callback interface for progress, error, and completion events
    public interface Listener {
        void onError(Exception ex);
        void onProgress(double progress);
        void onComplete();
    }


    public Transcoder(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }


}
