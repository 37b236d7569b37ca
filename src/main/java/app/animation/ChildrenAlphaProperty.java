/*
 * Animatable float property that sets one alpha on every direct child of a ViewGroup. It stores
 * that value in a view tag so later reads return it.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.chewei.hicam.R;

public final class ChildrenAlphaProperty extends Property {
  public static final ChildrenAlphaProperty instance = new ChildrenAlphaProperty();

  public ChildrenAlphaProperty() {
    super(Float.class, "childrenAlpha");
  }

  @Override
  public final void set(Object view, Object value) {
    ViewGroup vg = (ViewGroup) view;
    float alpha = (Float) value;
    // get reads this tag, not the children's own alpha. A child added after a set keeps its own
    // alpha until the next set.
    vg.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
   
    int count = vg.getChildCount();
    for (int i = 0; i < count; ++i) {
      vg.getChildAt(i).setAlpha(alpha);
    }
  }

  @Override
  public final Object get(Object view) {
    Float alpha = (Float) ((ViewGroup) view).getTag(R.id.mtrl_internal_children_alpha_tag);
    // Before any set the tag is absent, so fully opaque 1.0 is reported.
    return alpha == null ? 1.0F : alpha;
  }
}
