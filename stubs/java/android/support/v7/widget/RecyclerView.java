// Stand-in for the Android support library class of this name, which the served SmartRefreshLayout
// 2.0.6 AARs were compiled against (apps normally "jetify" them onto AndroidX): the AndroidX class.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
