/*
 * Asks the library whether view v can refresh or load more at touchPoint, passing each call up the
 * parent chain so that only the root tester's touchPoint and clickable are used.
 */
package refresh;

import android.graphics.PointF;
import android.view.View;

public final class HitTester {

  public boolean clickable = true;
  public PointF touchPoint;
  public HitTester parent;

  public final boolean hitTest(View v) {

    if (parent != null) {
      return parent.hitTest(v);
    } else {
      return com.scwang.smart.refresh.layout.util.SmartUtil.canRefresh(v, touchPoint);
    }
  }

  public final boolean hitTestWithEdge(View v) {
    if (parent != null) {
      return parent.hitTestWithEdge(v);
    } else {
      return com.scwang.smart.refresh.layout.util.SmartUtil.canLoadMore(v, touchPoint, clickable);
    }
  }

}
