/*
 * Lets any view act as a refresh component by wrapping it. When the wrapped view implements
 * z8.a_2, most callbacks pass through to it, and a null or self reference turns them into no-ops
 * or defaults. When the wrapper and the wrapped component sit on opposite sides of z8.b_2 and
 * z8.c_2, the constructor may flip the view and e() converts states before passing them on.
 * getSpinnerStyle resolves a style and caches it in spinnerStyle.
 */
package refresh;

import a9.c_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.refresh.d_2;
import app.refresh.e;

// 刷新组件的包装类型，可以在其内部包装任何视图。
public abstract class RefreshComponentWrapper extends RelativeLayout implements z8.a_2 {

  public View wrappedView;//实际组件
  /**
   * The wrapped view cast to z8.a_2, or null when it does not implement it; every forwarding
   * method checks for null and for this.
   */
  public z8.a_2 wrappedComponent;//接口
  /**
   * Once set, getSpinnerStyle returns this without consulting the wrapped component.
   */
  public c_2 spinnerStyle;

  /**
   * Leaves wrappedView null, so getView returns this and forwarding does nothing unless a subclass
   * sets the fields.
   */
  public RefreshComponentWrapper(Context context) {
    super(context, null, 0);
  }

  public RefreshComponentWrapper(View v) {
    super(v.getContext(), null, 0);
    //支持包装任意组件
    wrappedView = v;
    // 判断它是否实现了该接口
    wrappedComponent = (v instanceof z8.a_2) ? (z8.a_2) v : null;
    // The flip needs opposite kinds on each side and a wrapped spinner style of c_2.g.
    if (this instanceof z8.b_2 && wrappedComponent instanceof z8.c_2
        && wrappedComponent.getSpinnerStyle() == c_2.g) {
      wrappedComponent.getView().setScaleY(-1);//将布局上下翻转
    } else if (this instanceof z8.c_2 && wrappedComponent instanceof z8.b_2
        && wrappedComponent.getSpinnerStyle() == c_2.g) {
      wrappedComponent.getView().setScaleY(-1);//将布局上下翻转
    }
  }

  // 子类实现 z8.b_2 时，由此转发给被包装的组件
  @SuppressLint("RestrictedApi")
  public boolean c(boolean noMoreData) {
    // Returns false when the wrapped component is null or not a z8.b_2.
    if (wrappedComponent instanceof z8.b_2) {
      z8.b_2 wc = (z8.b_2) wrappedComponent;
      return wc.c(noMoreData);
    }
    return false;
  }

  @Override
  public final boolean equals(Object obj) {
    if (super.equals(obj)) return true;
    // Any z8.a_2 whose getView returns the same instance as ours counts as equal, even a different
    // wrapper.
    return obj instanceof z8.a_2 && getView() == ((z8.a_2) obj).getView();
  }

  @Override
  public final void d(float percent, int offset, int headerHeight) {
    // The check against this stops a self-reference from forwarding to itself without end.
    if (wrappedComponent != null && wrappedComponent != this) {
      wrappedComponent.d(percent, offset, headerHeight);
    }
  }

  //刷新组件的样式
  @Override
  public c_2 getSpinnerStyle() {
    // Order: cached value, then the wrapped component's style (not cached), then the layout
    // params' b field, then for height 0 or MATCH_PARENT the first entry of c_2.h with c set, and
    // finally c_2.d.
    if (this.spinnerStyle != null) {
      return this.spinnerStyle;
    }
    if (wrappedComponent != null && wrappedComponent != this) {
      return wrappedComponent.getSpinnerStyle();
    }
    if (wrappedView != null) {
      final ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
      if (lp instanceof SmartRefreshLayout.i_2) {
        this.spinnerStyle = ((SmartRefreshLayout.i_2) lp).b;
        if (this.spinnerStyle != null) {
          return spinnerStyle;
        }
      }
      if (lp != null && (lp.height == 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
        for (c_2 style : c_2.h) {
          if (style.c) {
            return this.spinnerStyle = style;
          }
        }
      }
    }
    return this.spinnerStyle = c_2.d;
  }

  @Override
  public View getView() {
    // Without a wrapped view, the wrapper itself is the view the layout handles.
    return wrappedView == null ? this : wrappedView;
  }

  @Override
  public final void h(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    if (wrappedComponent != null && wrappedComponent != this) {
      wrappedComponent.h(isDragging, percent, offset, height, maxDragHeight);
    }
  }

  @Override
  public void i(e layout, int height, int maxDragHeight) {
    if (wrappedComponent != null && wrappedComponent != this) {
      wrappedComponent.i(layout, height, maxDragHeight);
    }
  }

  @Override
  public void g(e layout, int height, int maxDragHeight) {
    if (wrappedComponent != null && wrappedComponent != this) {
      wrappedComponent.g(layout, height, maxDragHeight);
    }
  }

  @Override
  public void b(d_2 layout, int height, int maxDragHeight) {
    if (wrappedComponent != null && wrappedComponent != this) {
      wrappedComponent.b(layout, height, maxDragHeight);
    } else if (wrappedView != null) {
      final ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
      if (lp instanceof SmartRefreshLayout.i_2) {
        // This cast needs the layout to be a SmartRefreshLayout.j_2; any other d_2 throws
        // ClassCastException.
        final SmartRefreshLayout.j_2 realLayout = (SmartRefreshLayout.j_2) layout;
        final SmartRefreshLayout.i_2 lpRL = (SmartRefreshLayout.i_2) lp;
        realLayout.c(this, lpRL.a);
      }
    }
  }

  @Override
  public int a(e layout, boolean success) {
    if (wrappedComponent != null && wrappedComponent != this) {
      return wrappedComponent.a(layout, success);
    }
    // Returns 0 when there is no component to forward to.
    return 0;
  }

  @Override
  public void e(e layout, a9.b_2 oldState, a9.b_2 newState) {
    if (wrappedComponent == null || wrappedComponent == this) {
      return;
    }
    //包装的组件与本组件类型不一致时，将刷新和加载状态对调
    if (this instanceof z8.b_2 && wrappedComponent instanceof z8.c_2) {
      // Only states carrying the flag that belongs to the other side are converted; the rest pass
      // through unchanged.
      if (oldState.h) oldState = oldState.b();
      if (newState.h) newState = newState.b();
    } else if (this instanceof z8.c_2 && wrappedComponent instanceof z8.b_2) {
      if (oldState.g) oldState = oldState.a();
      if (newState.g) newState = newState.a();
    }
    if (wrappedComponent != null) {
      wrappedComponent.e(layout, oldState, newState);
    }
  }

  @Override
  public void setPrimaryColors(int... colors) {
    if (wrappedComponent != null && wrappedComponent != this) {
      wrappedComponent.setPrimaryColors(colors);
    }
  }

  @Override
  public final boolean f() {
    // Returns false without a separate wrapped component.
    return wrappedComponent != null && wrappedComponent != this && wrappedComponent.f();
  }
}
