/*
 * Shared interpolator instances and a clamped range mapping for animation code.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.amap.api.col._3sl.j7_2;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public final class InterpolatorUtils {
  public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
  public static final FastOutSlowInInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
  public static final FastOutLinearInInterpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
  public static final LinearOutSlowInInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
  public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

  /**
   * Below fStart returns start and above fEnd returns end. Inside the range, the fraction (value -
   * fStart) / (fEnd - fStart) is passed to j7_2.b along with end and start. For example, value
   * 0.25 with fStart 0 and fEnd 0.5 gives fraction 0.5. If fStart equals fEnd and value equals
   * both, the fraction is 0/0, which is NaN.
   */
  public static float clampedLerp(float start, float end, float fStart, float fEnd, float value) {
    if (value < fStart) {
      return start;
    } else if (value > fEnd) {
      return end;
    } else {
      return j7_2.b(end, start, (value - fStart) / (fEnd - fStart), start);
    }
  }
}
