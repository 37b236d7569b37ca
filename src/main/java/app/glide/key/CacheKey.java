package app.glide.key;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Something that takes part in a cache key: it feeds its bytes to the key's digest.
 */
public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
