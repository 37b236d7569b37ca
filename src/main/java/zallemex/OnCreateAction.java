/*
 * Queued lifecycle action that calls the inner delegate's onCreate with the activity, saved bundle
 * and persistent bundle it captured. Its rank of 0 is the lowest shown, so
 * removePendingActionsAbove drops it only when called with 0.
 */
package zallemex;

import android.app.Activity;
import android.os.Bundle;

public final class OnCreateAction implements LifecycleAction {
    public final LifecycleDelegate delegate;
    public final Activity activity;
    public final Bundle savedState;
    public final Bundle persistentState;

    public OnCreateAction(LifecycleDelegate delegate, Activity activity, Bundle state, Bundle persistentState) {
        this.delegate = delegate;
        this.activity = activity;
        this.savedState = state;
        this.persistentState = persistentState;
    }

    @Override
    public void run() {
        delegate.delegate.onCreate(activity, savedState, persistentState);
    }

    @Override
    public int getState() {
        return 0;
    }
}
