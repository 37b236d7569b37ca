/*
 * Wraps any drawable as a Glide resource that has no recycle step and whose size is estimated at
 * four bytes per pixel.
 */
package app.image;

import android.graphics.drawable.Drawable;

public final class SimpleDrawableResource extends DrawableResource<Drawable> {
    public SimpleDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public final Class<Drawable> getResourceClass() {
        return (Class<Drawable>) this.drawable.getClass();
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final int getSize() {
        // For example, 10x10 gives 400; zero or negative products, e.g. width -1 with height 10
        // giving -40, are reported as 1.
        return Math.max(1, (this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight()) * 4);
    }
}
