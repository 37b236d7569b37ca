/*
 * Shows directories in a RecyclerView, one row per DirectoryBean with its noteName and a divider
 * colored by isSelected, and reports the chosen directory to a Handler. A row click moves the
 * selection unless it comes within 500 ms of the last accepted click: it clears isSelected on the
 * old index, sets it on the new one and posts a message with what 12, arg1 1 and the dirName as
 * obj. sendSelectMessage posts the same kind of message for the current selection, with an arg1
 * the caller gives. Both paths share selectedPosition, which starts at 0.
 */
package app.ui.album;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.y0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.col._3sl.s9_2;
import com.amap.api.col._3sl.w1_2;
import com.chewei.hicam.R;

import java.util.List;

import bean.DirectoryBean;
import logging.Logger2;

public final class AlbumColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context                context;

    public List<DirectoryBean>             items;
    /**
     * Index into items of the selected row; items must be non-empty and hold this index whenever
     * it is read.
     */
    public int                    selectedPosition = 0;
    public Handler                handler;
    /**
     * Time in ms of the last accepted click; at 0 the first click always passes the 500 ms check.
     */
    public long                   lastClickTime    = 0;


    public AlbumColumnAdapter (Context context, Handler handler, List<DirectoryBean> stringList) {
        this.context = context;
        this.handler = handler;
        this.items    = stringList;

    }
    /**
     * Sends what 12 with arg1 set to operType and obj set to the selected dirName; with a null or
     * empty list it only logs an error and sends nothing.
     */
    public final void sendSelectMessage(int operType)
    {
        if (items != null&& items.size() > 0) {
            DirectoryBean item = items.get(selectedPosition);
            Message msg = handler.obtainMessage();
            msg.what = 12;
            msg.arg1 = operType;
            msg.obj = item.dirName;
            StringBuilder builder = new StringBuilder(" 目录名 ");
            w1_2.i(builder, item.dirName, " getTag ", null, " preClickPositon ");
            y0_2.j(builder, selectedPosition, "774411");
            handler.sendMessage(msg);
        } else {
            Logger2.error("774411", " data!=null&&data.size()>0");
        }
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());


        return new ColumnViewHolder(mInflater
                .inflate(R.layout.item_line_switch_list, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ColumnViewHolder columnViewHolder = (ColumnViewHolder) holder;
        View itemView = columnViewHolder.itemView;
        itemView.setTag(columnViewHolder);
        DirectoryBean item = items.get(position);
        Logger2.info("onBindViewHolder", " " + items.get(position).noteName);
        // The listener captures this bind's position, so it refers to that index until the row is
        // bound again.
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger2.info("11100", "preClickPositon " + selectedPosition + " position " + position);

                long now = System.currentTimeMillis();
                // Example: clicks at 1000 and 1300 ms differ by 300, so the second is dropped and
                // lastClickTime stays 1000; a click at 1600 passes.
                if (now - lastClickTime < 500) {
                    Logger2.info("AlbumColumAdapter", " now "+ s9_2.p(now, null) + " lastSyncResrefhTime "+s9_2
                            .p(lastClickTime, null));
                    return;
                }
                lastClickTime = now;


                // Clicking the already selected row sends nothing; this listener notifies no
                // change, so the divider colors on screen follow only the next bind.
                if (selectedPosition != position) {
                    items.get(selectedPosition).isSelected = false;
                    items.get(position).isSelected = true;
                    selectedPosition = position;

                    Message msg = handler.obtainMessage();
                    msg.what = 12;
                    msg.arg1 = 1;
                    msg.obj = items.get(position).dirName;
                    handler.sendMessage(msg);
                }
            }
        });
        columnViewHolder.dividerView.setVisibility(View.VISIBLE);
        if (item.isSelected) {
            columnViewHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.guide_indicator_checked));
        } else {
            columnViewHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.guide_indicator));
        }
        columnViewHolder.lineNameView.setText(item.noteName);
    }

    public int getItemCount()
    {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

     /**
      * Holds the two TextViews of item_line_switch_list; dividerView marks the selection through
      * its background color.
      */
     public final class ColumnViewHolder extends RecyclerView.ViewHolder {
         public TextView           lineNameView;
         public TextView           dividerView;

         public ColumnViewHolder(View view) {
            super(view);
            lineNameView = (TextView) view.findViewById(R.id.line_name);
            dividerView = (TextView) view.findViewById(R.id.divider);
        }
    }

}
