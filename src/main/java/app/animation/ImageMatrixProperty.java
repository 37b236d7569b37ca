/*
 * Animatable property that reads and writes an ImageView's image matrix so an animator can drive
 * it with Matrix values.
 */
package app.animation;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public final class ImageMatrixProperty extends Property {
  public final Matrix matrix = new Matrix();

  public ImageMatrixProperty() {
    super(Matrix.class, "imageMatrixProperty");
  }

  @Override
  public final Object get(Object view) {
    // Copies into one shared Matrix and returns that same object, so each call overwrites what an
    // earlier caller received.
    this.matrix.set(((ImageView)view).getImageMatrix());
    return this.matrix;
  }

  @Override
  public final void set(Object view, Object value) {
    ImageView imageView = (ImageView)view;
    imageView.setImageMatrix((Matrix)value);
  }
}
