// Stand-in for DraggableImageViewer's com.draggable.library.core.photoview.PhotoView (not served):
// the photo screens' image view; here a plain ImageView that fits the image, without pinch zoom.
package com.draggable.library.core.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
