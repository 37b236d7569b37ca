package app.glide.key;

import android.text.TextUtils;

import java.security.MessageDigest;

/** An option identified by its key, holding a default value and an encoder for digest updates. */
public final class Option<T> {

    public interface Encoder<T> {
        /**
         * Updates the given {@link MessageDigest} with the option's key bytes and value.
         *
         * @param key The bytes of the option key.
         * @param value The value for this option.
         * @param messageDigest The digest that must be updated.
         */
        void update(byte[] key, T value, MessageDigest messageDigest);
    }

    /**
     * Leaves the digest untouched, so options built by emptyOption or option never change a cache
     * key.
     */
    public static final Encoder<Object> NO_OP_ENCODER = new Encoder<Object>() {
        @Override
        public void update(byte[] key, Object value, MessageDigest messageDigest) {
        }
    };

    public final String key;
    public final T value;
    public final Encoder<T> encoder;

    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public static <T> Option<T> emptyOption(String key) {
        return new Option<T>(key, null, (Encoder<T>) NO_OP_ENCODER);
    }

    @SuppressWarnings("unchecked")
    public static <T> Option<T> option(String key, T value) {
        return new Option<T>(key, value, (Encoder<T>) NO_OP_ENCODER);
    }

    /**
     * Filled lazily by Options.updateDigest. Threads racing here write equal bytes, so a duplicate
     * computation is harmless.
     */
    public volatile byte[] keyBytes;

    public Option(String key, T value, Encoder<T> encoder) {
        // The key alone decides equality and hash, so it must be non-empty.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.encoder = encoder;
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='" + key + '\''
                + '}';
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        // Value and encoder are ignored: two options with the same key are equal.
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
