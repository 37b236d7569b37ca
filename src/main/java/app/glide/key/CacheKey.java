package app.glide.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Glide's cache key under the name these pieces use: it feeds its bytes to the key's digest.
 */
public interface CacheKey extends Key {
    void updateDigest(MessageDigest messageDigest);

    @Override
    default void updateDiskCacheKey(MessageDigest messageDigest) {
        updateDigest(messageDigest);
    }
}
