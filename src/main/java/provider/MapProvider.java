package provider;

/** Makes a new empty container. */
public interface MapProvider {
    Object build();
}
