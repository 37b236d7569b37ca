/*
 * Calls the inner delegate's onCreate with only the captured bundle. Its rank of 1 places it
 * between OnCreateAction's 0 and CreateViewAction's 2.
 */
package zallemex;

import android.os.Bundle;

public final class OnCreateViewAction implements LifecycleAction {
    public final LifecycleDelegate delegate;
    public final Bundle savedState;

    public OnCreateViewAction(LifecycleDelegate delegate, Bundle state) {
        this.delegate = delegate;
        this.savedState = state;
    }

    @Override
    public void run() {
        delegate.delegate.onCreate(savedState);
    }

    @Override
    public int getState() {
        return 1;
    }
}
