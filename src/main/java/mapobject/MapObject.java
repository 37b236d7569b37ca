package mapobject;

import com.google.android.gms.dynamic.IObjectWrapper;

/** A map object made by the map's remote factories: kind 0 a camera update, 1 a bitmap descriptor. */
public final class MapObject {
    public final IObjectWrapper wrapped;
    public final int kind;

    public MapObject(IObjectWrapper wrapped, int kind) {
        this.wrapped = wrapped;
        this.kind = kind;
    }
}
