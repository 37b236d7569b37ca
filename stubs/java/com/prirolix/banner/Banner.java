// Stand-in for the banner library (com.prirolix.banner, a renamed looping image banner; not served): a ViewPager2
// that shows a BannerAdapter's pages, loops over them and moves its indicator.
package com.prirolix.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prirolix.banner.indicator.CircleIndicator;

import app.adapter2.BannerAdapter;
import app.loader.DynamiteUtils;
import da.BannerUtils;
import pager.PageListener;

public class Banner extends FrameLayout {

    /** Index of is_infinite_loop in DynamiteUtils.bannerAttributes. */
    static final int INFINITE_LOOP = 16;

    public BannerAdapter adapter;
    public boolean infiniteLoop;
    /** The first page shown: the first item, behind the extra page of a looping banner. */
    public int startPosition;
    public final ViewPager2 viewPager;
    public CircleIndicator indicator;
    public PageListener pageChangeListener;

    /** Redraws the indicator when the pages change. */
    public final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            initIndicator();
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, DynamiteUtils.bannerAttributes);
        infiniteLoop = a.getBoolean(INFINITE_LOOP, true);
        a.recycle();
        startPosition = infiniteLoop ? 1 : 0;
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                int real = BannerUtils.getRealPosition(isLooping(), position, realCount());
                if (indicator != null) {
                    indicator.onPageChanged(realCount(), real);
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // At rest on an extra end page, jump to the page of the same item.
                int current = viewPager.getCurrentItem();
                if (state == ViewPager2.SCROLL_STATE_IDLE && isLooping()) {
                    if (current == 0) {
                        viewPager.setCurrentItem(realCount(), false);
                    } else if (current == realCount() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged();
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled();
                }
            }
        });
    }

    int realCount() {
        return adapter == null ? 0 : adapter.getRealCount();
    }

    boolean isLooping() {
        return infiniteLoop && realCount() > 1;
    }

    public BannerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    /** Puts the indicator on the banner (once) and shows the current page on it. */
    public void initIndicator() {
        if (indicator == null) {
            return;
        }
        if (indicator.getIndicatorConfig().attachToBanner && indicator.getIndicatorView().getParent() == null) {
            addView(indicator.getIndicatorView(), new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        }
        indicator.onPageChanged(realCount(), BannerUtils.getRealPosition(isLooping(), viewPager.getCurrentItem(), realCount()));
    }
}
