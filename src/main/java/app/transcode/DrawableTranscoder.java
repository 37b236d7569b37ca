/*
 * Turns a drawable resource into bytes by dispatching on its runtime type. Bitmap drawables are
 * rewrapped with the bitmap pool and passed to the bitmap transcoder. GIF drawables go to the GIF
 * transcoder unchanged, and any other drawable yields null.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.glide.key.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class DrawableTranscoder implements ResourceTranscoder<Drawable, byte[]> {

    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder, ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {

        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    public final Resource<byte[]> transcode(Resource<Drawable> resource, Options options) {

        Drawable drawable = resource.get();

        if (drawable instanceof BitmapDrawable) {
            // The bitmap is rewrapped in a new pool-backed resource so the bitmap transcoder can
            // recycle that wrapper; the original drawable resource is not recycled here.
            Resource newResource = BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool);

            return bitmapTranscoder.transcode(newResource, options);
        }

        if (drawable instanceof GifDrawable) {
            // Generic types cannot be cast directly, so the cast goes through the raw type and is
            // unchecked; the instanceof test above is what makes its content a GifDrawable.
            return gifTranscoder.transcode((Resource<GifDrawable>) (Resource) resource, options);
        }

        // Any other drawable type, such as a colour drawable, gives null, so callers must handle a
        // null result.
        return null;
    }
}
