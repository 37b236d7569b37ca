/*
 * Converts a bitmap resource into JPEG bytes at quality 100, written to memory. The input resource
 * is recycled once compressed, and the bytes are wrapped as a new resource. Any alpha channel is
 * lost, since JPEG has none.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.engine.Resource;
import app.glide.key.Options;

public final class BitmapTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    public final int quality = 100;

    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        bitmap.compress(format, quality, bos);
        // The bytes are already in bos, so the input can be released; callers must not use the
        // passed resource afterwards.
        resource.recycle();
        return new BytesResource(bos.toByteArray());
    }
}
