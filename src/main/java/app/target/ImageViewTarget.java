/*
 * Base target that routes load events to an ImageView. On start, failure and clear, it blanks the
 * resource and shows the given drawable, while a ready resource goes to the subclass's
 * setResource. An Animatable resource is remembered and started, then follows onStart and onStop.
 */
package app.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> {
    public Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // Clearing also drops any pending size callbacks before the animation is stopped.
        this.sizeDeterminer.clearCallbacksAndListener();
        Animatable animatable2 = this.animatable;
        if (animatable2 != null) {
            animatable2.stop();
        }
        // The resource is nulled first, which also forgets the animatable, so the placeholder set
        // next is what stays in the view.
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        setResourceInternal(null);
        setDrawable(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    @Override
    public final void onResourceReady(Object resource) {
        // The cast is unchecked, so a resource of the wrong type fails only when a subclass's
        // setResource receives it.
        setResourceInternal((Z) resource);
    }

    @Override
    public final void onStart() {
        Animatable animatable2 = this.animatable;
        if (animatable2 != null) {
            animatable2.start();
        }
    }

    @Override
    public final void onStop() {
        Animatable animatable2 = this.animatable;
        if (animatable2 != null) {
            animatable2.stop();
        }
    }

    public final void setDrawable(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    public abstract void setResource(Z resource);

    public final void setResourceInternal(Z resource) {
        setResource(resource);
        // setResource has already put the resource into the view before an animated one is started
        // here.
        if (resource instanceof Animatable) {
            Animatable animatable2 = (Animatable) resource;
            this.animatable = animatable2;
            animatable2.start();
            return;
        }
        this.animatable = null;
    }
}
