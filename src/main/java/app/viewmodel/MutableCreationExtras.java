/*
 * Mutable CreationExtras that starts as a copy of existing extras. Both constructors copy the
 * given extras' map entries into this object's own map. The no-arg form starts from the entries of
 * CreationExtras.Empty.INSTANCE.
 */
package app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class MutableCreationExtras  extends CreationExtras {
    public MutableCreationExtras() {
        CreationExtras initialExtras = CreationExtras.Empty.INSTANCE;
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        this.map.putAll(initialExtras.map);
    }

    public MutableCreationExtras(CreationExtras creationExtras) {
        // Throws for a null argument before any entries are copied.
        Intrinsics.checkNotNullParameter(creationExtras, "initialExtras");
        this.map.putAll(creationExtras.map);
    }
}
