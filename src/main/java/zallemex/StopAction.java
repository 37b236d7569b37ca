/*
 * Calls the inner delegate's onStop when run. Its rank of 4 sits just below ResumeAction's 5.
 */
package zallemex;

public final class StopAction implements LifecycleAction {
    public final LifecycleDelegate delegate;

    @Override
    public void run() {
        delegate.delegate.onStop();
    }

    @Override
    public int getState() {
        return 4;
    }

    public StopAction(LifecycleDelegate delegate) {
        this.delegate = delegate;
    }
}
