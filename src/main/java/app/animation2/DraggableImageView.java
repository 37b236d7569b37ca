package app.animation2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.chewei.hicam.R;
import com.draggable.library.core.photoview.PhotoView;

import app.params.ParamsInfoHolder;

/**
 * A photo that zooms out of its thumbnail's place (AnimateRunnable, LayoutRunnable) to the whole
 * view, then shows the full image (onScaleFinished); a tap on it ends the viewing (endCallback).
 */
public class DraggableImageView extends FrameLayout {
    public boolean wideScale;
    public float widthHeightRatio;
    public AnimationHost animationHost;
    public AnimationHost.EndCallback endCallback;
    public AnimationHost.AnimationCallbacks scaleCallback;
    public ParamsInfoHolder params;

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        PhotoView photoView = new PhotoView(context);
        photoView.setId(R.id.mDraggableImageViewPhotoView);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        photoView.setOnClickListener(new PhotoClickListener(this));
    }

    public final View findCachedViewById(int id) {
        return findViewById(id);
    }

    /** Without a usable thumbnail place the photo simply fills the view. */
    public final void applyParams(ParamsInfoHolder paramsInfo) {
        params = paramsInfo;
        animationHost = null;
        findViewById(R.id.mDraggableImageViewPhotoView).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void updateScale(DraggableImageView view, boolean enter, boolean animate) {
        AnimationHost host = view.animationHost;
        if (host == null) return;
        if (enter && animate) {
            host.start();
        } else {
            host.applyLayout();
        }
    }

    public final void onPhotoClick() {
        if (endCallback != null) endCallback.onEnd();
    }

    /** url is the full image, shown once the photo has its final size. */
    public final void onScaleFinished(String url, boolean animate) {
        if (url != null && !url.isEmpty()) {
            Glide.with(getContext()).load(url).into((PhotoView) findViewById(R.id.mDraggableImageViewPhotoView));
        }
    }
}
