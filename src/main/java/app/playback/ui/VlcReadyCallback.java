/*
 * RecordController finished callback that posts message 13 to the VLC activity's handler.
 * VlcDurationFetchTask also posts message 13 when it ends its lookup.
 */
package app.playback.ui;

import com.taldeza.dv.activitys.backplay.BackPlayVlcActivity;

import record.RecordController;

public final class VlcReadyCallback implements RecordController.FinishedCallback {
    public final BackPlayVlcActivity activity;

    public VlcReadyCallback(BackPlayVlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.m_playHandler.sendEmptyMessage(13);
    }
}
