package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.d0_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds view models only from CreationExtras; the single-argument create always throws.
 */
public final class InitializerFactory
        implements d0_2.b_2 {
    public final InitializerEntry initializers[];

    public InitializerFactory(InitializerEntry<?>... initializerArray) {
        Intrinsics.checkNotNullParameter(initializerArray, "initializers");
        this.initializers = initializerArray;
    }

    @Override
    public final ViewModel a(Class modelClass) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public final <T extends ViewModel> T b(Class<T> modelClass, CreationExtras mutableCreationExtras) {
        Object created;
        InitializerEntry entry;
        ViewModel itemView = null;
        InitializerEntry entries[] = initializers;
        int i = entries.length;
        // The loop never breaks, so every matching entry is invoked and the last match decides. If
        // that one returns something other than ViewModel, the result is null even when an earlier
        // match succeeded.
        for (int j = 0; j < i; j++) {
            entry = entries[j];
            if (Intrinsics.areEqual(entry.viewModelClass, modelClass)) {
                created = entry.factory.invoke(mutableCreationExtras);
                if (created instanceof ViewModel) {
                    itemView = (ViewModel) created;
                } else {
                    itemView = null;
                }
            }
        }
        // Reached when no entry matched or the last match produced no ViewModel.
        if (itemView == null) {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("No initializer set for given class ");
            stringbuilder.append(modelClass.getName());
            throw new IllegalArgumentException(stringbuilder.toString());
        }
        return (T) (itemView);
    }
}
