/*
 * Deprecated Target base with empty lifecycle and load hooks that only stores and returns its
 * request; subclasses still supply getSize, removeCallback, onLoadFailed and onResourceReady.
 */
package app.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

@Deprecated
public abstract class BaseTarget<Z> implements Target<Z> {
    public Request request;

    @Override
    public final void onDestroy() {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return this.request;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
