/*
 * Click handler that writes a log entry and then hands exit to the activity's handleExit, so the
 * exit logic stays in the activity.
 */
package app.playback.ui;

import android.view.View;

import com.taldeza.dv.activitys.backplay.BackPlayIjkActivity;

import logging.Logger2;

public final class IjkBackClickListener implements View.OnClickListener {
    public final BackPlayIjkActivity activity;

    public IjkBackClickListener(BackPlayIjkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger2.log("BackPlayIjkActivity","23453542 控件回调退出");
        activity.handleExit();
    }
}
