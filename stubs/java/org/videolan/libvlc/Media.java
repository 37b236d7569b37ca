// Stand-in for libVLC's org.videolan.libvlc.Media (libvlc-all 3.6.0): its native code doesn't
// load under Robolectric. It holds the location that MediaPlayer "opens".
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    final String location;

    public Media(LibVLC libVLC, String path) {
        this.location = path;
    }

    public Media(LibVLC libVLC, Uri uri) {
        this.location = uri.toString();
    }

    public void release() {
    }
}
