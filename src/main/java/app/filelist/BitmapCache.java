/*
 * An LRU cache of bitmaps whose capacity is counted in bytes of pixel data rather than in entries.
 */
package app.filelist;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        return ((Bitmap) value).getByteCount();
    }
}
