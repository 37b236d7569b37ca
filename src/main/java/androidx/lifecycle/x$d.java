package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

/**
 * The initializer that InitializerEntry is built with: it makes a plain view model, whatever the extras.
 */
public final class x$d implements Function1<Object, Object> {
    public static final x$d h = new x$d();

    @Override
    public Object invoke(Object extras) {
        return new ViewModel() {
        };
    }
}
