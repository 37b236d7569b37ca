package com.taldeza.dv.activitys.album;

import app.action.ActionListener;

/**
 * Holds the AlbumActvity for listener callbacks and declares no methods of its own.
 */
public final class ActivityRef implements ActionListener {
    public final AlbumActvity activity;

    public ActivityRef(AlbumActvity activity) {
        this.activity = activity;
    }
}
