/*
 * Abstract receiving side of the factory interface; all it does is fix the descriptor string that
 * BinderStub registers and checks.
 */
package map.remote;

public abstract class BitmapDescriptorFactoryStub
        extends BinderStub
        implements BitmapDescriptorFactoryDelegate {
    public static final int FACTORY_STUB_FLAGS = 0;

    protected BitmapDescriptorFactoryStub() {
        super("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }
}
