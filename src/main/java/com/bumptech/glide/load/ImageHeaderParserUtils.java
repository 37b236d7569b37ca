/*
 * Asks each ImageHeaderParser in list order for an image's type or orientation and returns the
 * first answer other than UNKNOWN or -1. It falls back to that value when no parser knows the
 * answer or the list is empty. The stream methods mark the stream once and reset it after every
 * parser, wrapping streams without mark support in a RecyclableInputStream backed by the pool; the
 * buffer method rewinds instead. The reader methods hand each parser to an a_2 or b_2 object,
 * which reopens its file descriptor for every parser.
 */
package com.bumptech.glide.load;

import pool.ArrayPool;

import stream.RecyclableInputStream;

import util.ByteBufferUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

    public interface b_2 {
    }

    public interface OrientationReader {
    }

    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        // mark and reset below need mark support, so a stream lacking it is wrapped in a buffering
        // RecyclableInputStream that borrows arrays from the pool.
        InputStream wrapped = !is.markSupported() ? new RecyclableInputStream(is, byteArrayPool) : is;
        // Allow up to 5 MB to be read before the stream is reset for the next parser.
        wrapped.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation;
            try {
                orientation = parser.getOrientation(wrapped, byteArrayPool);
            } finally {
                wrapped.reset();
            }
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream forReading = is;
        if (!is.markSupported()) {
            forReading = new RecyclableInputStream(is, byteArrayPool);
        }
        // Allow up to 5 MB to be read before the stream is reset for the next parser.
        forReading.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = parser.getType(forReading);
            } finally {
                forReading.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> parsers, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = parser.getType(byteBuffer);
            } finally {
                // rewind sets the position back to zero after each parser, whether the parser
                // returned or threw.
                byteBuffer.rewind();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static int b(List<ImageHeaderParser> parsers, OrientationReader orientationReader) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            // The reader must be the b_2 class; any other OrientationReader fails this cast with
            // ClassCastException.
            int orientation = ((com.bumptech.glide.load.b_2) orientationReader).a(parser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers, b_2 typeReader) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            // The same rule holds here: the type reader must be an a_2 instance.
            ImageHeaderParser.ImageType type = ((a_2) typeReader).a(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
