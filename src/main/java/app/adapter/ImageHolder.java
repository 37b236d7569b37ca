/*
 * Recycler view holder that casts its item view straight to an ImageView, so an item view of any
 * other type throws ClassCastException.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(View view) {
        super(view);

        // The item view itself is the ImageView
        this.imageView = (ImageView) view;
    }
}
