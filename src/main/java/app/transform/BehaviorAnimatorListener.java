/*
 * Animator listener bound to one ExpandableTransformationBehavior. It sets that behavior's field b
 * to null when an animation ends.
 */
package app.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class BehaviorAnimatorListener extends AnimatorListenerAdapter {
    public final ExpandableTransformationBehavior behavior;

    public BehaviorAnimatorListener(ExpandableTransformationBehavior behavior) {
        super();
        this.behavior = behavior;
    }

    /**
     * Only the end event is handled; every other callback keeps the adapter's empty default.
     */
    @Override final
    public void onAnimationEnd(Animator animator) {
        this.behavior.b = null;
    }
}
