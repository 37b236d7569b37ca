/*
 * Updates the guide's two indicator dots and tips when the banner changes page: page 0 lights the
 * first dot and shows the first tip, and page 1 does the same for the second.
 */
package connectguide;

import android.view.View;

import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.guide.GuideConnectActivity;

/**
 * Marks the guide page that shows: its dot and its tip.
 */
public final class PageSelectListener implements OnPageChangeListener {
    public final GuideConnectActivity activity;

    public PageSelectListener(GuideConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int index) {
        // Every call sets all four views, so the other page is cleared; an index above 1 clears
        // both.
        activity.firstIndicator.setImageResource(index == 0 ? R.drawable.guide_indicator_on : R.drawable.guide_indicator_off);
        activity.secondIndicator.setImageResource(index == 1 ? R.drawable.guide_indicator_on : R.drawable.guide_indicator_off);
        activity.firstTip.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        activity.secondTip.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }
}
