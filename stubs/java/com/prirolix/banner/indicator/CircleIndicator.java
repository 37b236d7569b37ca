// Part of the stand-in for the banner library (com.prirolix.banner, not served): a row of dots, the current
// page's dot in the selected colour.
package com.prirolix.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleIndicator extends View {

    /** How the dots look and whether the banner holds the indicator. */
    public static class IndicatorConfig {
        public int normalColor = Color.LTGRAY;
        public int selectedColor = Color.WHITE;
        public boolean attachToBanner;
        public int count;
        public int currentPosition;
    }

    final IndicatorConfig config = new IndicatorConfig();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float radius;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    public View getIndicatorView() {
        return this;
    }

    public void onPageChanged(int count, int position) {
        config.count = count;
        config.currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (radius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots centred in a row, three radii apart.
        float step = radius * 3;
        float x = (getWidth() - step * (config.count - 1)) / 2;
        for (int i = 0; i < config.count; i++) {
            paint.setColor(i == config.currentPosition ? config.selectedColor : config.normalColor);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
