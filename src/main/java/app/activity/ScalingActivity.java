/*
 * Rescales display metrics on every resource lookup so that a design size measured in points spans
 * one axis of the screen. designSize holds a flag that picks the axis and the number of design
 * units, and it defaults lazily to (true, 720). The computed xdpi is written into the metrics
 * object and also handed to AppHelper.
 */
package app.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;

import app.ui.lifecycle.LifecycleActivity;
import app.support.AppHelper;

public class ScalingActivity extends LifecycleActivity {
    public Pair<Boolean, Integer> designSize;

    // 按设计尺寸重新计算xdpi
    @Override
    public final Resources getResources() {
        // Orientation is read from the application context's configuration, not from this
        // activity's own.
        Configuration config = getApplicationContext().getResources().getConfiguration();

        // With the flag true, the width is used in portrait and the height in landscape, which is
        // usually the short side. With false, the opposite axis is used.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getDesignSize().first) {
                Resources resources = super.getResources();
                int designValue = getDesignSize().second;
                DisplayMetrics metrics = AppHelper.getCompatMetrics(resources);
                // Point units convert as xdpi/72 pixels, so a width of 1080 with 720 design units
                // gives xdpi = 1080*72/720 = 108, and 720pt then maps to 720*108/72 = 1080 px, the
                // full width.
                AppHelper.setXdpi(metrics.xdpi = metrics.widthPixels * 72.0F / designValue);
                return resources;
            } else {
                Resources resources = super.getResources();
                int designValue = getDesignSize().second;
                DisplayMetrics metrics = AppHelper.getCompatMetrics(resources);
                AppHelper.setXdpi(metrics.xdpi = metrics.heightPixels * 72.0F / designValue);
                return resources;
            }
        } else {
            if (getDesignSize().first) {
                Resources resources = super.getResources();
                int designValue = getDesignSize().second;
                DisplayMetrics metrics = AppHelper.getCompatMetrics(resources);
                AppHelper.setXdpi(metrics.xdpi = metrics.heightPixels * 72.0F / designValue);
                return resources;
            } else {
                Resources resources = super.getResources();
                int designValue = getDesignSize().second;
                DisplayMetrics metrics = AppHelper.getCompatMetrics(resources);
                AppHelper.setXdpi(metrics.xdpi = metrics.widthPixels * 72.0F / designValue);
                return resources;
            }
        }
    }

    public final Pair<Boolean, Integer> getDesignSize() {
        // Subclasses can assign designSize before the first getResources call to replace the
        // (true, 720) default.
        if (designSize == null) {
            designSize = new Pair<>(true, 720);
        }
        return designSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
