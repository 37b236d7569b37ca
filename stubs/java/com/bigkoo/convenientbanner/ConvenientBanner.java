// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served): the page banner of the connection guide,
// which sets its fields directly.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import guide.GuidePageAdapter;
import helper.PageHelper;
import listener.PageIndicator;

import java.util.List;

public class ConvenientBanner extends FrameLayout {
    /** The pages' data. */
    public List g;
    /** Drawables of the page points (off, on), when points are shown. */
    public int[] h;
    public GuidePageAdapter j;
    public final CBLoopViewPager k;
    /** The row of page points. */
    public final LinearLayout l;
    /** Whether the pages loop. */
    public boolean p = true;
    public final PageHelper q = new PageHelper();
    public PageIndicator r;
    public OnPageChangeListener s;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        k = new CBLoopViewPager(context);
        k.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(k, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        l = new LinearLayout(context);
        addView(l, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Shows one point per page, the first one on. */
    public void a(int[] ids) {
        l.removeAllViews();
        for (int i = 0; g != null && i < g.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setImageResource(ids[i == 0 ? 1 : 0]);
            l.addView(point);
        }
    }
}
