/*
 * Animator listener that keeps AnimationHost.animating true from the animation's start to its end,
 * then runs the host's end callback if one is set.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final AnimationHost owner;

    public AnimatorEndListener(AnimationHost animationHost) {
        this.owner = animationHost;
    }

    @Override
    public final void onAnimationEnd(Animator animation, boolean isReverse) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        AnimationHost animationHost = this.owner;
        // The flag is cleared before the end callback runs, so the callback already sees the host
        // as idle.
        animationHost.animating = false;
        AnimationHost.EndCallback endCallback = animationHost.endCallback;
        if (endCallback != null) {
            endCallback.onEnd();
        }
    }

    @Override
    public final void onAnimationStart(Animator animation, boolean isReverse) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        this.owner.animating = true;
    }
}
