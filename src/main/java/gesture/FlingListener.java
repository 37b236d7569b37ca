/*
 * Callback contract for reacting to a fling gesture.
 */
package gesture;

public interface FlingListener {
    public boolean onFling();

}
