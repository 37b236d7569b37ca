package app.glide.key;

import a2.y_2;

public interface Transformation<T> extends Processor<y_2<T>> {

   /**
    * Receives the request's Options and returns the Strategy to apply.
    */
   Strategy transform(Options options);
}
