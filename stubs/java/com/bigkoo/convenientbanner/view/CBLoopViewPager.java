// Stand-in for ConvenientBanner's pager (com.bigkoo:convenientbanner, not served): a horizontal RecyclerView.
package com.bigkoo.convenientbanner.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class CBLoopViewPager extends RecyclerView {
    public CBLoopViewPager(Context context) {
        super(context);
    }
}
