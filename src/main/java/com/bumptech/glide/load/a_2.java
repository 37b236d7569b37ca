/*
 * Reads an image type from a file descriptor that a ParcelFileDescriptorRewinder can rewind, for
 * use by ImageHeaderParserUtils when it tries parsers one by one.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import pool.ArrayPool;

import stream.RecyclableInputStream;

import java.io.FileInputStream;
import java.io.IOException;

public final class a_2 implements ImageHeaderParserUtils.b_2 {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public a_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }

    // Reads the image type from the rewound file descriptor, rewinding it again afterwards.
    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        RecyclableInputStream is = null;
        try {
            is = new RecyclableInputStream(new FileInputStream(a.rewindAndGet().getFileDescriptor()), b);
            return parser.getType(is);
        } finally {
            if (is != null) {
                is.release();
            }
            // Rewinding in finally, even after a failure, leaves the descriptor at its start for
            // the next parser or a later reader.
            a.rewindAndGet();
        }
    }
}
