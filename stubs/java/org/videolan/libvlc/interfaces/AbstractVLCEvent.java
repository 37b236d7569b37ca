// Stand-in for libVLC's org.videolan.libvlc.interfaces.AbstractVLCEvent (libvlc-all 3.6.0): its
// native code doesn't load under Robolectric. Only the members the app calls.
package org.videolan.libvlc.interfaces;

public abstract class AbstractVLCEvent {
    public final int type;

    protected AbstractVLCEvent(int type) {
        this.type = type;
    }

    public interface Listener<T extends AbstractVLCEvent> {
        void onEvent(T event);
    }
}
