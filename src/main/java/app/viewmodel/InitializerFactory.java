package app.viewmodel;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.d0_2;

import k1.a_2;

/**
 * Builds view models only from CreationExtras; the single-argument create always throws.
 */
public final class InitializerFactory
        implements d0_2.b_2 {
    public final InitializerEntry initializers[];

    public InitializerFactory(InitializerEntry<?>... initializerArray) {
        a_2.j(initializerArray, "initializers");
        this.initializers = initializerArray;
    }

    @Override
    public final c0_2 a(Class modelClass) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public final <T extends c0_2> T b(Class<T> modelClass, CreationExtras mutableCreationExtras) {
        Object created;
        InitializerEntry entry;
        c0_2 itemView = null;
        InitializerEntry entries[] = initializers;
        int i = entries.length;
        // The loop never breaks, so every matching entry is invoked and the last match decides. If
        // that one returns something other than c0_2, the result is null even when an earlier
        // match succeeded.
        for (int j = 0; j < i; j++) {
            entry = entries[j];
            if (a_2.e(entry.viewModelClass, modelClass)) {
                created = entry.factory.invoke(mutableCreationExtras);
                if (created instanceof c0_2) {
                    itemView = (c0_2) created;
                } else {
                    itemView = null;
                }
            }
        }
        // Reached when no entry matched or the last match produced no c0_2.
        if (itemView == null) {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("No initializer set for given class ");
            stringbuilder.append(modelClass.getName());
            throw new IllegalArgumentException(stringbuilder.toString());
        }
        return (T) (itemView);
    }
}
