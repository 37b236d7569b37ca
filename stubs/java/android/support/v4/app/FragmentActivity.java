// Stand-in for the Android support library class of this name, which the served SmartRefreshLayout
// 2.0.6 AARs name (apps normally "jetify" them onto AndroidX). The app has none of these: the
// library only tests for one, so this class exists for that test alone.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager();
    }
}
