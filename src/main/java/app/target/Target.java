/*
 * Contract for an object that receives an image load. It reports its size through a callback,
 * holds its request, and is told when loading starts, fails, completes or is cleared, in addition
 * to the lifecycle events.
 */
package app.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

import com.bumptech.glide.manager.LifecycleListener;

public interface Target<R> extends LifecycleListener {
    public void getSize(SizeCallback sizeCallback);

    public Request getRequest();

    public void onLoadCleared(Drawable placeholder);

    public void onLoadFailed(Drawable errorDrawable);

    public void onLoadStarted(Drawable placeholder);

    public void onResourceReady(Object resource);

    public void removeCallback(SizeCallback cb);

    public void setRequest(Request request);
}
