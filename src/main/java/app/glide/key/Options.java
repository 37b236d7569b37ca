/*
 * Holds per-request option values and feeds them into a cache-key digest. Lookups fall back to an
 * option's own default when no value is stored. The digest loop hands each option's encoder its
 * key bytes and stored value, so the digest depends on which options are set, their values and the
 * map's iteration order.
 */
package app.glide.key;

import androidx.collection.ArrayMap;

import java.security.MessageDigest;

/**
 * A map of {@link Option}s to their values that contributes to a cache-key digest.
 */
public final class Options implements CacheKey {
    public final ArrayMap<Option<?>, Object> values = new ArrayMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(Option<T> option) {
        // containsKey is checked first so that an explicitly stored null is returned as null,
        // while an absent option yields option.value.
        return values.containsKey(option) ? (T) values.getOrDefault(option, null) : option.value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Each entry is encoded in ArrayMap index order; the encoder decides what, if anything,
        // goes into the digest.
        for (int i = 0; i < values.size(); i++) {
            Option option = (Option) values.keyAt(i);
            Object value = values.valueAt(i);
            Option.Encoder encoder = option.encoder;
            // The key bytes are computed once and cached on the option.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(CacheKey.CHARSET);
            }
            encoder.update(option.keyBytes, value, messageDigest);
        }
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }

    public void putAll(Options other) {
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            // Option equality uses only the key string, so two Options maps compare equal when
            // they hold equal values under the same keys, whatever encoders or defaults the
            // options carry.
            return values.equals(other.values);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
