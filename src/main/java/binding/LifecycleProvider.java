package binding;

/** A screen whose Rx streams can be bound to one of its lifecycle events of type E. */
public interface LifecycleProvider<E> {

    /** A transformer that ends a stream when the provider reaches the given event. */
    LifecycleTransformer bindUntilEvent(Object event);
}
