package holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A banner page: finds its views once, then shows each item it is given.
 */
public abstract class ViewHolder<T> extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public abstract void initView(View itemView);

    public abstract void bindData(T data);
}
