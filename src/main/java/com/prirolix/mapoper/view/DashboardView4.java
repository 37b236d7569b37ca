package com.prirolix.mapoper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The live speed dial of the map widget. Speeds come in km/h and show in mph unless setKm(true).
 */
public class DashboardView4 extends View {
    public boolean km;
    public int velocity;

    public DashboardView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKm(boolean km) {
        this.km = km;
        postInvalidate();
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
        postInvalidate();
    }

    public int shownVelocity() {
        return km ? velocity : Math.round(velocity * 0.6213712f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        SpeedometerView.drawDial(canvas, this, shownVelocity(), km ? 200 : 125, String.valueOf(shownVelocity()), km ? "km/h" : "mph");
    }
}
