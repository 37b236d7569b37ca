/*
 * Overrides hooks of d_2 to manage the elevation, padding and pressed-state z motion of the view
 * held in r. e reads the view's elevation. f and q apply the same padding condition: the q flag
 * reached through s, or b set with a negative size dimension. On API 21 exactly, k sets elevation
 * and translationZ by hand from the view's enabled, pressed, focused and hovered state. On every
 * other level, l installs a StateListAnimator that drives the same properties from drawable
 * states.
 */
package app.ui.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import shadow.ShadowDrawableWrapper;

import java.util.ArrayList;

public final class LollipopFabImpl extends d_2 {
    public LollipopFabImpl(FloatingActionButton tv, ShadowDrawableWrapper wp) {
        super(tv, wp);
    }

    @Override
    public final float e() {
        return r.getElevation();
    }

    @Override
    public final void f(Rect rect) {
        // When the flag is set, the superclass computes the padding. Otherwise only a negative
        // size dimension with b set yields padding.
        if (((FloatingActionButton.b_2)s).this$0.q) {
            super.f(rect);
            return;
        }
        boolean minSizeEnforced = b;
        boolean undersized = true;
        if ((!minSizeEnforced) || (r.getSizeDimension() >= 0)) {
            undersized = false;
        }
        if (undersized) {
            // The padding is half the negated size on every side, with integer division
            // truncating. A size of -10 gives 5 on each side, and -7 gives 3.
            int i = (0 - r.getSizeDimension()) / 2;
            rect.set(i, i, i, i);
            return;
        }
        rect.set(0, 0, 0, 0);
    }

    @Override
    public final void i() {
    }

    @Override
    public final void j() {
        t();
        throw null;
    }

    @Override
    public final void k(int[] state) {
        // Only API 21 applies state by hand here. On other levels the StateListAnimator built in l
        // reacts to the same states, so doing both would fight over the values.
        if (Build.VERSION.SDK_INT != 21) {
            return;
        }
        if (r.isEnabled()) {
            r.setElevation(d);
            // Pressed is checked before focus and hover, so a view that is both pressed and
            // focused gets the pressed translationZ f, not e.
            if (r.isPressed()) {
                r.setTranslationZ(f);
                return;
            }
            if ((r.isFocused()) || (r.isHovered())) {
                r.setTranslationZ(e);
                return;
            }
            r.setTranslationZ(0.0F);
            return;
        }
        r.setElevation(0.0F);
        r.setTranslationZ(0.0F);
    }

    @Override
    public final void l(float elevation, float translationZ, float pressedTranslationZ) {
        int i = Build.VERSION.SDK_INT;
        if (i == 21) {
            r.refreshDrawableState();
        }
        else {
            // A StateListAnimator runs the first state entry that matches, so the order of
            // addState calls sets priority. The z state gets pressedTranslationZ, the A, B and C
            // states get translationZ, D gets the sequence below, and E zeroes both values.
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(d_2.z, createElevationAnimator(elevation, pressedTranslationZ));
            stateListAnimator.addState(d_2.A, createElevationAnimator(elevation, translationZ));
            stateListAnimator.addState(d_2.B, createElevationAnimator(elevation, translationZ));
            stateListAnimator.addState(d_2.C, createElevationAnimator(elevation, translationZ));
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList animators = new ArrayList();
            // Elevation is set instantly, then translationZ moves to 0 over 100 ms. On API 22 to
            // 24, a 100 ms step toward the translationZ read when l runs comes first, so the drop
            // to 0 starts 100 ms later.
            animators.add(ObjectAnimator.ofFloat(r, "elevation", new float[] { elevation }).setDuration(0L));
            int j = Build.VERSION.SDK_INT;
            if ((j >= 22) && (j <= 24)) {
                View view = r;
                animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, new float[] { ((View)view).getTranslationZ() }).setDuration(100L));
            }
            animators.add(ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, new float[] { 0.0F }).setDuration(100L));
            animatorSet.playSequentially((Animator[])animators.toArray(new Animator[0]));
            animatorSet.setInterpolator(d_2.y);
            stateListAnimator.addState(d_2.D, animatorSet);
            stateListAnimator.addState(d_2.E, createElevationAnimator(0.0F, 0.0F));
            r.setStateListAnimator(stateListAnimator);
        }
        if (q()) {
            t();
            throw null;
        }
    }

    @Override
    public final void p() {
    }

    @Override
    public final boolean q() {
        boolean compatPadding = ((FloatingActionButton.b_2)s).this$0.q;
        boolean undersized = true;
        if (compatPadding) {
            return true;
        }
        // Mirrors the condition in f: true when the flag is set, or when b is set and the size
        // dimension is negative.
        if ((!b) || (r.getSizeDimension() >= 0)) {
            undersized = false;
        }
        return undersized;
    }

    @Override
    public final void s() {
    }

    /**
     * Builds a pair that runs together: elevation jumps to its target in 0 ms while translationZ
     * animates over 100 ms, both using interpolator y.
     */
    public final Animator createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(r, "elevation", new float[] { elevation }).setDuration(0L)).with(ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, new float[] { translationZ }).setDuration(100L));
        animatorSet.setInterpolator(d_2.y);
        return animatorSet;
    }
}
