/*
 * Defers lifecycle calls until an inner handle of type T exists. queueLifecycleAction runs an
 * action at once when delegate is set. Otherwise it appends the action to pendingActions, merges
 * the given bundle into savedState and asks the subclass to build the delegate through
 * createDelegate. Each action carries a rank, and removePendingActionsAbove trims queued actions
 * from the tail by that rank. showUnavailableMessage fills a container with a message, plus a
 * resolution button when one is available.
 */
package zallemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import i1.r_2;

import java.util.LinkedList;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.zac;

public abstract class LifecycleDelegate<T extends MapHandle> {
    public final r_2 creator;
    public Bundle savedState;
    public T delegate;
    public LinkedList<LifecycleAction> pendingActions;

    public abstract void createDelegate(r_2 creator);

    public final void removePendingActionsAbove(int state) {
        // Trimming stops at the first action, counted from the end, whose rank is below the given
        // state. With queued ranks [0, 1, 2] and state 2, only the 2 is removed. With [0, 4, 1]
        // and state 2, nothing is removed, because the last rank, 1, is lower.
        while (!this.pendingActions.isEmpty() && ((LifecycleAction) this.pendingActions.getLast()).getState() >= state) {
            this.pendingActions.removeLast();
        }
    }

    public final void queueLifecycleAction(Bundle outState, LifecycleAction action) {
        if (this.delegate != null) {
            action.run();
        } else {
            if (this.pendingActions == null) {
                this.pendingActions = new LinkedList<>();
            }

            this.pendingActions.add(action);
            if (outState != null) {
                if (this.savedState == null) {
                    // The first bundle is cloned so savedState is a separate Bundle. Later bundles
                    // are merged into it with putAll, and a repeated key takes the newer value.
                    this.savedState = (Bundle) outState.clone();
                } else {
                    this.savedState.putAll(outState);
                }
            }

            // createDelegate is called again for every action queued while delegate is still null.
            // The creator it receives was built in the constructor around this instance.
            this.createDelegate(this.creator);
        }
    }

    public LifecycleDelegate() {
        super();
        this.creator = new r_2(this);
    }

    public static void showUnavailableMessage(FrameLayout container) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        Context context = container.getContext();
        // Both the message and the button text come from this availability code.
        int errorCode = availability.isGooglePlayServicesAvailable(context);
        String errorMessage = zac.zac(context, errorCode);
        String errorButtonText = zac.zae(context, errorCode);
        LinearLayout layout = new LinearLayout(container.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        container.addView(layout);
        TextView textView = new TextView(container.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        textView.setText(errorMessage);
        layout.addView(textView);
        Intent intent = availability.getErrorResolutionIntent(context, errorCode, null);
        // The button is added only when a resolution intent exists; clicking it hands the context
        // and intent to ResolutionClickListener.
        if (intent != null) {
            Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(errorButtonText);
            layout.addView(button);
            button.setOnClickListener(new ResolutionClickListener(context, intent));
        }

    }
}
