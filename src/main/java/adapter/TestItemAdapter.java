/*
 * Shows the self-test steps in a RecyclerView: each BaseRequest in items becomes one row whose
 * name is the request's text and whose result text and colour come from its size field, read again
 * on every bind.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chewei.hicam.R;

import java.util.List;

import app.request.BaseRequest;

/** The self-test list: each item's name and its result (size 1 testing, 2 failed, 3 passed). */
public final class TestItemAdapter extends RecyclerView.Adapter<TestItemAdapter.Holder> {
    public final Context context;
    public List<BaseRequest> items;
    public Object itemListener;

    public TestItemAdapter(Context context, List<BaseRequest> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.test_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BaseRequest item = items.get(position);
        holder.name.setText(item.text);
        // Any size other than 1, 2 or 3 (say 0, a step not yet run) shows empty text.
        holder.result.setText(item.size == 1 ? "测试中" : item.size == 2 ? "失败" : item.size == 3 ? "通过" : "");
        // Only failed (red) and passed (green) get their own colour; testing and every other size
        // stay dark gray.
        holder.result.setTextColor(item.size == 2 ? Color.RED : item.size == 3 ? Color.rgb(0, 140, 0) : Color.DKGRAY);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be made before the items exist.
        return items == null ? 0 : items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView result;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.testItemName);
            result = view.findViewById(R.id.testItemResult);
        }
    }
}
