/*
 * Target base that always reports Integer.MIN_VALUE for both width and height and stores the
 * request it is given; every lifecycle and load callback here does nothing.
 */
package app.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import app.util.SizeUtil;

public abstract class BaseSizedTarget<T> implements Target<T> {
    public final int height;
    public Request request;
    public final int width;

    public BaseSizedTarget() {
        // The check runs on constants, so whether construction succeeds or throws
        // IllegalArgumentException depends only on SizeUtil.isValidSize accepting MIN_VALUE.
        if (SizeUtil.isValidSize(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            int originalWidth = Integer.MIN_VALUE;
            this.width = originalWidth;
            int originalHeight = Integer.MIN_VALUE;
            this.height = originalHeight;
            return;
        }
        throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + Integer.MIN_VALUE + " and height: " + Integer.MIN_VALUE);
    }

    @Override
    public final void getSize(SizeCallback cb) {
        // Answers synchronously on the caller's thread with the fixed size, so removeCallback has
        // nothing to cancel.
        cb.onSizeReady(this.width, this.height);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void removeCallback(SizeCallback cb) {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public final Request getRequest() {
        return this.request;
    }
}
