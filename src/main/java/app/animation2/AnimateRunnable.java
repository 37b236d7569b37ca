/*
 * Deferred step, posted by ScaleChangeCallback, that prepares a DraggableImageView's entry
 * animation once the view reports its size. It first records whether the image's width-to-height
 * ratio is wider than the view's. If there is no usable source rectangle, it resets the params and
 * applies them. Otherwise it builds a fresh AnimationHost that starts at the source view's
 * rectangle. In both cases other than the early return, it then hands off to
 * DraggableImageView.updateScale.
 */
package app.animation2;

import kotlin.jvm.internal.Intrinsics;
import app.params.ParamsInfoHolder;

import com.chewei.hicam.R;
import com.draggable.library.core.photoview.PhotoView;

public final class AnimateRunnable implements Runnable {
    public final DraggableImageView owner;
    public final float scale;
    public final ParamsInfoHolder paramsInfo;
    public final boolean flag;
    public final boolean animate;

    @Override
    public final void run() {
        DraggableImageView owner = this.owner;
        float scale = this.scale;
        ParamsInfoHolder paramsInfo = this.paramsInfo;
        boolean flag = this.flag;
        boolean animate = this.animate;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(paramsInfo, "$paramsInfo");
        // Compares the image ratio with the view's own width/height ratio: scale 2.0 in a
        // 1080x1920 view (0.5625) sets wideScale true, while a zero height gives Infinity or NaN
        // and so false.
        owner.wideScale = scale > (owner.widthHeightRatio = owner.getWidth() * 1.0f / owner.getHeight());
        // Without a valid source rectangle, or when flag is set and the image is not wider than
        // the view, an all-default DraggableParamsInfo replaces the params, is applied directly,
        // and the method stops here.
        if (!paramsInfo.info.isValid() || (flag && !owner.wideScale)) {
            paramsInfo.info = new DraggableParamsInfo(0, 0, 0, 0, 0.0f, 31, null);
            owner.applyParams(paramsInfo);
            return;
        }
        DraggableParamsInfo draggableParamsInfo = paramsInfo.info;
        PhotoView photoView = (PhotoView) owner.findCachedViewById(R.id.mDraggableImageViewPhotoView);
        Intrinsics.checkNotNullExpressionValue(photoView, "mDraggableImageViewPhotoView");
        AnimationHost animationHost = new AnimationHost(draggableParamsInfo, photoView, owner.getWidth(), owner.getHeight(), owner.endCallback, owner.scaleCallback);
        owner.animationHost = animationHost;
        if (animationHost.paramsInfo.isValid()) {
            // Start from the source view's location, scaled to the full width
            DraggableParamsInfo info = animationHost.paramsInfo;
            animationHost.startHeight = info.viewHeight;
            animationHost.startWidth = info.viewWidth;
            animationHost.startLeft = info.viewLeft;
            animationHost.startTop = info.viewTop;
            // The target height fits the full view width at the image ratio, capped at the view
            // height; for width 1080 and ratio 2.0 it is 540, and offset (1920 - 540) / 2 = 690
            // centres it vertically.
            float targetHeight = animationHost.targetHeight = animationHost.width / info.scaledViewWhRadio;
            float height = animationHost.height;
            if (targetHeight > height) {
                animationHost.targetHeight = height;
            }
            animationHost.offset = (height - animationHost.targetHeight) / 2;
        }
        // This path passes true as the second updateScale argument, whereas LayoutRunnable passes
        // false.
        DraggableImageView.updateScale(owner, true, animate);
    }

    public AnimateRunnable(DraggableImageView owner, float scale, ParamsInfoHolder paramsInfo, boolean flag, boolean animate) {
        this.owner = owner;
        this.scale = scale;
        this.paramsInfo = paramsInfo;
        this.flag = flag;
        this.animate = animate;
    }
}
