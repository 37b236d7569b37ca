/*
 * Supplies a view's laid-out size to size callbacks. If the view already has a positive width and
 * height, the callback is answered at once. Otherwise it waits in SizeDeterminer, which listens
 * for pre-draw and answers every waiting callback when the size appears.
 */
package app.target;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A target that shows its resource in a view; the size is the view's laid-out size.
 */
public abstract class ViewTarget<T extends View, Z> extends BaseTarget<Z> {
    public final T view;
    public final SizeDeterminer sizeDeterminer;

    public ViewTarget(T view) {
        this.view = view;
        this.sizeDeterminer = new SizeDeterminer(view);
    }

    @Override
    public void getSize(SizeCallback cb) {
        sizeDeterminer.getSize(cb);
    }

    @Override
    public void removeCallback(SizeCallback cb) {
        sizeDeterminer.callbacks.remove(cb);
    }

    /**
     * Waits for the view's first layout, then tells each waiting callback the size.
     */
    public static final class SizeDeterminer implements ViewTreeObserver.OnPreDrawListener {
        public final View view;
        public final List<SizeCallback> callbacks = new ArrayList<>();

        public SizeDeterminer(View view) {
            this.view = view;
        }

        public void getSize(SizeCallback cb) {
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                cb.onSizeReady(view.getWidth(), view.getHeight());
                return;
            }
            // Registering only for the first waiter keeps one listener however many callbacks
            // queue up.
            if (callbacks.isEmpty()) {
                view.getViewTreeObserver().addOnPreDrawListener(this);
            }
            callbacks.add(cb);
        }

        @Override
        public boolean onPreDraw() {
            // A width of 0 with a height of 480 still counts as not laid out, so waiting
            // continues.
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                // Iterates a copy so that a callback may remove itself or others without breaking
                // the loop.
                for (SizeCallback cb : new ArrayList<>(callbacks)) {
                    cb.onSizeReady(view.getWidth(), view.getHeight());
                }
                clearCallbacksAndListener();
            }
            // Returning true lets the frame draw.
            return true;
        }

        public void clearCallbacksAndListener() {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            callbacks.clear();
        }
    }
}
