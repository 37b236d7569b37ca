package com.taldeza.dv.activitys.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.chewei.hicam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideConnectActivityTest {

    /** Connection guide: two pages, each with its tip; start closes the guide. */
    @Test
    public void twoPagesWithTheirTipsThenStart() {
        GuideConnectActivity guide = Robolectric.buildActivity(GuideConnectActivity.class).setup().get();
        assertEquals(2, guide.banner.k.getAdapter().getItemCount());

        guide.banner.s.onPageSelected(1);
        assertEquals(View.GONE, guide.firstTip.getVisibility());
        assertEquals(View.VISIBLE, guide.secondTip.getVisibility());

        guide.findViewById(R.id.btn_test).performClick();
        assertTrue(guide.isFinishing());
    }
}
