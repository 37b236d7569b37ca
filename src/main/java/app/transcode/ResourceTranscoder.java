/*
 * Contract for turning a resource of type Z into a resource of type R, with Options passed along
 * to each conversion.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;
import app.glide.key.Options;

public interface ResourceTranscoder<Z, R> {

    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
