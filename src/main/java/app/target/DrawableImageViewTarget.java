/*
 * ImageView target that shows a loaded Drawable with setImageDrawable; if that drawable is
 * Animatable, the base class starts it.
 */
package app.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class DrawableImageViewTarget extends ImageViewTarget<Drawable> {
    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public final void setResource(Drawable resource) {
        ((ImageView) this.view).setImageDrawable(resource);
    }
}
