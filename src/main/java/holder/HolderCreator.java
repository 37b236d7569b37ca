package holder;

/**
 * Makes the banner's page holders (the guide's creator holds the screen that owns them).
 */
public interface HolderCreator {
}
