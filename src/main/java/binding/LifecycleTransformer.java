package binding;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/** Ends the upstream when the given observable (a lifecycle event) emits. */
public class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

    public final Observable<?> observable;

    public LifecycleTransformer(Observable<?> observable) {
        this.observable = observable;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(observable);
    }
}
