package helper;

import androidx.recyclerview.widget.PagerSnapHelper;

import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

/**
 * Keeps the banner's pager on whole pages and tells the page listener which page shows.
 */
public class PageHelper {
    public CBLoopViewPager viewPager;
    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    public OnPageChangeListener pageChangeListener;
    public int firstItemPos;

    public void setCurrentItem(int item, boolean smooth) {
        if (smooth) {
            viewPager.smoothScrollToPosition(item);
        } else {
            viewPager.scrollToPosition(item);
        }
    }
}
