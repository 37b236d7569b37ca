/*
 * Keeps the delegate whose inner handle it resumes. Its rank of 5 is the highest shown, so
 * removePendingActionsAbove drops it whenever it is last in the queue.
 */
package zallemex;

/**
 * Runs the onResume lifecycle hook.
 */
public final class ResumeAction implements LifecycleAction {
    public final LifecycleDelegate delegate;

    public ResumeAction(LifecycleDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.delegate.onResume();
    }

    @Override
    public int getState() {
        return 5;
    }
}
