/*
 * Shows the connection guide, a two-page image banner with a start button, indicator images and
 * tips, and starts fetching the Wi-Fi list. The images are chosen by orientation and language and
 * passed to the banner through GuidePageAdapter. The banner's pager is wired to its page helper,
 * then looping is switched off and the pager is reset to the first page. PageSelectListener and
 * StartClickListener receive this activity so they can react to page changes and to the start
 * button.
 */
package com.taldeza.dv.activitys.guide;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import guide.GuidePageAdapter;
import app.activity.BaseActivity;
import app.device.DeviceUtils;
import app.wifi.WifiListManager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;
import com.chewei.hicam.R;

import java.util.ArrayList;

import helper.LayoutListener;
import helper.PageChangeListener;
import helper.PageHelper;
import holder.ViewHolder;
import listener.PageIndicator;
import connectguide.PageSelectListener;
import connectguide.StartClickListener;

public class GuideConnectActivity extends BaseActivity {
    public ConvenientBanner banner;
    public Button startButton;
    public ImageView firstIndicator;
    public ImageView secondIndicator;
    public TextView firstTip;
    public TextView secondTip;
    public ArrayList<Integer> guideImageIds;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_guide);
        banner = findViewById(R.id.cb_test);
        startButton = findViewById(R.id.btn_test);
        firstIndicator = findViewById(R.id.indicator1);
        secondIndicator = findViewById(R.id.indicator2);
        firstTip = findViewById(R.id.tips1);
        secondTip = findViewById(R.id.tips2);

        guideImageIds = new ArrayList<>();
        guideImageIds.add(DeviceUtils.isLandscape(this) ? R.drawable.connect_guide_1_pad :
            R.drawable.connect_guide_1);
        // Landscape uses the pad image for page two whatever the language; portrait uses
        // connect_guide_2 for Chinese and connect_guide_2_en otherwise.
        guideImageIds.add(DeviceUtils.isChinese(this) ? (DeviceUtils.isLandscape(this)? R.drawable.connect_guide_2_pad: R.drawable.connect_guide_2) : (DeviceUtils.isLandscape(this)? R.drawable.connect_guide_2_pad: R.drawable.connect_guide_2_en));

        startButton.setOnClickListener(new StartClickListener(this));

        // Set the banner pages
        GuideHolderCreator holderCreator = new GuideHolderCreator(this);
        banner.g = guideImageIds;
        GuidePageAdapter pageAdapter = new GuidePageAdapter<>(holderCreator, guideImageIds, banner.p);
        banner.j = pageAdapter;
        banner.k.setAdapter(pageAdapter);
        int[] indicatorIds = banner.h;
        if (indicatorIds != null) {
            banner.a(indicatorIds);
        }
        // With banner.p set and both images loaded this is 2; otherwise it is 0.
        banner.q.firstItemPos = banner.p ? banner.g.size() : 0;
        PageHelper pageHelper = banner.q;
        CBLoopViewPager viewPager = banner.k;
        // Scroll, global layout and snap hooks are attached only when the pager exists.
        if (viewPager != null) {
            pageHelper.viewPager = viewPager;
            viewPager.addOnScrollListener(new PageChangeListener(pageHelper, viewPager));
            pageHelper.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(pageHelper));
            pageHelper.snapHelper.attachToRecyclerView(viewPager);
        }

        // Hide the page points
        banner.l.setVisibility(View.GONE);

        // Turn off looping
        banner.p = false;
        // The adapter's infinite flag is cleared as well, and notifyDataSetChanged makes the pager
        // rebind with it.
        banner.j.infinite = false;
        banner.k.getAdapter().notifyDataSetChanged();
        int[] loopIndicatorIds = banner.h;
        if (loopIndicatorIds != null) {
            banner.a(loopIndicatorIds);
        }
        // With banner.p now false, this moves the pager to position 0, the first guide image,
        // without animation.
        banner.q.setCurrentItem(banner.p ? banner.g.size() : 0, false);

        PageSelectListener pageSelectListener = new PageSelectListener(this);
        banner.s = pageSelectListener;
        PageIndicator pageIndicator = banner.r;
        // The select listener goes to the indicator when one exists, otherwise to the page helper.
        if (pageIndicator != null) {
            pageIndicator.onPageChangeListener = pageSelectListener;
        } else {
            banner.q.pageChangeListener = pageSelectListener;
        }

        // The Wi-Fi list manager is created on first use and then shared; fetchList runs every
        // time this screen is created.
        if (WifiListManager.instance == null) {
            WifiListManager.instance = new WifiListManager();
        }
        WifiListManager.instance.fetchList(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public final class GuidePageHolder extends ViewHolder {
        public ImageView imageView;

        public GuidePageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_guide_page);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public final void bindData(Object data) {
            // data must be an Integer drawable id, such as an entry of guideImageIds; any other
            // type fails the cast.
            Integer imageId = (Integer) data;
            imageView.setImageResource(imageId);
        }
    }
}
