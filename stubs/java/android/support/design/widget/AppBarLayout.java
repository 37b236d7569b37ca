// Stand-in for the Android support library class of this name, which the served SmartRefreshLayout
// 2.0.6 AARs name (apps normally "jetify" them onto AndroidX). The app has none of these: the
// library only tests for one, so this class exists for that test alone.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private OnOffsetChangedListener listener;

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        this.listener = listener;
    }
}
