/*
 * Glide resource encoder that also chooses an EncodeStrategy from the given Options.
 */
package app.glide.key;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> extends Encoder<Resource<T>> {

   EncodeStrategy transform(Options options);
}
