package i1;

import com.google.android.gms.dynamic.OnDelegateCreatedListener;

import zallemex.LifecycleAction;
import zallemex.LifecycleDelegate;
import zallemex.MapHandle;

/**
 * Hands the created delegate to its LifecycleDelegate and runs the steps queued until then.
 */
public final class r_2<T extends MapHandle> implements OnDelegateCreatedListener<T> {
    public final LifecycleDelegate<T> helper;

    public r_2(LifecycleDelegate<T> helper) {
        this.helper = helper;
    }

    @Override
    public void onDelegateCreated(T delegate) {
        helper.delegate = delegate;
        for (LifecycleAction action : helper.pendingActions) {
            action.run();
        }
        helper.pendingActions.clear();
        helper.savedState = null;
    }
}
