/*
 * Shows a short toast saying the app is the latest version; AboutAppActivity runs it on the UI
 * thread when an upgrade check finds nothing newer.
 */
package com.taldeza.dv.activitys.aboutapp;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;

public final class LatestVersionToastRunnable implements Runnable {
    public final AboutAppActivity owner;
 
    public LatestVersionToastRunnable(AboutAppActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToastHelper.showShort(owner.getApplicationContext(), owner.getString(R.string.the_latest_version));
    }
}
