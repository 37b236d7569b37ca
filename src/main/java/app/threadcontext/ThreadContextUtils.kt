/*
 * Installs and later undoes the thread-local state of each ThreadContextElement in a coroutine
 * context. updateThreadContext returns a state object, and restoreThreadContext must be called
 * with that same object afterwards. The state is the NO_THREAD_ELEMENTS sentinel when there are no
 * elements, or a ThreadContextState holding every element with its previous value when there are
 * several. With exactly one element, the state is that element's own previous value.
 */
package app.threadcontext

import app.task.MapUiHolder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Compared only by identity, so no other object can be mistaken for the "no elements" state.
 */
@JvmField
val NO_THREAD_ELEMENTS = MapUiHolder("NO_THREAD_ELEMENTS", 4)


fun CoroutineContext.restoreThreadContext(oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadContextState) {
        // Restores in reverse order, so the last element installed is the first one undone.
        for (i in oldState.elements.indices.reversed()) {
            oldState.elements[i]!!.restoreThreadContext(this, oldState.values[i])
        }
    } else {
        // A single element was updated; find it again to restore its state.
        (fold<ThreadContextElement<*>?>(null) { found, element ->
            found ?: element as? ThreadContextElement<*>
        } as ThreadContextElement<Any?>).restoreThreadContext(this, oldState)
    }
}


fun CoroutineContext.updateThreadContext(oldState: Any?): Any? {
    // A non-null argument is used as this fold's result instead. The fold starts at 0, and the
    // first element replaces the 0 with itself. The next element fails the Int cast, giving 1 then
    // 2, and each later element adds one. So zero elements give 0, one gives the element, and
    // three give 3.
    val oldContext = oldState ?: fold<Any?>(0) { count, element ->
        if (element is ThreadContextElement<*>) {
            val inCount = count as? Int ?: 1
            if (inCount == 0) element else inCount + 1
        } else {
            count
        }
    }!!
    if (oldContext === 0) return NO_THREAD_ELEMENTS
    if (oldContext is Int) {
        // The state is sized to the count. Each element's update result is stored beside the
        // element at the same index, which is what restoreThreadContext walks backwards.
        return fold(ThreadContextState(this, oldContext)) { acc, element ->
            if (element is ThreadContextElement<*>) {
                acc.values[acc.index] = element.updateThreadContext(acc.context)
                acc.elements[acc.index] = element as ThreadContextElement<Any?>
                acc.index++
            }
            acc
        }
    }
    // With a single element, its own return value is the state, and the else branch of
    // restoreThreadContext finds the element again to pass that value back.
    return (oldContext as ThreadContextElement<Any?>).updateThreadContext(this)
}
