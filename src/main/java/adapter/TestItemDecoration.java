/*
 * Adds the same bottom offset under every row of a RecyclerView, sized once from the screen
 * density.
 */
package adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A one-pixel gap under each self-test row. */
public final class TestItemDecoration extends RecyclerView.ItemDecoration {
    public final int gap;

    public TestItemDecoration(Context context) {
        // The density is rounded and kept at least 1 px: density 2.75 gives 3 px, 0.75 gives 1 px.
        gap = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, gap);
    }
}
