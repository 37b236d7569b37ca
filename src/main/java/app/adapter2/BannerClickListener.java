/*
 * Forwards a click on a banner view to the adapter's item click listener, passing the item and the
 * index captured when the view was bound.
 */
package app.adapter2;

import android.view.View;

import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;

import java.util.Objects;

import p3.ItemClickListener;

public final class BannerClickListener implements View.OnClickListener {
    public final BannerAdapter adapter;
    public final int position;

    public BannerClickListener(BannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BannerAdapter adapter = this.adapter;
        int i = this.position;
        ItemClickListener itemClickListener = adapter.listener;
        // The item is read at click time, so it reflects whatever the list holds at that index
        // now.
        Object data = adapter.items.get(i);
        // Throws NullPointerException if the adapter's listener was cleared after the view was
        // bound.
        Objects.requireNonNull(itemClickListener);
        String[] permissions = DeviceManagerActivity.wifiPermissions;
        itemClickListener.onItemClick(data, i);
    }
}
