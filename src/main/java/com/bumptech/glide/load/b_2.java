/*
 * Reads image orientation through a rewindable file descriptor, opening a fresh pooled stream on
 * each call so every parser starts from the file's beginning.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import pool.ArrayPool;

import stream.RecyclableInputStream;

import java.io.FileInputStream;
import java.io.IOException;

public final class b_2 implements ImageHeaderParserUtils.OrientationReader {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public b_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }

    // Reads the orientation from the rewound file descriptor, rewinding it again afterwards.
    public final int a(ImageHeaderParser parser) throws IOException {
        RecyclableInputStream is = null;
        try {
            is = new RecyclableInputStream(new FileInputStream(a.rewindAndGet().getFileDescriptor()), b);
            // The same pool buffers the stream and is passed to the parser for its own byte
            // arrays.
            return parser.getOrientation(is, b);
        } finally {
            if (is != null) {
                is.release();
            }
            a.rewindAndGet();
        }
    }
}
