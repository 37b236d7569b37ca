/*
 * On each animation frame, moves the host back from its params origin, grows its size by deltas
 * scaled by the animated fraction, fades alpha in, then invalidates layout.
 */
package app.animation2

import android.animation.ValueAnimator

class CollapseUpdateListener(
    val target: AnimationHost, val deltaX: Float, val deltaY: Float,
    val deltaWidth: Int, val deltaHeight: Float) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animator: ValueAnimator) {
    val p = animator.animatedValue as Float

    with(target) {

      left = params.viewLeft - (deltaX * p)
      top = params.viewTop - (deltaY * p)

      width = params.viewWidth + (deltaWidth * p).toInt()
      height = params.viewHeight + (deltaHeight * p).toInt()

      // Truncation means fraction 0.5 gives alpha 127, not 128.
      alpha = (255 * p).toInt()

      invalidateLayout()
    }
  }
}
