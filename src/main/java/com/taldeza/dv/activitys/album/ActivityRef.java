package com.taldeza.dv.activitys.album;

import android.view.View;

import listener.ActionListener;

/**
 * Holds the AlbumActvity for listener callbacks; a row tap goes to AlbumActvity.ActivityRef.
 */
public final class ActivityRef implements ActionListener {
    public final AlbumActvity activity;

    public ActivityRef(AlbumActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int index, int pos) {
        new AlbumActvity.ActivityRef(activity).onItemClick(view, index, pos);
    }
}
