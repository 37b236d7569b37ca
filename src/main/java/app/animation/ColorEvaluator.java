/*
 * Interpolates between two packed ARGB integers for animators. Alpha is mixed directly, while red,
 * green and blue are raised to 2.2, mixed, then raised to 1/2.2.
 */
package app.animation;

import android.animation.TypeEvaluator;

public final class ColorEvaluator implements TypeEvaluator {
  public static final ColorEvaluator instance = new ColorEvaluator();

  @Override
  public final Object evaluate(float fraction, Object startValue, Object endValue) {
    int startColor = (Integer) startValue;
    int endColor = (Integer) endValue;

    // channels are blended in linear space (gamma 2.2)
    float f3 = (float) ((startColor >> 24) & 0xff) / 255.0F;
    // f3 is the start alpha in 0..1 and is not gamma-expanded. f4 to f6 and f7 to f9 are the start
    // and end RGB channels in linear form.
    float f4 = (float) Math.pow((float) ((startColor >> 16) & 0xff) / 255.0F, 2.2D);
    float f5 = (float) Math.pow((float) ((startColor >> 8) & 0xff) / 255.0F, 2.2D);
    float f6 = (float) Math.pow((float) (startColor & 0xff) / 255.0F, 2.2D);
    float f7 = (float) Math.pow((float) ((endColor >> 16) & 0xff) / 255.0F, 2.2D);
    float f8 = (float) Math.pow((float) ((endColor >> 8) & 0xff) / 255.0F, 2.2D);
    float f9 = (float) Math.pow((float) (endColor & 0xff) / 255.0F, 2.2D);

    // Each channel moves the given fraction of the way toward its end value. With fraction 0.5,
    // start red 255 and end red 0 give linear 0.5.
    f3 += ((float) ((endColor >> 24) & 0xff) / 255.0F - f3) * fraction;
    f4 += (f7 - f4) * fraction;
    f5 += (f8 - f5) * fraction;
    f6 += (f9 - f6) * fraction;

    // Continuing that example, 0.5 to the power 1/2.2 is about 0.73, times 255 is about 186,
    // rather than the 128 a direct blend would give.
    f4 = (float) Math.pow(f4, 0.45454545454545453D) * 255.0F;
    f5 = (float) Math.pow(f5, 0.45454545454545453D) * 255.0F;
    f6 = (float) Math.pow(f6, 0.45454545454545453D) * 255.0F;

    return Integer.valueOf(Math.round(f3 * 255.0F) << 24 | Math.round(f4) << 16 | Math.round(f5) << 8 | Math.round(f6));
  }
}
