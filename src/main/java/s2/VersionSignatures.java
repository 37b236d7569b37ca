package s2;

import app.glide.key.CacheKey;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** Glide's app-version keys, one per package, shared by all loads. */
public final class VersionSignatures {
    public static final ConcurrentMap<String, CacheKey> keysByPackage = new ConcurrentHashMap<>();
}
