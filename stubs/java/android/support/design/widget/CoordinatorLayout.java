// Stand-in for the Android support library class of this name, which the served SmartRefreshLayout
// 2.0.6 AARs were compiled against (apps normally "jetify" them onto AndroidX): the AndroidX class.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
