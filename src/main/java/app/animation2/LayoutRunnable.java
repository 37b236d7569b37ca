/*
 * Deferred step that rebuilds the DraggableImageView's AnimationHost from the current params and
 * starts it at once, after recording whether the image is wider than the view. Unlike
 * AnimateRunnable, it makes no validity check and does no source-rectangle setup. It then calls
 * updateScale with false as its second argument.
 */
package app.animation2;

import kotlin.jvm.internal.Intrinsics;
import app.params.ParamsInfoHolder;

import com.chewei.hicam.R;
import com.draggable.library.core.photoview.PhotoView;

public final class LayoutRunnable implements Runnable {
    public final DraggableImageView owner;
    public final float scale;
    public final ParamsInfoHolder paramsInfo;
    public final boolean flag;

    @Override
    public final void run() {
        DraggableImageView owner = this.owner;
        float scale = this.scale;
        ParamsInfoHolder paramsInfo = this.paramsInfo;
        boolean flag = this.flag;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(paramsInfo, "$paramsInfo");
        // Uses the same ratio test as AnimateRunnable: the result is true only when scale exceeds
        // the view's width/height ratio.
        owner.wideScale = scale > (owner.widthHeightRatio = owner.getWidth() * 1.0f / owner.getHeight());
        DraggableParamsInfo draggableParamsInfo = paramsInfo.info;
        PhotoView photoView = (PhotoView) owner.findCachedViewById(R.id.mDraggableImageViewPhotoView);
        Intrinsics.checkNotNullExpressionValue(photoView, "mDraggableImageViewPhotoView");
        (owner.animationHost = new AnimationHost(draggableParamsInfo, photoView, owner.getWidth(), owner.getHeight(), owner.endCallback, owner.scaleCallback)).start();
        // The new host has already replaced any earlier one on the owner before updateScale runs.
        DraggableImageView.updateScale(owner, false, flag);
    }

    public LayoutRunnable(DraggableImageView owner, float scale, ParamsInfoHolder paramsInfo, boolean flag) {
        this.owner = owner;
        this.scale = scale;
        this.paramsInfo = paramsInfo;
        this.flag = flag;
    }
}
