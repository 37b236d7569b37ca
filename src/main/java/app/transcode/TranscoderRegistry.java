/*
 * Answers which output classes can be produced for a data class. If the requested class is already
 * a supertype of the data class, it is returned alone. Otherwise the registered entries are
 * scanned in order and each distinct output class is collected. The method is synchronized, so
 * lookups are serialized on the registry instance.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.List;

public final class TranscoderRegistry {

    public final ArrayList<Entry<?, ?>> entries = new ArrayList<>();

    public static final class Entry<Z, R> {

        public final Class<Z> dataClass;
        public final Class<R> transcodeClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public Entry(Class<Z> dataClass, Class<R> transcodeClass, ResourceTranscoder<Z, R> transcoder) {

            this.dataClass = dataClass;
            this.transcodeClass = transcodeClass;
            this.transcoder = transcoder;
        }
    }

    public final synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> dataClass, Class<R> resourceClass) {

        List<Class<R>> result = new ArrayList<>();

        // For example, dataClass Bitmap and resourceClass Object return [Object] without looking
        // at any entry.
        if (resourceClass.isAssignableFrom(dataClass)) {
            result.add(resourceClass);
            return result;
        }

        for (Entry<?, ?> entry : entries) {
            // An entry matches when it accepts the data class or a supertype and its output fits
            // resourceClass; for example, an entry Bitmap→byte[] queried with (Bitmap, byte[])
            // adds byte[] once, however many such entries exist.
            if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.transcodeClass)
                    && !result.contains(entry.transcodeClass)) {
                result.add((Class<R>) entry.transcodeClass);
            }
        }

        // The list is empty when nothing matches.
        return result;
    }
}
