package refresh;

import android.graphics.PointF;
import android.view.View;

public final class HitTester {

  public boolean clickable = true;
  public PointF touchPoint;
  public HitTester parent;

  /**
   * With a parent, the parent answers, so only the root's touchPoint and clickable are used.
   */
  public final boolean hitTest(View v) {

    if (parent != null) {
      return parent.hitTest(v);
    } else {
      return e9.b_2.b(v, touchPoint);
    }
  }

  public final boolean hitTestWithEdge(View v) {
    if (parent != null) {
      return parent.hitTestWithEdge(v);
    } else {
      return e9.b_2.a(v, touchPoint, clickable);
    }
  }

}
