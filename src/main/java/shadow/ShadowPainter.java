/*
 * Builds the paints and colour tables for drawing a shadow from one base colour. applyColor
 * derives three shades and gives the first one to fillPaint.
 */
package shadow;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {

  public final Path path = new Path();
  public Paint clearPaint = new Paint();
  public final Paint edgePaint;
  public final Paint copyPaint;
  public final Paint fillPaint = new Paint();

  public static final float[] shadowStops = new float[] {0F, 0.5F, 1F};
  public static final int[] ambientColors;
  public static final float[] ambientStops;
  public static final int[] shadowColors;

  public int startAlpha;
  public int midAlpha;
  public int endAlpha;

  public ShadowPainter() {
    // fillPaint is set by its field initializer before this runs, so applyColor can use it here.
    applyColor(0xFF000000);
    clearPaint.setColor(0x00000000);
    // 4 即 Paint.DITHER_FLAG
    edgePaint = new Paint(4);
    edgePaint.setStyle(android.graphics.Paint.Style.FILL);
    // Copies edgePaint after its style is set, so the copy also fills and dithers.
    copyPaint = new Paint(edgePaint);
  }

  public final void applyColor(int color) {
    // Each field holds the whole colour, not just the alpha; for black the values are 0x44000000,
    // 0x14000000 and 0x00000000.
    startAlpha = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 68);
    midAlpha = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 20);
    endAlpha = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 0);
    fillPaint.setColor(startAlpha);
  }

  static {
    // Colour arrays start zero-filled.
    shadowColors = new int[3];
    ambientColors = new int[4];
    ambientStops = new float[] {0F, 0F, 0.5F, 1F};
  }
}
