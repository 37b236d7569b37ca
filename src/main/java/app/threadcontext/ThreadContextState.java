package app.threadcontext;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

/**
 * The old values of the thread-context elements that updateThreadContext set, in update order.
 */
public final class ThreadContextState {
    public final CoroutineContext context;
    public final Object[] values;
    public final ThreadContextElement<Object>[] elements;
    public int index;

    @SuppressWarnings("unchecked")
    public ThreadContextState(CoroutineContext context, int count) {
        this.context = context;
        this.values = new Object[count];
        this.elements = new ThreadContextElement[count];
    }
}
