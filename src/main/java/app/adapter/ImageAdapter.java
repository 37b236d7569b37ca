/*
 * Banner adapter over a list of DataBean items whose item views are held by ImageHolder; it keeps
 * the Context it is given in a public field.
 */
package app.adapter;

import android.content.Context;

import app.adapter2.BannerAdapter;

import com.prirolix.base.bean.DataBean;

import java.util.List;

public final class ImageAdapter extends BannerAdapter<DataBean, ImageHolder> {
    public Context context;

    public ImageAdapter(List<DataBean> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }
}
