/*
 * ImageView target that shows a loaded Bitmap with setImageBitmap; the null resource passed on a
 * start, failure or clear blanks the view.
 */
package app.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapImageViewTarget extends ImageViewTarget<Bitmap> {
    public BitmapImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public final void setResource(Bitmap resource) {
        ((ImageView) this.view).setImageBitmap(resource);
    }
}
