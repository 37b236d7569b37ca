/*
 * Supplies per-item spacing for a RecyclerView from a shared list of PathConnection entries, and
 * draws nothing of its own. In a grid, each item looks up its entry by adapter position: entries
 * with a non-zero view type get no gap, and others get 5 pixels above and to the right. In a
 * linear list every item gets 5 pixels below, and any other layout manager falls back to the
 * default offsets.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelor.cameralib.bean.PathConnection;

import java.util.List;

public final class ConnectionItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Indexed by adapter position in getItemOffsets, so it must stay in step with the adapter's
     * items. The constructor keeps this reference rather than a copy.
     */
    public List<PathConnection> connections;

    public ConnectionItemDecoration(List<PathConnection> connections) {
        this.connections = connections;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent) {

    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // Stays -1 when no holder is found, and the guard below treats that as invalid and
            // returns without touching outRect.
            int position = -1;
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            if (holder != null) {
                position = holder.getAbsoluteAdapterPosition();
            }
            // 列表为空或位置无效时不设置间隔
            if (connections.size() < 1 || position < 0){
                return;
            }
            PathConnection pathConnection = connections.get(position);
            // Example: viewType 2 gives an all-zero rect, while viewType 0 or a null entry gives
            // top 5 and right 5.
            if (pathConnection != null && pathConnection.getViewType() != 0) {
                outRect.set(left, top, right, bottom);
                return;
            } else {
                top = 5;
                right = 5;
                outRect.set(left, top, right, bottom);
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            bottom = 5;
            outRect.set(left, top, right, bottom);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

}
