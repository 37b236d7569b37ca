/*
 * Holds one MediaCodec so it can be reached through a wrapper.
 */
package app.media;

import android.media.MediaCodec;

public final class CodecWrapper
{
    public final MediaCodec codec;

    public CodecWrapper(final MediaCodec codec) {
        this.codec = codec;
    }
}
