// Stand-in for libVLC's org.videolan.libvlc.LibVLC (libvlc-all 3.6.0): its native code doesn't
// load under Robolectric. Only the members the app calls.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    final Context context;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
    }

    public void release() {
    }
}
