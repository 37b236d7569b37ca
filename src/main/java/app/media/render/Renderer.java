package app.media.render;

/** Draws the decoded frames of a Transcoder job. */
public interface Renderer {
}
