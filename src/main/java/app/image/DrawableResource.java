/*
 * Base Glide resource around a required, non-null drawable. get hands out a fresh drawable from
 * the constant state when there is one, so callers do not share one mutable instance, and prepare
 * warms up the bitmap before drawing.
 */
package app.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable {
    public final T drawable;

    public DrawableResource(T t) {
        Objects.requireNonNull(t, "Argument must not be null");
        this.drawable = t;
    }

    @Override
    public final Object get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // Without a constant state, every caller receives the same drawable instance.
        return constantState == null ? this.drawable : constantState.newDrawable();
    }

    @Override
    public void prepare() {
        T t = this.drawable;
        // Drawables that are neither bitmaps nor GIFs get no preparation.
        if (t instanceof BitmapDrawable) {
            ((BitmapDrawable) t).getBitmap().prepareToDraw();
        } else if (t instanceof GifDrawable) {
            ((GifDrawable) t).getFirstFrame().prepareToDraw();
        }
    }
}
