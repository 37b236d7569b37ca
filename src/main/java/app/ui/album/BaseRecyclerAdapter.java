/*
 * Base RecyclerView adapter that keeps the item list, the inflater and the click listeners, and
 * creates each row holder. onCreateViewHolder picks a layout by view type (0 item, 1 title, 2
 * empty) and builds a ThumbnailAdapter.ThumbnailViewHolder with the shared itemListener.
 */
package app.ui.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chewei.hicam.R;

import java.util.ArrayList;
import java.util.List;

import listener.ActionListener;
import listener.LongClickCallback;
import logging.Logger2;
import util.ItemViewSupport;

/**
 * RecyclerView 基础适配器
 */
// 基础适配器类


public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    /**
     * Starts empty; the constructor replaces it with the given list only when that is non-null,
     * and assigns the same list object, so changes the caller makes show here.
     */
    public List<T> items = new ArrayList();
    public LayoutInflater inflater;
    public ActionListener itemListener;
    public LongClickCallback longClickListener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = this.inflater;
        // Only a ThumbnailAdapter subclass works here. Any other subclass fails this cast.
        ThumbnailAdapter albumAdapter = (ThumbnailAdapter) this;
        Logger2.debug("num111 BaseViewHolder() getLayoutId ");
        int layoutId = R.layout.recyclerview_item;
        if (viewType != 0) {
            // Any view type other than 0, 1 or 2 gives -1, which names no layout resource.
            layoutId = viewType != 1 ? viewType != 2 ? -1 : R.layout.recyclerview_empty : R.layout.recyclerview_title;
        } else {
            // Only item rows run ItemViewSupport.prepare with the adapter's itemConfig, and they
            // do so before inflating.
            ItemViewSupport.prepare(albumAdapter.itemConfig);
        }
        View view = inflater.inflate(layoutId, parent, false);
        ActionListener listener = itemListener;
        Logger2.debug("num111 BaseViewHolder() itemType " + viewType);
        // The holder is an inner class of ThumbnailAdapter, so it is created through the cast
        // instance.
        return albumAdapter.new ThumbnailViewHolder(view, viewType, listener);
    }

    public BaseRecyclerAdapter(Context context, List<T> data) {
        inflater = LayoutInflater.from(context);
        if (data != null) {
            items = data;
        }


    }
}
