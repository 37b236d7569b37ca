package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.amap.api.col._3sl.j7_2;

import interpolator.FastOutLinearInEasing;
import interpolator.FastOutSlowInEasing;
import interpolator.LinearOutSlowInEasing;

public final class InterpolatorUtils {
  public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
  public static final FastOutSlowInEasing fastOutSlowInInterpolator = new FastOutSlowInEasing();
  public static final FastOutLinearInEasing fastOutLinearInInterpolator = new FastOutLinearInEasing();
  public static final LinearOutSlowInEasing linearOutSlowInInterpolator = new LinearOutSlowInEasing();
  public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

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
