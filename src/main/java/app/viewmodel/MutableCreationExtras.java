package app.viewmodel;

import k1.a_2;

/**
 * Both constructors copy the initial entries into this map; the no-arg form starts from
 * Empty.INSTANCE.
 */
public final class MutableCreationExtras  extends CreationExtras {
    public MutableCreationExtras() {
        CreationExtras initialExtras = CreationExtras.Empty.INSTANCE;
        a_2.j(initialExtras, "initialExtras");
        this.map.putAll(initialExtras.map);
    }

    public MutableCreationExtras(CreationExtras creationExtras) {
        a_2.j(creationExtras, "initialExtras");
        this.map.putAll(creationExtras.map);
    }
}
