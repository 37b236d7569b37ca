/*
 * Implements AlbumListenerHolder.AlbumListener and holds the AlbumActvity, adding no behavior of
 * its own.
 */
package com.taldeza.dv.activitys.album;

import app.album.AlbumListenerHolder;

public final class AlbumCallback implements AlbumListenerHolder.AlbumListener {
    public final AlbumActvity activity;

    public AlbumCallback(AlbumActvity activity) {
        this.activity = activity;
    }
}
