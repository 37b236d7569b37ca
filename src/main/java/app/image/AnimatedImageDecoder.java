/*
 * Plugs Glide decoders into Android's ImageDecoder to turn animated WebP data into
 * AnimatedImageDrawable resources, and animated AVIF data as well on API 31 and above. The stream
 * decoder and the buffer decoder each check the header type with the shared parser list. Each then
 * builds an ImageDecoder.Source and hands it to the outer decode method. That method wraps the
 * result in an AnimatedImageResource, or fails with an IOException when the decoded drawable is
 * not animated.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class AnimatedImageDecoder {
    /**
     * Parsers that ImageHeaderParserUtils consults to detect the image type; the pool is passed
     * only to the stream header check.
     */
    public final List<ImageHeaderParser> parsers;
    public final ArrayPool pool;

    public static final class StreamAnimatedDecoder implements ResourceDecoder {
        public final AnimatedImageDecoder decoder;

        public StreamAnimatedDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public final boolean handles(Object data, Options options) throws IOException {
            InputStream inputStream = (InputStream) data;
            AnimatedImageDecoder decoder = this.decoder;
            ImageHeaderParser.ImageType imageType = ImageHeaderParserUtils.getType(decoder.parsers, inputStream, decoder.pool);
            // Any other type, including a static WebP or AVIF below API 31, returns false so that
            // Glide can pick another decoder for the data.
            return imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP || (Build.VERSION.SDK_INT >= 31 && imageType == ImageHeaderParser.ImageType.ANIMATED_AVIF);
        }

        @Override
        public final Resource decode(Object data, int width, int height, Options options) throws IOException {
            // The whole stream goes through ByteBufferUtil.fromStream before a Source is created,
            // so decoding starts only after the input has been read.
            ImageDecoder.Source source = ImageDecoder.createSource(ByteBufferUtil.fromStream((InputStream) data));
            return this.decoder.decode(source, width, height, options);
        }
    }

    public static final class ByteBufferAnimatedDecoder implements ResourceDecoder {
        public final AnimatedImageDecoder decoder;

        public ByteBufferAnimatedDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public final boolean handles(Object data, Options options) throws IOException {
            ByteBuffer byteBuffer = (ByteBuffer) data;
            ImageHeaderParser.ImageType imageType = ImageHeaderParserUtils.getType(this.decoder.parsers, byteBuffer);
            return imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP || (Build.VERSION.SDK_INT >= 31 && imageType == ImageHeaderParser.ImageType.ANIMATED_AVIF);
        }

        @Override
        public final Resource decode(Object data, int width, int height, Options options) throws IOException {
            // The buffer is handed to ImageDecoder as is, so it must still hold the whole encoded
            // image when decoding runs.
            ImageDecoder.Source source = ImageDecoder.createSource((ByteBuffer) data);
            return this.decoder.decode(source, width, height, options);
        }
    }

    public static final class AnimatedImageResource implements Resource {
        public final AnimatedImageDrawable drawable;

        public AnimatedImageResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public final Class<Drawable> getResourceClass() {
            // Reports the general Drawable class rather than AnimatedImageDrawable, so callers see
            // it as a plain drawable resource.
            return Drawable.class;
        }

        @Override
        public final Object get() {
            return this.drawable;
        }

        @Override
        public final int getSize() {
            int intrinsicWidth = this.drawable.getIntrinsicWidth();
            // Estimates memory at four bytes per pixel, doubled; for example, a 100x50 image gives
            // 100*50*4*2 = 40000 bytes.
            return (intrinsicWidth * this.drawable.getIntrinsicHeight() * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888)) * 2;
        }

        @Override
        public final void recycle() {
            // Recycling stops the animation and drops its callbacks so the drawable no longer
            // triggers redraws; the drawable object itself is left as it is.
            this.drawable.stop();
            this.drawable.clearAnimationCallbacks();
        }
    }

    public AnimatedImageDecoder(List<ImageHeaderParser> list, ArrayPool bitmapPool) {
        this.parsers = list;
        this.pool = bitmapPool;
    }

    public final Resource<Drawable> decode(ImageDecoder.Source source, int i, int i2, Options options) throws IOException {
        // The header listener applies the requested width, height and Glide options to the decode
        // before any pixels are produced.
        Drawable drawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(i, i2, options));
        // ImageDecoder may return a non-animated drawable even after the header check; that case
        // is turned into an IOException so Glide treats it as a failed decode.
        if (drawable instanceof AnimatedImageDrawable) {
            return new AnimatedImageResource((AnimatedImageDrawable) drawable);
        }
        StringBuilder stringBuilder = new StringBuilder("Received unexpected drawable type for animated image, failing: ");
        stringBuilder.append(drawable);
        throw new IOException(stringBuilder.toString());
    }
}
