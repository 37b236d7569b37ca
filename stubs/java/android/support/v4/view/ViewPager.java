// Stand-in for the Android support library class of this name, which the served SmartRefreshLayout
// 2.0.6 AARs were compiled against (apps normally "jetify" them onto AndroidX): the AndroidX class.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
