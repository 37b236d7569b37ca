/*
 * Wraps a source Observable so that each subscriber sees only the events the predicate accepts.
 */
package observable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Predicate;

/** The lifecycle events of a source that pass the filter. */
public class LifecycleObservable<E> extends Observable<E> {

    public final Observable<E> source;

    public final Predicate<E> filter;

    public LifecycleObservable(Observable<E> source, Predicate<E> filter) {
        this.source = source;
        this.filter = filter;
    }

    @Override
    protected void subscribeActual(Observer<? super E> observer) {
        // Each subscription builds a new filtered chain and subscribes to the source again.
        source.filter(filter).subscribe(observer);
    }
}
