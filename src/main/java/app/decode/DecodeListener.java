package app.decode;

import android.graphics.ImageDecoder;
import android.util.Size;

import app.glide.key.Options;

/**
 * Asks the platform decoder for the requested size, unless the size given is SIZE_ORIGINAL.
 */
public final class DecodeListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int width;
    public final int height;
    public final Options options;

    public DecodeListener(int width, int height, Options options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        Size size = info.getSize();
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && (size.getWidth() != width || size.getHeight() != height)) {
            decoder.setTargetSize(width, height);
        }
    }
}
