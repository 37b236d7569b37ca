package androidx.lifecycle;

import app.viewmodel.CreationExtras;

/**
 * View-model provider types.
 */
public final class d0_2 {
    /**
     * Creates view models, by class alone (a) or by class and extras (b).
     */
    public interface b_2 {
        ViewModel a(Class modelClass);

        <T extends ViewModel> T b(Class<T> modelClass, CreationExtras extras);
    }
}
