/*
 * Builds a cache key from a version string: the digest gets the string's UTF-8 bytes, and equals
 * and hashCode follow the string, so keys with the same version match.
 */
package s2;

import app.glide.key.CacheKey;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A cache key made of the app's version: a new version gives new keys. */
public final class AppVersionSignature implements CacheKey {
    /**
     * Must not be null, since updateDigest, equals and hashCode all dereference it.
     */
    public final String version;

    public AppVersionSignature(String version) {
        this.version = version;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(version.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppVersionSignature && version.equals(((AppVersionSignature) o).version);
    }

    @Override
    public int hashCode() {
        return version.hashCode();
    }
}
