package app.animation2

import android.animation.ValueAnimator

class MorphUpdateListener(
    val target: AnimationHost,
    val startX: Float, val deltaX: Float, val startY: Float, val deltaY: Float,
    val startWidth: Float, val deltaWidth: Float, val startHeight: Float, val deltaHeight: Float,
    val startAlpha: Int, val deltaAlpha: Int
) : ValueAnimator.AnimatorUpdateListener {

  /**
   * The animator must supply Float values, or this cast throws.
   */
  override fun onAnimationUpdate(animator: ValueAnimator) {
    val p = animator.animatedValue as Float

    // Interpolates from explicit start values, not from params, so each frame sets absolute bounds
    // and alpha and then calls refreshMorph.
    with(target) {
      left = (startX + (deltaX * p))
      top = (startY + (deltaY * p))
      morphWidth = (startWidth + (deltaWidth * p))
      morphHeight = (startHeight + (deltaHeight * p))
      // Only the scaled delta is truncated, so start 100, delta -50 at fraction 0.5 gives alpha
      // 75.
      alpha = startAlpha + (deltaAlpha * p).toInt()

      refreshMorph()
    }
  }

}
