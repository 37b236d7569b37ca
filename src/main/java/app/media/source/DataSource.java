package app.media.source;

/** The input of a Transcoder job. */
public interface DataSource {
}
