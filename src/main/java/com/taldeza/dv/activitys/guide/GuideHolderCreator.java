/*
 * Holds the guide activity; onCreate passes it to GuidePageAdapter as the banner's holder creator.
 */
package com.taldeza.dv.activitys.guide;

import holder.HolderCreator;

public final class GuideHolderCreator implements HolderCreator {
    public final GuideConnectActivity activity;

    public GuideHolderCreator(GuideConnectActivity activity) {
        this.activity = activity;
    }
}
