package app.viewmodel;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.x$d;

import pb.l_2;

public final class InitializerEntry<T extends c0_2> {
    public final Class<T> viewModelClass;

    public final l_2<CreationExtras, T> factory;

    @SuppressWarnings("unchecked")
    public InitializerEntry(Class viewModelClass) {
        x$d initializer = x$d.h;
        this.viewModelClass = viewModelClass;
        this.factory = (l_2<CreationExtras, T>) (l_2) initializer;
    }
}
