/*
 * On each animation frame, moves the host forward from its params origin and resizes it by deltas
 * scaled by the animated fraction, then rescales alpha and invalidates layout.
 */
package app.animation2

import android.animation.ValueAnimator

class ExpandUpdateListener(
    val target: AnimationHost, val deltaX: Float, val deltaY: Float,
    val deltaWidth: Float, val deltaHeight: Float) : ValueAnimator.AnimatorUpdateListener {

  private val startAlpha = target.alpha

  override fun onAnimationUpdate(animator: ValueAnimator) {
    val p = animator.animatedValue as Float

    with(target) {
      // With deltaX 40 and fraction 0.25, left becomes viewLeft plus 10.
      left = params.viewLeft + (deltaX * p)
      top = params.viewTop + (deltaY * p)

      width = (params.viewWidth + (deltaWidth * p).toInt())
      height = (params.viewHeight + (deltaHeight * p).toInt())

      // scales the host's alpha, taken when this listener was built, by the animated fraction
      alpha = (startAlpha * p).toInt()

      invalidateLayout()
    }
  }
}
