/*
 * When run, this queued action replaces every child of the container with the view the delegate's
 * inner handle creates from the inflater, parent and saved bundle. Its rank of 2 sits after
 * OnCreateViewAction's 1.
 */
package zallemex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class CreateViewAction implements LifecycleAction {
    public final LifecycleDelegate delegate;
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle savedState;

    public CreateViewAction(LifecycleDelegate delegate, FrameLayout container, LayoutInflater inflater, ViewGroup parent, Bundle state) {
        this.delegate = delegate;
        this.container = container;
        this.inflater = inflater;
        this.parent = parent;
        this.savedState = state;
    }

    @Override
    public void run() {
        // Clearing first leaves the container with only the new view, even if this action runs
        // more than once.
        container.removeAllViews();
        container.addView(delegate.delegate.onCreateView(inflater, parent, savedState));
    }

    @Override
    public int getState() {
        return 2;
    }
}
