/*
 * Abstract receiving side of the polyline interface that only fixes its descriptor string.
 */
package map.remote;

public abstract class PolylineDelegateStub extends BinderStub implements PolylineDelegate {
    public static final int POLYLINE_STUB_FLAGS = 0;

    protected PolylineDelegateStub() {
        super("com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }
}
