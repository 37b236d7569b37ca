/*
 * Click listener that forwards every click on the photo to the owning DraggableImageView's
 * onPhotoClick and ignores the clicked view.
 */
package app.animation2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoClickListener implements View.OnClickListener {
    public final DraggableImageView imageView;

    public PhotoClickListener(DraggableImageView draggableImageView) {
        this.imageView = draggableImageView;
    }

    @Override
    public final void onClick(View view) {
        DraggableImageView draggableImageView = this.imageView;
        Intrinsics.checkNotNullParameter(draggableImageView, "this$0");
        draggableImageView.onPhotoClick();
    }
}
