package helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.view.CBLoopViewPager;

/**
 * When the pager comes to rest, reports the page it rests on (of the real items) to the page listener.
 */
public class PageChangeListener extends RecyclerView.OnScrollListener {
    public final PageHelper pageHelper;
    public final CBLoopViewPager viewPager;

    public PageChangeListener(PageHelper pageHelper, CBLoopViewPager viewPager) {
        this.pageHelper = pageHelper;
        this.viewPager = viewPager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0 && pageHelper.pageChangeListener != null) {
            pageHelper.pageChangeListener.onPageSelected(position % ((guide.GuidePageAdapter) recyclerView.getAdapter()).items.size());
        }
    }
}
