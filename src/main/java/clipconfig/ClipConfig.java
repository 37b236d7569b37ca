package clipconfig;

/** Shortest and longest clip the editor cuts, in ms. */
public final class ClipConfig {
    public static final Companion Companion = new Companion();
    public static final long MIN_CLIP_DURATION = 1000L;
    public static final long MAX_CLIP_DURATION = 60000L;

    public static final class Companion {
    }
}
