/*
 * RecyclerView adapter for guide pages that sizes each page to the parent width and builds holders
 * as inner GuidePageHolder instances of the activity held by the GuideHolderCreator. Binding sets
 * edge margins on the first and last adapter positions, then binds the item at the position
 * wrapped by the list size. With infinite set, the list is reported three times over, so positions
 * past the end wrap back to the start. pageListener must be a GuideHolderCreator, or the cast
 * throws.
 */
package guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chewei.hicam.R;
import com.taldeza.dv.activitys.guide.GuideConnectActivity;
import com.taldeza.dv.activitys.guide.GuideHolderCreator;

import com.taldeza.dv.activitys.guide.GuideConnectActivity.GuidePageHolder;
import holder.HolderCreator;
import app.support.AppHelper;

import java.util.List;
import java.util.Objects;

public final class GuidePageAdapter<T> extends RecyclerView.Adapter {
    public HolderCreator pageListener;
    public GuidePageHelper helper;
    public List<T> items;
    public boolean infinite;
    public GuidePageAdapter(HolderCreator pageListener, List<T> items, boolean infinite) {
        this.pageListener = pageListener;
        this.items = items;
        this.infinite = infinite;
        this.helper = new GuidePageHelper();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fails fast with a NullPointerException before any view is inflated.
        Objects.requireNonNull(pageListener);

        // inflate the page layout
        View pageView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guide_page, parent, false);
        Objects.requireNonNull(helper);

        // page width is the parent width minus the page margin
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) pageView.getLayoutParams();
        // Width follows the parent's current width, so the parent must already be laid out for
        // pages to get a real size.
        lp.width = parent.getWidth() - AppHelper.dpToPx(pageView.getContext(), 0);
        pageView.setLayoutParams(lp);
        // custom holder
        Objects.requireNonNull((GuideHolderCreator) pageListener);
        // GuidePageHolder is an inner class, so it needs the creator's activity as its enclosing
        // instance.
        return ((GuideHolderCreator) pageListener).activity.new GuidePageHolder(pageView);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuidePageHolder pageHolder = (GuidePageHolder) holder;
        // cases for first "page" and last "page"
        GuidePageHelper h = helper;
        View v = pageHolder.itemView;
        int total = getItemCount();
        h.getClass();
        Context c = v.getContext();
        int pagerPadding = AppHelper.dpToPx(c, 0);
        v.setPadding(pagerPadding, 0, pagerPadding, 0);
        // Only position 0 gets a left margin and only the last position a right one; with a single
        // item, both apply.
        int left = position == 0 ? pagerPadding + AppHelper.dpToPx(v.getContext(), 0) : 0;
        int right = position == (total - 1)
                ? pagerPadding + AppHelper.dpToPx(v.getContext(), 0) : 0;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        boolean hasChanged = params.leftMargin != left
                || params.topMargin != 0
                || params.rightMargin != right
                || params.bottomMargin != 0;
        // setLayoutParams requests a new layout, so it is skipped when the margins already match.
        if (hasChanged) {
            params.setMargins(left, 0, right, 0);
            v.setLayoutParams(params);
        }
        // Margins above use the unwrapped position, but the item is wrapped: with 3 items in
        // infinite mode, count 9 and position 7 give index 1.
        position = position % items.size();
        // custom holder
        pageHolder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Returning early keeps the modulo in onBindViewHolder from ever running on an empty list.
        if (items.size() == 0) {
            return 0;
        }
        return infinite ? items.size() * 3 : items.size();
    }
}
