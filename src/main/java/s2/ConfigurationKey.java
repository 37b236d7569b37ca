/*
 * Combines a night-mode value with another Glide key, so cached resources differ by both. The disk
 * digest takes the inner key's bytes first, then the night mode; equals and hashCode use both
 * parts.
 */
package s2;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** A resource's cache key: the night-mode bits of the configuration with the app-version key. */
public final class ConfigurationKey implements Key {
    public final int nightMode;
    public final Key appVersion;

    public ConfigurationKey(int nightMode, Key appVersion) {
        this.nightMode = nightMode;
        this.appVersion = appVersion;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        appVersion.updateDiskCacheKey(messageDigest);
        // ByteBuffer is big-endian by default, so a nightMode of 0x20 adds the four bytes 00 00 00
        // 20.
        messageDigest.update(ByteBuffer.allocate(4).putInt(nightMode).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigurationKey && nightMode == ((ConfigurationKey) o).nightMode
                && appVersion.equals(((ConfigurationKey) o).appVersion);
    }

    @Override
    public int hashCode() {
        return 31 * appVersion.hashCode() + nightMode;
    }
}
