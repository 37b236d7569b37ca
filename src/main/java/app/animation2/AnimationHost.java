/*
 * Keeps one photo's geometry in plain fields: applyLayout and the animator's MorphUpdateListener
 * write left, top, morphWidth, morphHeight and alpha, and place pushes them onto the PhotoView.
 * The listener works on this host, while callbacks receive onPreview before the animator starts
 * and go on to AnimatorCallbackAdapter with the host. The fields are public and set from outside,
 * so startLeft, startTop, startWidth, startHeight and offset must be filled before start or
 * applyLayout.
 */
package app.animation2;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draggable.library.core.photoview.PhotoView;

/**
 * Moves and sizes a DraggableImageView's photo between the thumbnail's place (params) and the
 * whole view (width x height): start() grows it from the start frame to the target with the
 * background fading in; applyLayout() shows the start frame at once.
 */
public final class AnimationHost {
    public interface EndCallback {
        void onEnd();
    }

    public interface AnimationCallbacks {
        default void onStart() {
        }

        void onEnd();

        void onPreview();
    }

    public final DraggableParamsInfo paramsInfo;
    /**
     * Both fields hold the same object passed to the constructor.
     */
    public final DraggableParamsInfo params;
    public final PhotoView photoView;
    public final EndCallback endCallback;
    public final AnimationCallbacks callbacks;
    public int width;
    public int height;
    public float startLeft;
    public float startTop;
    public float startWidth;
    public float startHeight;
    public float targetHeight;
    public float offset;
    public float left;
    public float top;
    public float morphWidth;
    public float morphHeight;
    public int alpha = 255;
    public boolean isAnimating;
    public boolean animating;

    public AnimationHost(DraggableParamsInfo paramsInfo, PhotoView photoView, int width, int height,
                         EndCallback endCallback, AnimationCallbacks callbacks) {
        this.paramsInfo = paramsInfo;
        this.params = paramsInfo;
        this.photoView = photoView;
        this.width = width;
        this.height = height;
        // The end height defaults to the full view height.
        this.targetHeight = height;
        this.endCallback = endCallback;
        this.callbacks = callbacks;
    }

    public final void start() {
        if (callbacks != null) callbacks.onPreview();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        // Each quantity is passed as a start and a change, so start plus change gives left 0, top
        // offset, width the view width, height targetHeight and alpha 255. For example, startLeft
        // 40 with change -40 ends at 0.
        animator.addUpdateListener(new MorphUpdateListener(this, startLeft, -startLeft, startTop, offset - startTop,
                startWidth, width - startWidth, startHeight, targetHeight - startHeight, 0, 255));
        animator.addListener(new AnimatorCallbackAdapter(this, callbacks));
        animator.start();
    }

    public final void applyLayout() {
        // Jumps straight to the start frame with no animation; alpha keeps its last value, 255
        // unless an animation changed it.
        left = startLeft;
        top = startTop + offset;
        morphWidth = startWidth;
        morphHeight = startHeight;
        refreshMorph();
    }

    public final void refreshMorph() {
        place(left, top, (int) morphWidth, (int) morphHeight);
    }

    public final void invalidateLayout() {
        // Uses the current position with the full width and height, not the morph size.
        place(left, top, width, height);
    }

    private void place(float x, float y, int w, int h) {
        ViewGroup.LayoutParams lp = photoView.getLayoutParams();
        // A view not yet laid out gets new FrameLayout params; otherwise its own params are
        // resized and set again.
        if (lp == null) lp = new FrameLayout.LayoutParams(w, h);
        lp.width = w;
        lp.height = h;
        photoView.setLayoutParams(lp);
        photoView.setTranslationX(x);
        photoView.setTranslationY(y);
        // Alpha fades the parent's background, not the photo, and only when the parent is a
        // ViewGroup with a background.
        if (photoView.getParent() instanceof ViewGroup && ((ViewGroup) photoView.getParent()).getBackground() != null) {
            ((ViewGroup) photoView.getParent()).getBackground().setAlpha(alpha);
        }
    }
}
