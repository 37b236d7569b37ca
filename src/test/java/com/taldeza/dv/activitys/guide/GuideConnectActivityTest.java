package com.taldeza.dv.activitys.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideConnectActivityTest {

    /** Connection guide, from the device list's add button: two pages, each with its tip; start closes the guide. */
    @Test
    public void twoPagesWithTheirTipsThenStart() {
        DeviceManagerActivity devices = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        devices.findViewById(R.id.addDevBig).performClick();
        GuideConnectActivity guide = Robolectric.buildActivity(GuideConnectActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        assertEquals(2, guide.banner.k.getAdapter().getItemCount());

        guide.banner.s.onPageSelected(1);
        assertEquals(View.GONE, guide.firstTip.getVisibility());
        assertEquals(View.VISIBLE, guide.secondTip.getVisibility());

        guide.findViewById(R.id.btn_test).performClick();
        assertTrue(guide.isFinishing());
    }
}
