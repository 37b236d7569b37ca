package factory;

/** Makes the cache object of its owner. */
public interface ObjectFactory {

    Object createCache();
}
