package binding;

import io.reactivex.functions.Predicate;

/** Lets through only the awaited lifecycle event. */
public class LifecycleEventFunction<E> implements Predicate<E> {

    public final E event;

    public LifecycleEventFunction(E event) {
        this.event = event;
    }

    @Override
    public boolean test(E e) {
        return e.equals(event);
    }
}
