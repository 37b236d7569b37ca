/*
 * Pairs a ViewModel class with a creation function that InitializerFactory invokes with
 * CreationExtras. The constructor takes only the class and always stores the shared x$d.h instance
 * as the function.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.x$d;

import kotlin.jvm.functions.Function1;

public final class InitializerEntry<T extends ViewModel> {
    public final Class<T> viewModelClass;

    public final Function1<CreationExtras, T> factory;

    @SuppressWarnings("unchecked")
    public InitializerEntry(Class viewModelClass) {
        // Every entry shares this single instance, whatever class it is built for.
        x$d initializer = x$d.h;
        this.viewModelClass = viewModelClass;
        this.factory = (Function1<CreationExtras, T>) (Function1) initializer;
    }
}
