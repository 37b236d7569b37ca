// Stand-in for libVLC's org.videolan.libvlc.util.VLCVideoLayout (libvlc-all 3.6.0): the view the
// player draws into; here a plain FrameLayout that draws nothing.
package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLCVideoLayout extends FrameLayout {
    public VLCVideoLayout(Context context) {
        super(context);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
