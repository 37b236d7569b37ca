/*
 * Animation callbacks for a DraggableImageView. Before the animation runs, the photo is shown
 * center-cropped. At its end, for an image wider than the view, the photo switches to fit-center
 * and the host is reset to fill the view from the origin. Completion is then reported through
 * onScaleFinished.
 */
package app.animation2;

import android.widget.ImageView;

import com.chewei.hicam.R;
import com.draggable.library.core.photoview.PhotoView;

public final class ScaleResetCallback implements AnimationHost.AnimationCallbacks {
    public final String flag;
    public final DraggableImageView tag;
    public final boolean animate;

    @Override
    public final void onEnd() {
        if (this.tag.wideScale) {
            ((PhotoView) this.tag.findCachedViewById(R.id.mDraggableImageViewPhotoView)).setScaleType(ImageView.ScaleType.FIT_CENTER);
            AnimationHost animationHost = this.tag.animationHost;
            if (animationHost != null) {
                // Setting the start size to the full view and all offsets to zero before
                // applyLayout places the photo over the whole view.
                animationHost.startWidth = animationHost.width;
                animationHost.startHeight = animationHost.height;
                animationHost.startLeft = 0.0f;
                animationHost.startTop = 0.0f;
                animationHost.offset = 0.0f;
                animationHost.applyLayout();
            }
        }
        this.tag.onScaleFinished(this.flag, this.animate);
    }

    /**
     * The String and the boolean are stored as flag and animate and are passed unchanged to
     * onScaleFinished.
     */
    public ScaleResetCallback(DraggableImageView draggableImageView, String str, boolean flag) {
        this.tag = draggableImageView;
        this.flag = str;
        this.animate = flag;
    }

    @Override
    public final void onPreview() {
        ((PhotoView) this.tag.findCachedViewById(R.id.mDraggableImageViewPhotoView)).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
