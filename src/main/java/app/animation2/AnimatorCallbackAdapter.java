/*
 * Bridges Animator start and end events to an AnimationHost. Each event sets the host's
 * isAnimating flag, then forwards onStart or onEnd to the optional callbacks.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter methods for AnimatorListeners.
 */
public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final AnimationHost host;
    /**
     * nullable
     */
    public final AnimationHost.AnimationCallbacks listener;

    public AnimatorCallbackAdapter(AnimationHost host, AnimationHost.AnimationCallbacks listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean reverse) {
        Intrinsics.checkNotNull(animator, "animation");
        // The flag is written before the callback, so onEnd already sees isAnimating as false. A
        // null animator fails the check before any state changes.
        host.isAnimating = false;
        if (listener != null) {
            listener.onEnd();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean reverse) {
        Intrinsics.checkNotNull(animator, "animation");
        host.isAnimating = true;
        if (listener != null) {
            listener.onStart();
        }
    }
}
