package helper;

import android.view.ViewTreeObserver;

/**
 * Once the pager has its size, shows the first page.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PageHelper pageHelper;

    public LayoutListener(PageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    @Override
    public void onGlobalLayout() {
        pageHelper.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        pageHelper.setCurrentItem(pageHelper.firstItemPos, false);
    }
}
